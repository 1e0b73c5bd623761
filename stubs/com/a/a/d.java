// Stand-in for the obfuscated cloud-storage (Qiniu) upload callback: progress, failure and the
// JSON reply of a finished upload, delivered on the main thread.
package com.a.a;

import org.json.JSONObject;

public abstract class d {
    /** Upload progress: bytes sent so far and the file's total length. */
    public abstract void a(long progress, long total);

    /** The upload failed. */
    public abstract void a(Exception e);

    /** The upload finished; the storage server's JSON reply (hash, key, x: variables). */
    public abstract void a(JSONObject response);
}
