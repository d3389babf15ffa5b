// Stand-in for the Google Mobile Ads error, which no registry here serves: a code, a message and
// the domain the error comes from. This stand-in's ads never fail, so nothing here makes one.
package com.google.android.gms.ads;

public class AdError {

    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }
}
