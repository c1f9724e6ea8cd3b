/*
 * Three plain gender constants with no attached values, declared in the order FEMALE, MALE,
 * UNKNOWN.
 */
package com.tormedex.manager.api;

public enum Gender {
    FEMALE,
    MALE,
    UNKNOWN
}
