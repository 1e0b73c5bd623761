/*
 * Per-path callbacks for video jobs; isCancelled is checked before work starts and between
 * extracted frames.
 */
package com.bririrex.app.sdk.bz.task;

public interface VideoOperateListener {

	public void onStart(String object);

	public void onProgress(String object, int progress, Object object2);

	public boolean isCancelled();

	public void onSuccess(String object);

	public void onFailure(String object);

}
