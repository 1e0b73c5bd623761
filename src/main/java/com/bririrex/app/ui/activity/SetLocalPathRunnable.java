/*
 * Named work that hands the first resource's local path to the video processor; resObjList must
 * hold at least one entry when it runs.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.utils.NamedRunnable;

class SetLocalPathRunnable extends NamedRunnable {
final ShareEditActivity activity;

SetLocalPathRunnable(final ShareEditActivity activity, final String name) {
    super(name);
    this.activity = activity;
}

@Override
public void doWork() {
    this.activity.videoProcessor.setLocalPath(this.activity.resObjList.get(0).localPath);
}
}
