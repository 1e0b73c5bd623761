/*
 * Single predicate method deciding whether an arbitrary object is accepted.
 */
package com.bririrex.app.sdk.map;

public interface MapFilter {
    boolean accept(Object object);
}
