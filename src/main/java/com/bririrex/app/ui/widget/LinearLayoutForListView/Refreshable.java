/*
 * Callback an adapter uses to ask its view to rebuild rows.
 */
package com.bririrex.app.ui.widget.LinearLayoutForListView;

public interface Refreshable {
    public abstract void refresh();
}
