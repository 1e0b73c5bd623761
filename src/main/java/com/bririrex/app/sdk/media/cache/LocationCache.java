package com.bririrex.app.sdk.media.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Addresses already found for local files (a reverse-geocoded place), keyed by the file's path, so a
 * file's address can be looked up again without geocoding.
 */
public class LocationCache {
    private final Map<String, String> addresses = new HashMap<String, String>();

    public synchronized void cacheAddress(String path, String address) {
        if (path != null) {
            addresses.put(path, address);
        }
    }

    public synchronized String getAddress(String path) {
        return addresses.get(path);
    }
}
