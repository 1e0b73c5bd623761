// Stand-in for the obfuscated cloud-storage (Qiniu) upload options.
package com.a.b;

import java.util.HashMap;

public class d {
    /** Custom "x:" variables sent as form fields with the file and echoed in the reply. */
    public HashMap<String, String> a;
}
