/*
 * Loads the full traffic event for the card shown in roadView and opens its story. The event id is
 * captured at construction. The background step reuses the cached event or fetches it, and the
 * main-thread step caches the result and opens the detail.
 */
package com.bririrex.app.ui.handlerview;

import android.os.AsyncTask;

import com.bririrex.app.sdk.bz.report.model.TrafficEvent;

class TrafficEventLoadTask extends AsyncTask {
    final TrafficEventClickListener listener;
    long eventId;

    TrafficEventLoadTask(TrafficEventClickListener listener) {
        this.listener = listener;
        // The id is taken at construction, before the background step, so a card that switches to
        // another location meanwhile can be detected.
        this.eventId = listener.roadView.trafficEventHolder.location.id;
    }

    protected TrafficEvent loadEvent(Object... objects) {
        if (this.listener.roadView.trafficEventHolder != null) {
            // If the card now shows a different location, null is returned and nothing opens.
            if (this.listener.roadView.trafficEventHolder.location.id == this.eventId) {
                if (this.listener.roadView.trafficEventHolder.event != null) {
                    if (this.listener.roadView.trafficEventHolder.event.id == this.eventId) {
                        return this.listener.roadView.trafficEventHolder.event;
                    }
                }
                // The cached event is used only when its id matches; otherwise the event is
                // fetched from trafficService.
                return this.listener.roadView.trafficService.getEvent(Long.valueOf(this.eventId)).value;
            }
        }
        return null;
    }

    protected void applyEvent(TrafficEvent event) {
        if (event != null) {
            this.listener.roadView.trafficEventHolder.event = event;
            if (event.story != null) {
                // The story receives a copy of the event made by copyNoStory before it is opened
                // as a detail.
                event.story.trafficEvt = event.copyNoStory();
                listener.roadView.openDetail(event.story);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadEvent(objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        applyEvent((TrafficEvent)o);
    }
}
