package com.baidu.platform.comapi.a;

import com.baidu.mapapi.http.HttpClient;

/**
 * Callback adapter that forwards HTTP-layer results to the wrapped
 * callback, parsing success bodies and passing failure information
 * straight through.
 */
class b extends HttpClient.ProtoResultCallback {

    /**
     * Stores the owning client and the target callback; every later result goes to the callback,
     * so neither may be null.
     */
    b(a client, a$a cb) {
        b = client;
        a_3 = cb;
    }

    @Override
    public void onFailed(HttpClient.HttpStateError error) {
        a_3.a(error);
    }

    @Override
    public void onSuccess(String body) {
        // The raw body is parsed by the owning client before delivery, so the callback only ever
        // sees parsed results.
        a_3.a(a.access$2200(b, body));
    }

    /** Owning client providing the body parser. */
    final a b;

    /** Callback that receives parsed results or errors. */
    final a$a a_3;
}
