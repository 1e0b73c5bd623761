/*
 * Declares a public class with no fields or methods of its own.
 */
package com.bririrex.app.sdk.map;

public class MapBase {
}
