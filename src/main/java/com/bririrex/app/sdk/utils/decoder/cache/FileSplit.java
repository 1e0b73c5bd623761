/*
 * One range of a cache file: bytes from start up to written are on disk, and end is exclusive;
 * comparison uses start alone, which mergeSplits relies on for sorting.
 */
package com.bririrex.app.sdk.utils.decoder.cache;

class FileSplit implements Comparable{
    long                start;
    long                written;
    long                end;
    final CacheFile    owner;
    
    FileSplit(CacheFile owner) {
        this.owner = owner;
        this.start = 0;
        this.written = 0;
        this.end = 0;
    }
    
    public int compareStart(final FileSplit split) {
        if (split.start > start) {
            return -1;
        } else if (split.start < start) {
            return 1;
        }
        return 0;
    }

    @Override
    public int compareTo(Object another) {
        return compareStart ((FileSplit)another);
    }
}
