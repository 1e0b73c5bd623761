/*
 * A fragment that shows the view AbsFragment builds by default, returning no title and opting out
 * of refresh on resume.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class VideosFragment extends AbsFragment {

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewContainer = super.onCreateView(inflater, container, savedInstanceState);
        return viewContainer;
    }
}
