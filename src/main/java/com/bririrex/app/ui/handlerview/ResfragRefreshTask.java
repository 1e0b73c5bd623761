/*
 * Background refresh that fetches a first page of up to 50 resfrags and merges it into the view's
 * shared list on the UI thread. It keeps initialResfrags pinned at the head and caps the list at
 * 200 items. loadResfrags runs in doInBackground and applyResfrags in onPostExecute. Handing back
 * view.resfrags itself means the fetch failed or returned null.
 */
package com.bririrex.app.ui.handlerview;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.fragment.OnRoadFramgent;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class ResfragRefreshTask extends AsyncTask {

    final OnRoadCategoryView view;

    ResfragRefreshTask(OnRoadCategoryView view) {
        this.view = view;
    }

    protected List<Resfrag> loadResfrags(Object... params) {
        List<Resfrag> res = view.resfrags;
        try {
            if (view.category != -1) {
                res = view.paiyouqDataSource.resfragApi.listFragsByCategory(1, -1, 50, view.category);
                if (res == null) {
                    return view.resfrags; // return old one
                }
                // Drops server items equal to a held initial item after passing the held one to
                // copyToOther. count ends the scan once all initial items are matched.
                Iterator<Resfrag> remoteFs = res.iterator();
                int count = view.initialResfrags.size();
                remote_loop: while (remoteFs.hasNext()) {
                    if (count == 0) {
                        break;
                    }
                    Resfrag rf = remoteFs.next();
                    for (Resfrag lf : view.initialResfrags) {
                        if (lf.equals(rf)) {
                            --count;
                            rf.copyToOther(lf);
                            remoteFs.remove();
                            continue remote_loop;
                        }
                    }
                }
            }
            else {
                res = view.paiyouqDataSource.resfragApi.listUserFrags(1, 50, -1);
                if (res == null) {
                    return view.resfrags; // return old one
                }
            }
            // Natural ordering puts the ends of res where the merge below reads them: res.get(0)
            // as the oldest and the last element as the newest.
            Collections.sort(res);
        }
        catch (Exception e) {
            res = view.resfrags;
        }
        return res;
    }

    protected void applyResfrags(List<Resfrag> res) {
        view.listView.onRefreshComplete();
        if (res == null) {
            return;
        }
        if (view.resfrags == res) {
            ToastUtil.makeToast(view.hostActivity, R.string.noservice, Toast.LENGTH_LONG)
                     .dismiss();
        }
        else {
            view.adapter.notifyDataSetInvalidated();
            view.resfrags.removeAll(view.initialResfrags);
            // A list that is empty once the initial items are removed simply takes the whole page.
            if (view.resfrags.isEmpty()) {
                view.resfrags.addAll(res);
            }
            else if (!res.isEmpty()) {
                Resfrag listFS = view.resfrags.get(0);
                Resfrag newestRemoteFS = res.get(res.size() - 1);
                Resfrag oldestRemoteFS = res.get(0);
                // The tip is shown only when the held head item has the page's first id and the
                // host fragment has tab 1 selected.
                if (listFS.id == oldestRemoteFS.id && view.fragment instanceof OnRoadFramgent
                    && ((OnRoadFramgent) view.fragment).getSelectedTab() == 1) {
                    ToastUtil.makeToast(view.hostActivity, R.string.resfrag_refresh_tip,
                        Toast.LENGTH_LONG).dismiss();
                }
                // A gap of more than 2 replaces the whole list. E.g. head id 100 and newest 103
                // gives 3, so the list is replaced, while newest 102 gives 2 and a merge. In the
                // merge, equal entries go through replaceResfrag and new ones are appended.
                if (newestRemoteFS.id - listFS.id > 2) {
                    view.resfrags = res;
                }
                else {
                    for (Resfrag f : res) {
                        if (!view.resfrags.contains(f)) {
                            view.resfrags.add(f);
                        }
                        else {
                            view.replaceResfrag(view.resfrags, f);
                        }
                    }
                    Collections.sort(view.resfrags);
                }
            }
            // Initial items return to the head after every merge path.
            view.resfrags.addAll(0, view.initialResfrags);
            // Keeps the first 200 entries. subList returns a view backed by the longer list, not a
            // copy.
            if (view.resfrags.size() > 200) {
                view.resfrags = view.resfrags.subList(0, 200);
            }
            view.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadResfrags(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyResfrags((List<Resfrag>) result);
    }
}
