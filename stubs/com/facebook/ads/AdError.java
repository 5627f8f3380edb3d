// Stand-in for Facebook's Audience Network SDK (not available here): an error handed to
// AdListener.onError(). The stand-in serves every ad, so it never creates one itself.
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    /** The code is not kept: nothing here reads it. */
    public AdError(int errorCode, String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
