/*
 * Turns response text and its status code into a Response.
 */
package com.bririrex.app.sdk.remote;

public interface ResponseParser {
    Response parseResponse(String line, int code);
}
