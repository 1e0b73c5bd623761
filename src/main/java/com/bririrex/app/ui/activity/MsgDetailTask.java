/*
 * Opens the detail screen for a tapped message. It shows a loading dialog, then fetches the
 * message's resfrag by fragId on a background thread. On the UI thread it dismisses the dialog and
 * then, depending on the result, starts OnroadDetailActivity, deletes the message when the code is
 * 196609, or shows a loading-failure toast. It works on the MsgListActivity's messages,
 * resfragManager and loadingDialog through the click listener.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcelable;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.ResfragMsg;
import com.bririrex.app.sdk.bz.usermgr.Result;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

class MsgDetailTask extends AsyncTask<Object, Void, Result<Resfrag>>{
   final MsgItemClickListener outer;
   /**
    * Raw position from the item click, one more than the matching index in messages.
    */
   final int position;
   
   MsgDetailTask(MsgItemClickListener outer, int position){
      this.outer = outer;
      this.position = position;
   }
   
   protected Result<Resfrag> queryFragment(Object...ps){
      Result<Resfrag> result = null;
      // Any exception, from the list lookup or the fetch, is swallowed and leaves result null,
      // which onFragmentLoaded reports as a load failure.
      try {
         // Position 1 reads messages.get(0). Position 0 throws, which is caught and ends as a null
         // result.
         ResfragMsg msg = outer.activity.messages.get(position - 1);
         result = outer.activity.resfragManager.getResfrag(msg.fragId);
      } catch (Exception e) {
      }
      return result;
   }
   
   protected void onFragmentLoaded(Result<Resfrag> result){
      // After dismissing, the field is reset to null so the same dialog is not dismissed twice.
      if(outer.activity.loadingDialog != null){
         outer.activity.loadingDialog.dismiss();
         outer.activity.loadingDialog = null;
     }
     // Only a non-null result with code 0 opens the detail screen.
     if(result != null && result.code == 0){
         Resfrag resfrag = result.value;
           Intent intent = new Intent(outer.activity, OnroadDetailActivity.class);
           intent.putExtra("extra", resfrag.id);
           intent.putExtra("extra_resfrag", (Parcelable) resfrag);
            // On success resobjs must be non-null, because its size is read here on the UI thread.
            intent.putExtra("extra_res_num", resfrag.resobjs.size());
           intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
           outer.activity.startActivity(intent);
       }else if(result != null && result.code == 196609){
           // the shared fragment no longer exists
           outer.activity.deleteMessage(position -1);
           ToastUtil.showLong(R.string.mine_msg_cannot_find_share);
       }else
           ToastUtil.showLong(R.string.ride_loading_fail);
   }

   @Override
   protected void onPreExecute() {
         // Runs on the UI thread before doInBackground, so loadingDialog is set before
         // onFragmentLoaded reads it.
         outer.activity.loadingDialog = LoadingDialog.show(outer.activity.getSafeContext(),
                 outer.activity.getString(R.string.operate_processing));
         outer.activity.loadingDialog.setProgress(10);
   }
   
   @Override
   protected Result<Resfrag> doInBackground(Object... params) {
      return queryFragment(params);
   }
   
   @Override
   protected void onPostExecute(Result<Resfrag> result) {
      onFragmentLoaded(result);
   }
}
