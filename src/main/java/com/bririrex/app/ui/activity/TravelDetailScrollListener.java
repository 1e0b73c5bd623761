/*
 * Drives map visibility and the scroll-to-top button from the detail list's scroll position.
 * isSubmitting records whether the user is dragging the list by touch.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.AbsListView;

class TravelDetailScrollListener implements AbsListView.OnScrollListener {
  final OnroadTravelDetailActivity activity;

  TravelDetailScrollListener(OnroadTravelDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    // The map is preferred once the first visible item is past index 1. onScroll only ever shows
    // the scroll-top button; it never hides it.
    activity.mapPreferred = firstVisibleItem > 1;
    activity.toggleMap(activity.mapPreferred, activity.mapVisible);
    if ((activity.isSubmitting && activity.contentListView.getBottom() >= activity.screenMetrics.heightPixels)
        || firstVisibleItem > 0) {
      activity.scrollTopButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    switch (scrollState) {
    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
      activity.isSubmitting = true;
      break;
    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
      activity.isSubmitting = false;
      break;
    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
      activity.isSubmitting = false;
      if (activity.headerListView.getLastVisiblePosition() == (activity.headerListView.getCount() - 1)) {
        activity.scrollTopButton.setVisibility(View.VISIBLE);
      }
      // This check runs after the last-item check, so a list showing both its first and last item
      // ends with the button hidden.
      if (activity.headerListView.getFirstVisiblePosition() == 0) {
        activity.scrollTopButton.setVisibility(View.GONE);
      }
      break;
    }
  }
}
