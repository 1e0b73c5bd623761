/*
 * Connection operator that opens upstream sockets like the default operator but creates each
 * connection as a ProxyClientConnection holding the proxy reference.
 */
package com.bririrex.app.sdk.utils.decoder.cache;

import org.apache.http.conn.OperatedClientConnection;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.DefaultClientConnectionOperator;

class ProxyConnectionOperator extends DefaultClientConnectionOperator {
    final MediaProxy proxy;

    public ProxyConnectionOperator(MediaProxy proxy,SchemeRegistry sr) {
        super(sr);
        this.proxy = proxy;
    }

    @Override
    public OperatedClientConnection createConnection() {
        return new ProxyClientConnection(proxy);
    }
    
}
