package com.bririrex.app.sdk.utils.decoder.cache;

import com.bririrex.app.sdk.utils.Logger;

import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.message.BasicLineParser;
import org.apache.http.message.ParserCursor;
import org.apache.http.util.CharArrayBuffer;

/**
 * Parses the status lines of the responses the proxy reads from the device and logs each one.
 */
class ResponseLogParser extends BasicLineParser {
    final MediaProxy proxy;

    ResponseLogParser(MediaProxy proxy) {
        super();
        this.proxy = proxy;
    }

    @Override
    public StatusLine parseStatusLine(CharArrayBuffer buffer, ParserCursor cursor) throws ParseException {
        Logger.debug("HttpMediaProxy", "rsp status line:" + buffer.substring(cursor.getPos(), cursor.getUpperBound()));
        return super.parseStatusLine(buffer, cursor);
    }
}
