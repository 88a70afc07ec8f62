/* Stand-in for android-networking's error type (see com.androidnetworking.AndroidNetworking). */
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
