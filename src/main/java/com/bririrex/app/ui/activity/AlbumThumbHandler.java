/*
 * Routes download events to the album activity by message.what: values 1 to 4 pass the
 * FileProgress in message.obj to the update, reset, failed and error methods, and 5 refreshes the
 * adapter.
 */
package com.bririrex.app.ui.activity;

import android.os.Message;

import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.ui.widget.WeakHandler;

class AlbumThumbHandler extends WeakHandler<AlbumThumbActivity> {
   final AlbumThumbActivity activity;

   /**
    * The owner goes to the WeakHandler base, while activity is held directly and is the reference
    * every message uses.
    */
   AlbumThumbHandler(AlbumThumbActivity activity, AlbumThumbActivity owner) {
      super(owner);
      this.activity = activity;
   }

   public void handleMessage(Message message) {
      try {
         // Unknown what values fall through the switch and do nothing.
         switch(message.what) {
         case 1:
        	 activity.updateProgress((FileProgress)message.obj);
            break;
         case 2:
        	 activity.resetDownloadItem((FileProgress)message.obj);
            break;
         case 3:
        	 activity.showDownloadFailed((FileProgress)message.obj);
            break;
         case 4:
        	 activity.showDownloadError((FileProgress)message.obj);
            break;
         case 5:
        	 activity.adapter.notifyDataSetChanged();
         }
      } catch (Exception e) {
	   // UI updates are best-effort; failures are ignored.
	}
   }
}
