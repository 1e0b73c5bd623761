/*
 * Form for S3 upload settings of one device: server, user, password, time zone and an hour/minute
 * offset. Values are loaded by LoadS3InfoTask on each resume and saved through SaveS3InfoTask;
 * when the live status shows no connection to the device, a connect dialog runs first and
 * AwsS3ConfirmCallback is given the settings to submit.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.ConnectInfo;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.ConnectDialogs;

import java.util.TimeZone;

public class AwsS3Activity extends AbsActionbarActivity {
	EditText serverEdit, userEdit, passwordEdit, hourEdit, minuteEdit;
	private TextView statusText;
	Spinner timeZoneSpinner;
	Device camera;
	/**
	 * 查找时区在可用时区列表中的位置
	 * @return 找不到时为0
	 */
	int findTimeZoneIndex(String tzId){
		if(StringUtils.isEmpty(tzId)){
			tzId = TimeZone.getDefault().getID();
		}
		String[] zones = TimeZone.getAvailableIDs();
		for(int i = 0; i < zones.length; i ++){
			if(zones[i].equalsIgnoreCase(tzId)){
				return i;
			}
		}
		return 0;
	}

	void submitConfig(ConnectInfo info) {
		SystemUtils.executeTask(new SaveS3InfoTask(this, info));
	}

	private void bindEvents(){
		statusText.setOnClickListener(new AwsS3ClickListener(this));
	}

	@Override
	protected boolean shouldRefreshStatus() {
		return true;
	}

	protected void saveSettings(){
		// Server, user and password are stored in ConnectInfo's ssid, bssid and ipAddr fields, the
		// zone ID in password, and its raw UTC offset in milliseconds in port.
		ConnectInfo info = new ConnectInfo();
		info.ssid = serverEdit.getText().toString();
		info.bssid = userEdit.getText().toString();
		info.ipAddr = passwordEdit.getText().toString();
		String selectedTZ = (String) timeZoneSpinner.getSelectedItem();
		TimeZone tz = TimeZone.getTimeZone(selectedTZ);
		info.port = tz.getRawOffset();
		info.password = selectedTZ;
		// 获取小时和分钟偏移
		try{
			// An empty or non-numeric field throws NumberFormatException, which the catch below
			// turns into an error toast; each failed check returns without saving.
			int hourOffset = Integer.valueOf(hourEdit.getText().toString());
			if(hourOffset > 23 || hourOffset <0){
				Toast.makeText(this, R.string.s3_hour_pls, Toast.LENGTH_LONG).show();
				return;
			}
			int minuteOffset = Integer.valueOf(minuteEdit.getText().toString());
			// Minutes from 0 to 60 inclusive are accepted.
			if(minuteOffset > 60 || minuteOffset <0){
				Toast.makeText(this, R.string.s3_minute_pls, Toast.LENGTH_LONG).show();
				return;
			}
			// Stored as total minutes in text, e.g. 2 hours and 30 minutes give "150".
			info.macAddr = String.valueOf(hourOffset*60 + minuteOffset);
		} catch (Exception e){
			Toast.makeText(this, R.string.s3_offset_error, Toast.LENGTH_LONG).show();
			Logger.error("AwsS3Activity", e);
			return;
		}

		// 检查设备是否连接
		if(!liveStatus.isConnectedTo(camera)){
			AwsS3ConfirmCallback callback = new AwsS3ConfirmCallback(this, info);
			ConnectDialogs.connectDevice(this, camera, callback, false, true);
		}else{
			submitConfig(info);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(R.string.s3_parameter);
		Intent intent = getIntent();
		// camera is looked up from the intent's uuid and bssid extras.
		camera = SdkManager.getInstance().dataManager.findDeviceByIpAndId(
				intent.getStringExtra("extra_uuid"),
				intent.getStringExtra("extra_bssid"));

		setContentView(R.layout.activity_s3config);
		serverEdit = (EditText) findViewById(R.id.s3_edittext_server);
		userEdit = (EditText) findViewById(R.id.s3_edittext_user);
		passwordEdit = (EditText) findViewById(R.id.s3_edittext_password);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_style, TimeZone.getAvailableIDs());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeZoneSpinner = (Spinner) findViewById(R.id.s3_edittext_timezone);
		timeZoneSpinner.setAdapter(adapter);
		hourEdit = (EditText) findViewById(R.id.s3_edittext_hour);
		minuteEdit = (EditText) findViewById(R.id.s3_edittext_minute);
		statusText = (TextView) findViewById(R.id.s3_statusText);
		bindEvents();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the form is refilled from the device after returning to the
		// screen.
		SystemUtils.executeTask(new LoadS3InfoTask(this));
	}
}
