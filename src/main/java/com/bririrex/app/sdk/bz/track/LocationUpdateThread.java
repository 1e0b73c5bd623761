/*
 * Parses one copied batch of lines on its own thread. Each $GPRMC line becomes a GpsSentence, and
 * each $GPSEVT line becomes a PhotoItem attached to a position. When the batch holds at least one
 * $GPRMC line, it looks up the "latest" span and dispatches the last parsed sentence through the
 * manager.
 */
package com.bririrex.app.sdk.bz.track;

import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.location.model.GpsSentence;

import java.util.ArrayList;
import java.util.List;

class LocationUpdateThread extends Thread {
    final RouteFileStore routeFileStore;
    final List lines;

    LocationUpdateThread(RouteFileStore routeFileStore, String name, List lines) {
        super(name);
        this.routeFileStore = routeFileStore;
        this.lines = lines;
    }

    @Override
    public void run() {
        GpsSentence sentence = null;
        ArrayList<GpsSentence> sentences = new ArrayList<>();
        ArrayList<PhotoItem> events = new ArrayList<>();
        for (Object line : lines) {
            String text = (String) line;
            if (text.startsWith("$GPSEVT")) {
                String[] evts = text.trim().split(",");
                // Only lines with exactly three comma-separated fields count, and the third field
                // builds the item. If a valid position has already been seen, the pending events
                // go to it; otherwise they wait for the next $GPRMC line.
                if (evts != null && evts.length == 3) {
                    events.add(new PhotoItem(evts[2]));
                    if (sentence != null && sentence.valid) {
                        sentence.locations = events;
                        events = new ArrayList<>();
                    }
                }
            } else if (text.startsWith("$GPRMC")) {
                sentence = new GpsSentence(text);
                if (!events.isEmpty()) {
                    sentence.locations = events;
                    events = new ArrayList<>();
                }
                sentences.add(sentence);
            } else if (text.startsWith("$GPGGA")) {
            }
        }
        if (!sentences.isEmpty()) {
            routeFileStore.findRouteSpan("latest");
            routeFileStore.owner.dispatchMessage(720900, sentences.get(sentences.size()-1));
        }
    }
}
