/*
 * Base type for cache jobs; subclasses put their work in execute.
 */
package com.bririrex.app.sdk.bz.cache;

public abstract class CacheTask {

    public abstract void execute();
}
