/*
 * Single-connection manager that MediaProxy.handleRequest uses for upstream requests; it differs
 * from SingleClientConnManager only in the connection operator it builds.
 */
package com.bririrex.app.sdk.utils.decoder.cache;

import org.apache.http.conn.ClientConnectionOperator;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;

class ProxyConnManager extends SingleClientConnManager {
    final MediaProxy proxy;

    ProxyConnManager(MediaProxy proxy,HttpParams params, SchemeRegistry schreg) {
        super(params, schreg);
        this.proxy = proxy;
    }

    @Override
    protected ClientConnectionOperator createConnectionOperator(
            SchemeRegistry sr) {
        // This operator makes the manager's connections ProxyClientConnection objects.
        return new ProxyConnectionOperator(proxy,sr);
    }

}
