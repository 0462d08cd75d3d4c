// Stand-in for the StartApp (Start.io) ad SDK (not served): an ad that never loads.
package com.startapp.sdk.adsbase;

public class Ad {
    private final String errorMessage;

    public Ad(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
