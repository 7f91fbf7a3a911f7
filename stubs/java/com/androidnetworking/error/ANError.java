/* Stand-in for the networking library's error (see AndroidNetworking): a failed request or an answer that is no JSON object. */
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(Throwable cause) {
        super(cause);
    }
}
