/*
 * Reacts to a connection result. On success it reloads the fragment's data; on failure it shows a
 * network-error toast and ends the list's refresh indicator so the indicator does not keep
 * running.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.R;
import com.bririrex.app.sdk.network.WifiCallbackAdapter;
import com.bririrex.app.ui.connect.ToastUtil;

class LoginStateListener extends WifiCallbackAdapter{
    final OnRoadFramgent fragment;
    
    LoginStateListener(OnRoadFramgent fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void onConnectionResult(boolean isSuccess, boolean fromNet) {
        if(isSuccess){
            fragment.reloadData();
        }else{
            ToastUtil.showLong(R.string.login_error_net_failed);
            fragment.listView.onRefreshComplete();
        }
    }
    
}
