/*
 * Provides message publish and subscribe for services: listeners register per message id with a
 * priority, and dispatchMessage calls them in descending priority order. Registration, removal and
 * dispatch all run under the listener map's lock, so one thread dispatches at a time and callbacks
 * run while that lock is held. Values in stickyDataByMsgId are handed to each listener as it is
 * added.
 */
package com.bririrex.app.sdk.service;

import android.content.Context;

import com.bririrex.app.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseService {
    private Map<Integer, List<ListenerEntry>> listenersByMsgId;   // key是消息id，value是监听者列表(优先级越高越靠前)
    private Map<Integer, Object> stickyDataByMsgId;
    public String serviceName = "AbsService";
    public Context context;

    public void onStart() {
    }

    public BaseService(Context context) {
        this.context = context;
        initialize();
    }

    private void initialize() {
        // Replaces the default name with the concrete subclass name, which prefixes every dispatch
        // log line.
        serviceName = getClass().getSimpleName();
        listenersByMsgId = new LinkedHashMap<Integer, List<ListenerEntry>>();
        stickyDataByMsgId = new LinkedHashMap<Integer, Object>();
    }


    public void addListener(int msgId, MessageListener listener) {
        addListener(msgId, 0, listener);
    }

    public void addListener(int msgId, int priority, MessageListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (listenersByMsgId) {
            List<ListenerEntry> listeners = listenersByMsgId.get(msgId);
            if (listeners == null) {
                listeners = new ArrayList<ListenerEntry>();
                listenersByMsgId.put(msgId, listeners);
            }

            // 不重复添加
            boolean exist = false;
            // A listener that is already present keeps its first priority; registering it again
            // with a different priority changes nothing.
            Iterator<ListenerEntry> it = listeners.iterator();
            while (it.hasNext()) {
                ListenerEntry entry = it.next();
                if (entry.listener.equals(listener)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                listeners.add(new ListenerEntry(priority, listener));
                // Collections.sort is stable, so listeners of equal priority stay in registration
                // order.
                Collections.sort(listeners);
            }

            // sticky data
            Object data = stickyDataByMsgId.get(msgId);
            if (data != null) {
                // Sticky data is sent even when the listener was already registered, and the
                // callback runs inside the lock.
                listener.onMessage(msgId, data);    // 将 sticky data 发给该监听者
            }
        }
    }

    /** Same as addListener(int, MessageListener). */
    public void registerListener(int msgId, MessageListener listener) {
        addListener(msgId, listener);
    }

    /** Same as addListener(int, int, MessageListener). */
    public void registerListener(int msgId, int priority, MessageListener listener) {
        addListener(msgId, priority, listener);
    }

    /** Same as removeListener(MessageListener). */
    public void unregisterListener(MessageListener listener) {
        removeListener(listener);
    }

    public void removeListener(MessageListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (listenersByMsgId) {
            // A listener registered under several ids is removed from each. Lists left empty stay
            // in the map.
            Set<Integer> keyset = listenersByMsgId.keySet();
            for (Integer key : keyset) {
                List<ListenerEntry> listeners = listenersByMsgId.get(key);
                Iterator<ListenerEntry> it = listeners.iterator();
                ListenerEntry tmpEntry = null;
                while (it.hasNext()) {
                    ListenerEntry entry = it.next();
                    if (entry.listener.equals(listener)) {
                        tmpEntry = entry;
                        break;
                    }
                }

                if (tmpEntry != null) {
                    listeners.remove(tmpEntry);
                }
            }
        }
    }

    public void dispatchMessage(int msg, Object o) {
        // Defaults to stopping at the first listener that returns true.
        dispatchMessage(msg, o, true);
    }

    public void notifyMessage(int msg, Object o) {
        dispatchMessage(msg, o);
    }

    // isContinue 为 true 时，消息被某个监听者处理后不再继续分发
    public void dispatchMessage(int msgID, Object msgData, boolean isContinue) {
        // Logs the id in hex, e.g. 4096 is shown as 0x1000.
        Logger.log(serviceName,"IMsgArrival msgID: 0x" + Integer.toHexString(msgID) + "  msgData: " + msgData);
        synchronized (listenersByMsgId) {
            List<ListenerEntry> listeners = listenersByMsgId.get(msgID);
            if (listeners != null) {
                boolean result = false;
                // Iterates over a copy so a listener may add or remove listeners during its
                // callback without a ConcurrentModificationException; the lock is reentrant for
                // the same thread.
                for (ListenerEntry entry : new ArrayList<ListenerEntry>(listeners)) {
                    try {
                        result = entry.listener.onMessage(msgID, msgData);
                    } catch (Exception e) {
                        // A throwing listener is logged and dispatch goes on. Its call leaves
                        // result false, since any earlier true would already have stopped the loop
                        // when isContinue holds.
                        Logger.logException(serviceName,e);
                    }

                    if (result && isContinue) {
                        break;
                    }
                }
            }
        }
    }


}
