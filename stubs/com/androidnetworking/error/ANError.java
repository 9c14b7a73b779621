// Stand-in for the Fast Android Networking library's com.androidnetworking.error.ANError:
// the failure of a request (no connection, an HTTP error status or an answer that is not JSON).
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause);
    }
}
