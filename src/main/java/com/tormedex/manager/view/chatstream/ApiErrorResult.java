/*
 * Carries a parsed API error; only the message is stored.
 */
package com.tormedex.manager.view.chatstream;

public class ApiErrorResult {
    public String message;

    public ApiErrorResult(int errorCode, String type, String message) {
        this.message = message;
    }
}
