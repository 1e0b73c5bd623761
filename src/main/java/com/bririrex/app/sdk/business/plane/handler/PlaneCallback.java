/*
 * Callback contract that receives either an error message or the latest list of plane annotations.
 */
package com.bririrex.app.sdk.business.plane.handler;

import com.bririrex.app.sdk.bz.plane.control.PlaneAnnotation;

import java.util.List;

public interface PlaneCallback {
    void onError(String error);
    void onPlanesUpdated(List<PlaneAnnotation> planes);
}
