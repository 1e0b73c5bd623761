// Stand-in for old VLC-Android's LibVlcException: the checked exception of LibVLC.getInstance and Util.getLibVlcInstance.
package org.videolan.libvlc;

public class LibVlcException extends Exception {
    public LibVlcException(String message) {
        super(message);
    }
}
