/*
 * Loads UUID statistics in the background and writes a one-line summary to the activity's status
 * view.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.bz.e.uuidmgr.UuidManager;
import com.bririrex.app.sdk.bz.e.uuidmodel.UuidStats;

class UuidStatsTask extends AsyncTask {
   final UuidFetchActivity activity;

   UuidStatsTask(UuidFetchActivity activity) {
      this.activity = activity;
   }

   protected UuidStats loadStats(Object... params) {
      return UuidManager.getInstance().getUuidStats();
   }

   protected void showStats(UuidStats stats) {
      // Unused is firstCount and used is secondCount plus remaining; for example, total 10,
      // firstCount 4, secondCount 3 and remaining 3 gives "total:10,unused:4,used:6".
      String text = "total:" + stats.total + ",unused:" + stats.firstCount + ",used:" + (stats.secondCount + stats.remaining);
      this.activity.statusView.setText("" + text);
   }

   protected Object doInBackground(Object... params) {
      return this.loadStats(params);
   }

   protected void onPostExecute(Object uuidStats) {
      this.showStats((UuidStats)uuidStats);
   }
}
