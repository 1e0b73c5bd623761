/*
 * Creates upstream HTTP client connections that keep DefaultClientConnection's behaviour, except
 * that response parsing goes through a ResponseLogParser given the proxy.
 */
package com.bririrex.app.sdk.utils.decoder.cache;

import org.apache.http.HttpResponseFactory;
import org.apache.http.impl.conn.DefaultClientConnection;
import org.apache.http.impl.conn.DefaultResponseParser;
import org.apache.http.io.HttpMessageParser;
import org.apache.http.io.SessionInputBuffer;
import org.apache.http.params.HttpParams;

class ProxyClientConnection extends DefaultClientConnection {
    final MediaProxy proxy;

    ProxyClientConnection(MediaProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    protected HttpMessageParser createResponseParser(
            final SessionInputBuffer buffer, final HttpResponseFactory responseFactory,
            final HttpParams params) {
        // ResponseLogParser fills DefaultResponseParser's line-parser slot, so it parses the
        // status line and header lines of each upstream response.
        return new DefaultResponseParser(buffer, new ResponseLogParser(proxy),
                responseFactory, params);
    }
}
