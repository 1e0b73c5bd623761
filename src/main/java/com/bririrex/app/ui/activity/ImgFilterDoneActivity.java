package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.ui.connect.ShareManager;

import java.io.File;

/**
 * Shown after ImgFilterActivity saved an edited photo (extra "img_url"): the photo, a share button
 * and a done button.
 */
public class ImgFilterDoneActivity extends AbsActionbarActivity implements View.OnClickListener {
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_filter_done);
        imagePath = getIntent().getStringExtra("img_url");
        ImageView imageView = (ImageView) findViewById(R.id.image_view);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Bitmap bitmap = imagePath == null ? null
                : ImageUtils.decodeFileThumbnail(imagePath, dm.widthPixels, dm.heightPixels, false);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.default_pic);
        }
        findViewById(R.id.share_bottom).setOnClickListener(this);
        findViewById(R.id.confirm_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_bottom:
                if (imagePath != null) {
                    ShareManager.getInstance().shareUri(this, false, null, Uri.fromFile(new File(imagePath)),
                            ShareManager.shareTypeImage);
                }
                break;
            case R.id.confirm_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
