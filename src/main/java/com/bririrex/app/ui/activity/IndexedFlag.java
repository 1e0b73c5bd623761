/*
 * Pairs an index with a boolean flag, both set at construction.
 */
package com.bririrex.app.ui.activity;

public class IndexedFlag {
    int index = 0;
    boolean flag = true;

    public IndexedFlag(int index, boolean flag) {
        this.index = index;
        this.flag = flag;
    }
}
