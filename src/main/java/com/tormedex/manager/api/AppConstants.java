/*
 * Holds one public static String field that starts empty and can be reassigned by any caller.
 */
package com.tormedex.manager.api;

public class AppConstants {
    public static String empty = "";
}
