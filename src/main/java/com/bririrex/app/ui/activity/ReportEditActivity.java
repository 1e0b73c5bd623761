package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.location.model.VLocationInfo;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.ShareManager;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.InputCancelDialog;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Edits an exposure (traffic report) post made from a locked clip: the front and rear frames
 * ("extra_src_image_path1", "extra_src_image_path2"), the place where the clip was recorded
 * (resolved from the clip's GPS, changeable on LocationChooseActivity) and a description of the
 * traffic event; "publish" shares the frames, clip and text.
 */
public class ReportEditActivity extends AbsActionbarActivity implements View.OnClickListener {
    private static final int REQUEST_LOCATION = 1;

    static String frontImagePath;
    static String rearImagePath;

    DisplayMetrics displayMetrics;
    ImageView frontImageView;
    ImageView rearImageView;
    TextView trafficText;
    MediaItem mediaItem;
    VLocationInfo locationInfo = new VLocationInfo();
    /** Whether the recorded place may be resolved to a street address. */
    boolean addressEnabled = true;

    private String videoPath;
    private TextView locationText;
    private boolean active;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_edit);
        displayMetrics = getResources().getDisplayMetrics();
        Intent intent = getIntent();
        videoPath = intent.getStringExtra("extra_src_video_path");
        frontImagePath = intent.getStringExtra("extra_src_image_path1");
        rearImagePath = intent.getStringExtra("extra_src_image_path2");

        frontImageView = (ImageView) findViewById(R.id.image1);
        rearImageView = (ImageView) findViewById(R.id.image2);
        trafficText = (TextView) findViewById(R.id.text_content);
        locationText = (TextView) findViewById(R.id.img_big_location_text);
        trafficText.setOnClickListener(this);
        findViewById(R.id.img_big_location_layout).setOnClickListener(this);

        VideoItem video = videoPath == null ? null : SdkManager.getInstance().bizManager.videoDb.findByPath(videoPath);
        mediaItem = video;
        SystemUtils.executeTask(new ReportImageTask(this));
        if (mediaItem != null) {
            new ReportLocationThread(this, "report_edit_locate").submit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    protected void onPause() {
        active = false;
        super.onPause();
    }

    public boolean isActive() {
        return active && !isFinishing();
    }

    void updateLocationViews(VLocationInfo info) {
        if (info == null) {
            return;
        }
        String[] parts = info.localName == null ? new String[0] : info.localName.split("---");
        locationText.setText(parts.length == 2 ? parts[1] : info.getFullAddress());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_content: {
                final InputCancelDialog dialog = DialogFactory.createInputCancelDialog(this, trafficText.getText().toString());
                dialog.setActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new ReportEditCallback(ReportEditActivity.this).convert(dialog.getInputText());
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            }
            case R.id.img_big_location_layout: {
                Intent intent = new Intent(this, LocationChooseActivity.class);
                intent.putExtra("fromReportEdit", true);
                if (mediaItem != null && (locationInfo == null || !locationInfo.hasAddress())) {
                    // Resolves the clip's place first; the chooser opens with it.
                    new ReportLocationFetchThread(this, "report_edit_fetch", intent).submit();
                } else {
                    if (locationInfo != null) {
                        intent.putExtra("dataAddrs", locationInfo.getTemplateAddress());
                        intent.putExtra("trafficAddr", locationInfo.localName);
                        intent.putExtra("dataCityCode", locationInfo.cityCode);
                        intent.putExtra("dataLat", locationInfo.latitude);
                        intent.putExtra("dataLnt", locationInfo.longitude);
                    }
                    startActivityForResult(intent, REQUEST_LOCATION);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOCATION && resultCode == RESULT_OK && data != null) {
            String address = data.getStringExtra("dataAddrs");
            VLocationInfo info = address == null ? new VLocationInfo() : new VLocationInfo(address);
            String traffic = data.getStringExtra("trafficAddr");
            if (traffic != null) {
                info.localName = traffic;
            }
            info.cityCode = data.getIntExtra("dataCityCode", 0);
            info.latitude = data.getDoubleExtra("dataLat", 0);
            info.longitude = data.getDoubleExtra("dataLnt", 0);
            locationInfo = info;
            updateLocationViews(info);
        }
    }

    private void publish() {
        String text = trafficText.getText().toString().trim();
        if (StringUtils.isEmpty(text)) {
            ToastUtil.showShort(R.string.report_edit_text_empty);
            return;
        }
        String place = locationText.getText().toString();
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (String path : new String[]{frontImagePath, rearImagePath, videoPath}) {
            if (path != null && new File(path).exists()) {
                uris.add(Uri.fromFile(new File(path)));
            }
        }
        ShareManager.getInstance().shareUris(this, false, StringUtils.isEmpty(place) ? text : text + " @" + place, uris,
                ShareManager.shareTypeVideo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.report_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_publish) {
            publish();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        MessageCancelDialog dialog = DialogFactory.createCancelDialog(this, getString(R.string.report_edit_discard));
        dialog.setActionClickListener(new ReportDismissListener(this, dialog));
        dialog.show();
    }
}
