// Stand-in for old VLC-Android's EventHandler: a singleton that forwards player events to the
// registered Handlers as Messages whose what is the event code and whose obj (and data) is the Bundle.
package org.videolan.libvlc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class EventHandler {
    // Codes the app's handlers switch on; LibVLC sends the ones for play, pause, stop and end.
    // (4097 and 4098 are codes the app's own players post through callback.)
    public static final int MediaPlayerBuffering = 259;
    public static final int MediaPlayerPlaying = 260;
    public static final int MediaPlayerPaused = 261;
    public static final int MediaPlayerStopped = 262;
    public static final int MediaPlayerEndReached = 265;
    public static final int MediaPlayerEncounteredError = 266;
    public static final int MediaPlayerPositionChanged = 268;
    public static final int MediaPlayerVout = 274;

    private static final EventHandler INSTANCE = new EventHandler();

    private final List<Handler> handlers = new ArrayList<Handler>();

    public static EventHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void addHandler(Handler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public synchronized void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    public synchronized void callback(int event, Bundle b) {
        for (Handler h : handlers) {
            Message msg = Message.obtain(h, event, b);
            if (b != null) {
                msg.setData(b);
            }
            h.sendMessage(msg);
        }
    }
}
