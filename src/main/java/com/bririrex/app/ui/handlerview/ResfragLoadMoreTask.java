/*
 * Background paging task that fetches the next batch of resfrags after the last one the view holds
 * and merges it into the view's shared list. loadMore runs in doInBackground and reads
 * view.resfrags, view.category and view.initialResfrags. applyMore runs in onPostExecute on the UI
 * thread. Handing back view.resfrags itself means nothing new arrived, and null means paging was
 * refused.
 */
package com.bririrex.app.ui.handlerview;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.ui.connect.ToastUtil;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class ResfragLoadMoreTask extends AsyncTask {
    final OnRoadCategoryView view;

    ResfragLoadMoreTask(OnRoadCategoryView view) {
        this.view = view;
    }

    protected List<Resfrag> loadMore(Object... params) {
        List<Resfrag> res = view.resfrags;
        // Paging stops at 200 held items. The message is formatted with that limit, and null makes
        // applyMore only end the refresh.
        if (view.resfrags.size() >= 200) {
            ToastUtil.showShort(MessageFormat.format(view.getStringRes(R.string.resfrag_load_more_failed), 200));
            return null;
        }
        try {
            // -1 is the same starting id the refresh task uses for a first page, and it is kept
            // when the list is empty.
            long fromId = -1;
            if (view.resfrags.size() > 0) {
                Resfrag lastFs = view.resfrags.get(view.resfrags.size() - 1);
                fromId = lastFs.id;
            }
            // Category -1 uses the user list call and skips the initialResfrags reconciliation
            // below.
            if (view.category == -1) {
                res = view.paiyouqDataSource.resfragApi.listUserFragsAfter(fromId, 1, 10, -1);
                if (res == null) {
                    return view.resfrags; // return old one
                }
            }
            else {
                // When the list holds exactly the initial items and its last id is the last
                // initial id, no category page has been loaded yet. The request then starts from
                // -1 rather than from an initial item's id.
                int count = view.initialResfrags.size();
                if (view.resfrags.size() == count && count > 0
                    && fromId == view.initialResfrags.get(count - 1).id) {
                    // no resfrag on this category
                    res = view.paiyouqDataSource.resfragApi.listFragsByCategory(1, -1, 10, view.category);
                }
                else if (count > 0) {
                    // has stick top resfrags
                    res = view.paiyouqDataSource.resfragApi.listFragsByCategory(1, fromId, 10, view.category);
                }
                else {
                    res = view.paiyouqDataSource.resfragApi.listFragsByCategory(1, fromId, 10, view.category);
                }
                if (res == null) {
                    return view.resfrags; // return old one
                }
                // Server items equal to an initial item are dropped from res after the held entry
                // is passed to copyToOther. count ends the scan once every initial item has been
                // matched.
                Iterator<Resfrag> loadedFs = res.iterator();
                count = view.initialResfrags.size();
                remote_loop: while (loadedFs.hasNext()) {
                    if (count == 0) {
                        break;
                    }
                    Resfrag rf = loadedFs.next();
                    for (Resfrag lf : view.initialResfrags) {
                        if (lf.equals(rf)) {
                            --count;
                            rf.copyToOther(lf);
                            loadedFs.remove();
                            continue remote_loop;
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // Any failure falls back to the current list, which applyMore treats as no new data.
            res = view.resfrags;
        }
        return res;
    }

    protected void applyMore(List<Resfrag> res) {
        view.listView.onRefreshComplete();
        if (res == null) {
            return;
        }
        // Identity, not equality, is tested here, so only the fallback list itself takes this
        // branch.
        if (view.resfrags == res) {
            ToastUtil.makeToast(view.hostActivity, R.string.noservice, Toast.LENGTH_LONG)
                     .dismiss();
        }
        else {
            view.adapter.notifyDataSetInvalidated();
            // Initial items are taken out, new items are added only if contains finds no equal
            // entry, and the list is sorted. The initial items are then put back at the head, so
            // they always stay first.
            view.resfrags.removeAll(view.initialResfrags);
            for (Resfrag f : res) {
                if (!view.resfrags.contains(f)) {
                    view.resfrags.add(f);
                }
            }
            Collections.sort(view.resfrags);
            view.resfrags.addAll(0, view.initialResfrags);
            view.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadMore(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyMore((List<Resfrag>) result);
    }
}
