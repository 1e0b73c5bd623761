// Stand-in for Volley's VolleyError: the exception handed to ImageListener.onErrorResponse.
package com.android.volley;

public class VolleyError extends Exception {
    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
