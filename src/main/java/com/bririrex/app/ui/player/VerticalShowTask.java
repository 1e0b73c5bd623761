/*
 * Saves a device parameter in the background for a FrameVerticalShowView and updates the UI on
 * success. Only mode 9 does work: it saves item with the camera's params and returns the result's
 * faultNo. Any other mode returns 0 and changes nothing. A faultNo of 0 flips the local isOpenMIC
 * flag and the mic icon follows it; any other value shows a short toast with a fixed string.
 */
package com.bririrex.app.ui.player;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.d.cleanup.DeviceManager;
import com.bririrex.app.sdk.device.info.ValueMaps;
import com.bririrex.app.ui.connect.ToastUtil;

class VerticalShowTask extends AsyncTask<Object, Object, Integer> {
    final ValueMaps item;
    final int mode;
    final FrameVerticalShowView owner;
    
    VerticalShowTask(FrameVerticalShowView nowner, int mode, ValueMaps item){
        owner = nowner;
        this.mode = mode;
        this.item = item;
    }
    
    @Override
    protected Integer doInBackground(Object... params) {
        int ret = 0;
        switch (mode) {
        case 9:{
            DeviceManager dm = SdkManager.getInstance().dataManager;
            ret = dm.saveParams(owner.cameraInfo,item).faultNo;
            break;}

        default:
            break;
        }
        return ret;
    }
    @Override
    protected void onPostExecute(Integer result) {
        int msg = -1;
        if(result==0){
            switch (mode) {
            case 9:
                // The cached flag is flipped after a successful save, and the icon is then chosen
                // from the new value.
                owner.cameraInfo.params.isOpenMIC = !owner.cameraInfo.params.isOpenMIC;
                int resId;
                if(owner.cameraInfo.params.isOpenMIC){
                    resId = 2130839203;
                }else{
                    resId = 2130839202;
                }
                owner.micButton.setImageResource(resId);
                break;
            }
        }else{
            msg = 2131099865;
        }
        if(msg!=-1){
            ToastUtil.showShort(msg);
        }
    }

}
