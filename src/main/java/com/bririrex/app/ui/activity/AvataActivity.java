/*
 * Full-screen circular avatar viewer that prefers an existing local file given in the intent and
 * falls back to a remote URL loaded through the application's image loader. The image is sized to
 * 5/8 of the screen's shorter side, and finish plays a centered scale transition.
 */
package com.bririrex.app.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.widget.CircleNetworkImageView;

import java.io.File;

public class AvataActivity extends AbsActionbarActivity implements View.OnClickListener {
	private CircleNetworkImageView avatarView;
	@Override
	protected boolean shouldRefreshStatus() {
		return false;
	}

	@Override
	public void finish() {
		super.finish();
		// The transition is set on every finish, including the return button's.
		overridePendingTransition(R.anim.scale_in_center, R.anim.scale_out_center);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ac_avata_return_img:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_avatar);
		avatarView = (CircleNetworkImageView)findViewById(R.id.ac_avata_img);
		ViewGroup.LayoutParams params = avatarView.getLayoutParams();
		DisplayMetrics dm = UiUtils.getRealMetrics(this);
		int min = Math.min(dm.widthPixels, dm.heightPixels);
		// E.g. a 1080 x 1920 screen gives 1080 * 5 / 8 = 675 pixels for both sides.
		params.width = min * 5/8;
		params.height = params.width;
		
		String url = getIntent().getStringExtra("avata_remote");
		String path = getIntent().getStringExtra("avata_local");
		boolean loadDefault = true;
		// The remote URL is used only when the local path is empty or the file does not exist.
		if(!StringUtils.isEmpty(path)){
			File file = new File(path);
			if(file.exists()){
				loadDefault = false;
				Drawable d = Drawable.createFromPath(path);
				avatarView.setImageDrawable(d);
			}
		}
		if(loadDefault){
			if(!StringUtils.isEmpty(url)){
				avatarView.setImageUrl(url, VApplication.getInstance().imageLoader);
			}
		}
		findViewById(R.id.ac_avata_return_img).setOnClickListener(this);
	}
}
