// Stand-in for the Baidu map SDK's MKOfflineMap (not served by any registry): there is no city catalogue and
// no download server, so the city lists are empty; start/pause/remove keep a local list of requested cities
// (waiting or paused, never downloaded) and report each change to the listener as a type-0 event.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOfflineMap {
    private static final int WAITING = 2;
    private static final int SUSPENDED = 3;

    private final ArrayList<MKOLUpdateElement> elements = new ArrayList<MKOLUpdateElement>();
    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public void destroy() {
        listener = null;
        elements.clear();
    }

    public int importOfflineData() {
        return 0;
    }

    public ArrayList<MKOLSearchRecord> getHotCityList() {
        return new ArrayList<MKOLSearchRecord>();
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return new ArrayList<MKOLSearchRecord>();
    }

    public ArrayList<MKOLSearchRecord> searchCity(String keyword) {
        return new ArrayList<MKOLSearchRecord>();
    }

    public boolean start(int cityID) {
        MKOLUpdateElement element = getUpdateInfo(cityID);
        if (element == null) {
            element = new MKOLUpdateElement();
            element.cityID = cityID;
            elements.add(element);
        }
        element.status = WAITING;
        notifyProgress(cityID);
        return true;
    }

    public boolean pause(int cityID) {
        MKOLUpdateElement element = getUpdateInfo(cityID);
        if (element == null) {
            return false;
        }
        element.status = SUSPENDED;
        notifyProgress(cityID);
        return true;
    }

    public boolean remove(int cityID) {
        MKOLUpdateElement element = getUpdateInfo(cityID);
        return element != null && elements.remove(element);
    }

    public MKOLUpdateElement getUpdateInfo(int cityID) {
        for (MKOLUpdateElement element : elements) {
            if (element.cityID == cityID) {
                return element;
            }
        }
        return null;
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return new ArrayList<MKOLUpdateElement>(elements);
    }

    private void notifyProgress(int cityID) {
        if (listener != null) {
            listener.onGetOfflineMapState(0, cityID);
        }
    }
}
