/*
 * Bridges Wi-Fi join progress from the controller into the UI. While the phone is not yet on the
 * device network it shows a loading dialog, unless silent. Once the join finishes it dismisses
 * that dialog and either reports to the listener or hands the device login to a
 * ConnectRetryThread. The loadingDialog field is set only for a non-silent call with newDialog
 * true; otherwise the shared LoadingDialog is shown, so onConnectionResult dismisses whichever
 * kind was used.
 */
package com.bririrex.app.ui.connect;

import android.content.Context;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.network.WifiCallback;
import com.bririrex.app.ui.widget.dialog.ConfirmListener;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;
import com.bririrex.app.ui.widget.dialog.LoadingDialog2;

final class ConnectCallback implements WifiCallback {
    final Context context;
    final boolean silent;
    final boolean newDialog;
    final ConfirmListener listener;
    final Device device;
  
    LoadingDialog2 loadingDialog;
    ConnectCallback(Context context,boolean forceConnectedSSID, 
            boolean newDialog,ConfirmListener listener,Device dev){
        this.context = context;
        // The constructor flag forceConnectedSSID doubles as silent: when true, no dialog is shown
        // or dismissed by this callback.
        silent = forceConnectedSSID;
        this.newDialog = newDialog;
        this.listener = listener;
        device = dev;
    }
    @Override
    public void onResult(int result) {
        // Reports failure through the listener whatever the result value is.
        if (listener != null) {
            listener.onConfirm(false, false);
        }
    }
    @Override
    public boolean isConnecting() {
        // True only for a non-silent call whose own LoadingDialog2 the user has cancelled; with no
        // such dialog it returns false.
        return !silent && loadingDialog != null? loadingDialog.isCanceled():false;
    }
    @Override
    public boolean checkConnection(boolean connected, boolean needChange) {
        if (!connected) {
            // The prompt text depends on the global product type: Custom_NE gets dev_connect_wifi,
            // every other type gets dev_connect_wifi2.
            String text = GlobalConfig.productType == ProductType.Custom_NE?context
                    .getString(R.string.dev_connect_wifi): context
                    .getString(R.string.dev_connect_wifi2);
            if(!silent){
                if (newDialog) {
                  loadingDialog = new LoadingDialog2(context, text);
                  loadingDialog.showTimeout(25);
                } else {
                    LoadingDialog.create(context, text).showTimeout(25);
                }
            }
        }else{
            if (listener != null) {
                listener.onConfirm(true, true);
            }
        }
        return connected;
    }
    @Override
    public void onConnectionResult(final boolean toLogin, boolean userOperation) {
        // A cancelled LoadingDialog2 ends the flow with failure before any login. When this
        // callback created no dialog, the shared LoadingDialog is dismissed statically instead.
        if (!silent) {
            if (loadingDialog != null) {
                if (loadingDialog.isCanceled()) {
                    if (listener != null) {
                        listener.onConfirm(false, false);
                    }
                    return;
                } else {
                    loadingDialog.dismiss();
                }
            } else {
                LoadingDialog.dismissDialog();
            }
        }
        // A device that is not yet connected and should log in is handed to a background thread,
        // which later clears the connecting flag and calls the listener itself.
        if (!device.isConnected && toLogin) {
            new ConnectRetryThread(this, "devMgr_connectToDev").start();
        } else {
            ConnectDialogs.connecting = false;
            if (listener != null) {
                listener.onConfirm(toLogin, true);
            }
        }
    }
    
}
