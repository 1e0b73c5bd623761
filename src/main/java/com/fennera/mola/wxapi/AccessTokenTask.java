package com.fennera.mola.wxapi;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

class AccessTokenTask extends AsyncTask<Object, Void, Integer> {

	final WXEntryActivity activity;

	final BaseResp resp;

	/**
	 * The cast holds because onResp starts this task only for a SendAuth.Resp.
	 */
	protected Integer requestToken(Object... arg0) {
		SendAuth.Resp authResp = (SendAuth.Resp) resp;
		String code = authResp.code;
		activity.fetchAccessToken(code);
		return 0;
	}

	/**
	 * Runs on the UI thread after the network work, closing the entry screen whether or not login
	 * succeeded.
	 */
	protected void finishActivity(Integer r) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Integer doInBackground(Object... arg0) {
		return requestToken(arg0);
	}

	@Override
	protected void onPostExecute(Integer result) {
		finishActivity(result);
	}

	AccessTokenTask(WXEntryActivity activity, BaseResp resp) {
		this.activity = activity;
		this.resp = resp;
	}

}
