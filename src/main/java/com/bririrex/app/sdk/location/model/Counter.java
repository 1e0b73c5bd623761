package com.bririrex.app.sdk.location.model;

/**
 * Mutable int holder that can be shared by reference.
 */
public class Counter {
    public int count;
}
