// Stand-in for the User Messaging Platform (consent) error, which no registry here serves: a code
// and a message. This stand-in never fails, so nothing here makes one.
package com.google.android.ump;

public class FormError {

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
