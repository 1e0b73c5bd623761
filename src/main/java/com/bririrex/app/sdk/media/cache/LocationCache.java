package com.bririrex.app.sdk.media.cache;

import java.util.HashMap;
import java.util.Map;

/** Addresses already found for local files (a reverse-geocoded place), keyed by the file's path. */
public class LocationCache {
    private final Map<String, String> addresses = new HashMap<String, String>();

    public synchronized void cacheAddress(String path, String address) {
        if (path != null) {
            addresses.put(path, address);
        }
    }
}
