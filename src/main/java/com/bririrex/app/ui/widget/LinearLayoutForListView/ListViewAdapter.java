/*
 * Base adapter for LinearLayoutForListView. It holds the items and the context, subclasses build
 * or refill a row in getView, and notifyObserver asks the registered view to refresh. A null list
 * counts as empty.
 */
package com.bririrex.app.ui.widget.LinearLayoutForListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

public abstract class ListViewAdapter<T> {
    private List<T> items;
    private Context context;
    private Refreshable observer;

    public ListViewAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public LayoutInflater getInflater() {
        if (context != null) {
            return LayoutInflater.from(context);
        }
        else {
            return null;
        }
    }

    /**
     * Callers pass null and keep the returned view when they need a new row, or pass an existing
     * row to refill.
     */
    abstract public View getView(View layout, int position);

    public Object getItem(int pos) {
        return null != items ? items.get(pos) : null;
    }

    public void setObserver(Refreshable observer) {
        this.observer = observer;
    }

    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public void notifyObserver() {
        if (observer != null) {
            observer.refresh();
        }
    }
}
