// Stand-in for Volley's toolbox.Volley: builds the RequestQueue (4 worker threads, like Volley's default pool size).
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(4);
    }
}
