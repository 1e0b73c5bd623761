/*
 * Reloads local storage figures in the background and then fills the storage settings screen with
 * them. The background step refreshes the stats, counts video and photo records through the two
 * DAOs and raises the low-space notice. The UI step sets the reserved size from the configured
 * limit and writes counts and formatted sizes into the text views. It also hides each delete
 * button when its count is zero and toggles the warning layout.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.album.db.VImageDao;
import com.bririrex.app.sdk.album.db.VVideoDao;
import com.bririrex.app.sdk.utils.FileUtils;

import java.text.MessageFormat;

class LandStorageLoadTask extends AsyncTask<Object, Object, Void> {
	final SettingLandStorageFragment fragment;

	LandStorageLoadTask(SettingLandStorageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(Object... params) {
		// Sizes are recomputed before the counts are computed again, so old totals do not add up.
		fragment.storageStats.updateStats();
		VVideoDao videoDao = SdkManager.getInstance().bizManager.videoDb;
		VImageDao photoDao = SdkManager.getInstance().bizManager.imageDb;
		// storageAlert is written here off the UI thread and read in onPostExecute, which
		// AsyncTask runs after this method returns.
		fragment.storageAlert = fragment.storageCard.countRecords(videoDao, photoDao);
		fragment.storageCard.notifyLowSpace();
		return null;
	}

	@Override
	protected void onPostExecute(Void empty) {
		if (!fragment.isVisible())
			return;
		// The configured size is in megabytes, and multiplying by 1024L twice gives bytes in long
		// arithmetic: 2048 MB becomes 2,147,483,648, which would overflow an int.
		fragment.storageStats.reservedSize = fragment.recordSetting.config.appStorageSize * 1024L * 1024L;
		fragment.freeSizeText.setText(MessageFormat.format(fragment.loadString(R.string.setting_storage_free_lvjing),
				fragment.storageAlert.videoCount, fragment.storageStats.secondPathSpace));
		fragment.deleteNormalButton.setVisibility(fragment.storageAlert.videoCount == 0 ? View.GONE : View.VISIBLE);

		fragment.usedSizeText.setText(MessageFormat.format(fragment.loadString(R.string.setting_storage_used_lock),
				fragment.storageAlert.photoCount, fragment.storageStats.firstPathSpace));
		fragment.deleteLockedButton.setVisibility(fragment.storageAlert.photoCount == 0 ? View.GONE : View.VISIBLE);

		fragment.totalSizeText.setText(FileUtils.formatSize(fragment.storageStats.getTotalBytes()));
		fragment.videoSizeText.setText(FileUtils.formatSize(fragment.storageStats.secondPathSpace));
		fragment.photoSizeText.setText(FileUtils.formatSize(fragment.storageStats.firstPathSpace));
		
		String availSize = FileUtils.formatSize(fragment.storageStats.getFreeSpace());
		// The split breaks at the first character that is not a digit or one of the listed
		// symbols; for "12.5 GB" the first piece is "12.5".
		String[] split = availSize.split("[^\\d+(\\.\\d+)?$]");
		if (split != null && split[0] != null) {
			fragment.maxSizeText.setText(split[0]);
			TextView textView = (TextView) fragment.rootView.findViewById(R.id.available_text);
			// Removing the number leaves the remaining text, such as " GB", for the unit label.
			textView.setText(availSize.replace(split[0],""));
		}

		fragment.updateTip(fragment.recordSetting.config.appStorageSize);
		// The warning layout shows when the configured limit (MB) reaches the free space.
		if (!fragment.storageStats.hasEnoughSpace(fragment.recordSetting.config.appStorageSize)) {
			fragment.infoLayout.setVisibility(View.VISIBLE);
		} else {
			fragment.infoLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPreExecute() {
	}

}
