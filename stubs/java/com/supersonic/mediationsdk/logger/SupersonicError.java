// Stand-in for the Supersonic mediation SDK (ad services are not rebuilt): an error.
package com.supersonic.mediationsdk.logger;

public class SupersonicError {
    private final String errorMessage;

    public SupersonicError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
