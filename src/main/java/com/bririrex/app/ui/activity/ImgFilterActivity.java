package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.filter.CoolFilterGroup;
import com.bririrex.app.ui.filter.FadeFilterGroup;
import com.bririrex.app.ui.filter.MoodFilterGroup;
import com.bririrex.app.ui.filter.PortraitFilterGroup;
import com.bririrex.app.ui.filter.SoftFilterGroup;
import com.bririrex.app.ui.filter.ToneCurveFilterGroup;
import com.bririrex.app.ui.filter.VintageFilterGroup;
import com.bririrex.app.ui.filter.WarmFilterGroup;
import com.bririrex.app.ui.widget.LinearLayoutForListView.LinearLayoutForListView;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.ah;

/**
 * Photo editing (extra "img_url"): a strip of filters over a preview, a seek bar for the caption
 * size, caption and watermark layers, and save (ImgFilterSaveTask) to a new JPEG next to the
 * original, after which ImgFilterDoneActivity may show the result.
 */
public class ImgFilterActivity extends AbsActionbarActivity {
    private static final int REQUEST_SUBTITLES = 1;

    /** Relayout threshold in pixels for preview size changes. */
    int previewSlop;

    View previewView;
    GPUImageView gpuImageView;
    View contentLayout;
    View watermarkView;
    TextView titleText;
    TextView subtitleText;
    LoadingDialog progressDialog;

    String imagePath;
    String outputPath;
    List<ImgFilterItem> filterList = new ArrayList<ImgFilterItem>();
    ImgFilterItem currentFilter;
    int selectedFilterIndex = 0;
    View selectedItemView;
    int selectedColor;
    /** Whether the done screen opens after saving. */
    boolean shouldOpenDone = true;
    /** Whether the caption layer is drawn into the saved image. */
    boolean showContentLayer = true;

    private Bitmap sourceBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_filter);
        imagePath = getIntent().getStringExtra("img_url");
        shouldOpenDone = getIntent().getBooleanExtra("open_done", true);
        previewSlop = getResources().getDimensionPixelSize(R.dimen.img_filter_preview_slop);
        selectedColor = getResources().getColor(R.color.img_filter_selected);

        previewView = findViewById(R.id.img_filter_content);
        gpuImageView = (GPUImageView) findViewById(R.id.img_filter_item);
        contentLayout = findViewById(R.id.content_layout);
        watermarkView = findViewById(R.id.img_filter_watermark);
        titleText = (TextView) findViewById(R.id.title_text);
        subtitleText = (TextView) findViewById(R.id.subtitle);
        findViewById(R.id.saveLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        View.OnClickListener captionClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImgFilterActivity.this, SubtitlesActivity.class);
                intent.putExtra("subtitle_cn", titleText.getText().toString());
                intent.putExtra("subtitle_en", subtitleText.getText().toString());
                startActivityForResult(intent, REQUEST_SUBTITLES);
            }
        };
        titleText.setOnClickListener(captionClick);
        subtitleText.setOnClickListener(captionClick);
        ((SeekBar) findViewById(R.id.image_seekbar_view)).setOnSeekBarChangeListener(new ImgFilterSeekBarListener(this));

        int[] icons = {R.drawable.img_filter_org, R.drawable.img_filter_cool, R.drawable.img_filter_fade,
                R.drawable.img_filter_mood, R.drawable.img_filter_portrait, R.drawable.img_filter_soft,
                R.drawable.img_filter_tone, R.drawable.img_filter_vintage, R.drawable.img_filter_warm};
        String[] labels = getResources().getStringArray(R.array.img_filter_names);
        for (int i = 0; i < icons.length && i < labels.length; i++) {
            filterList.add(new ImgFilterItem(this, icons[i], labels[i]));
        }
        currentFilter = filterList.get(0);
        LinearLayoutForListView listView = (LinearLayoutForListView) findViewById(R.id.list_filter);
        listView.setAdapter(new ImgFilterListAdapter(this, filterList));
        listView.setOnItemClickListener(new ImgFilterItemClickListener(this));

        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (imagePath != null) {
            sourceBitmap = ImageUtils.decodeFileThumbnail(imagePath, dm.widthPixels, dm.heightPixels, false);
        }
        if (sourceBitmap == null) {
            ToastUtil.showShort(R.string.image_decode_failed);
            finish();
            return;
        }
        gpuImageView.setImage(sourceBitmap);
        gpuImageView.setFilter(createFilter(0));
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(new ImgFilterGlobalLayoutListener(this));
    }

    /** The filter of strip position {@code position}; 0 is the unfiltered original. */
    ah createFilter(int position) {
        switch (position) {
            case 1:
                return new CoolFilterGroup();
            case 2:
                return new FadeFilterGroup();
            case 3:
                return new MoodFilterGroup();
            case 4:
                return new PortraitFilterGroup();
            case 5:
                return new SoftFilterGroup();
            case 6:
                return new ToneCurveFilterGroup();
            case 7:
                return new VintageFilterGroup();
            case 8:
                return new WarmFilterGroup();
            default:
                return new ah();
        }
    }

    /** Fits the filtered image into the preview area at the source's aspect ratio. */
    void adjustLayout(int width, int height) {
        if (sourceBitmap == null || width <= 0 || height <= 0) {
            return;
        }
        float ratio = sourceBitmap.getWidth() / (float) sourceBitmap.getHeight();
        int w = width;
        int h = Math.round(width / ratio);
        if (h > height) {
            h = height;
            w = Math.round(height * ratio);
        }
        ViewGroup.LayoutParams lp = gpuImageView.getLayoutParams();
        lp.width = w;
        lp.height = h;
        gpuImageView.setLayoutParams(lp);
        ViewGroup.LayoutParams cp = contentLayout.getLayoutParams();
        cp.width = w;
        cp.height = h;
        contentLayout.setLayoutParams(cp);
    }

    String makeOutputPath(String source) {
        String dir = GlobalConfig.imgDir;
        if (dir == null) {
            dir = new File(source).getParent() + File.separator;
        }
        new File(dir).mkdirs();
        return dir + FileUtils.getFileNameNoExt(FileUtils.getFileName(source)) + "_" + System.currentTimeMillis() + ".jpg";
    }

    void refreshMediaStore() {
        if (outputPath != null) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(outputPath))));
        }
    }

    void finishWithResult(boolean saved) {
        Intent data = new Intent();
        data.putExtra("img_url", outputPath);
        setResult(saved ? RESULT_OK : RESULT_CANCELED, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SUBTITLES && resultCode == RESULT_OK && data != null) {
            titleText.setText(data.getStringExtra("subtitle_cn"));
            subtitleText.setText(data.getStringExtra("subtitle_en"));
        }
    }

    private void save() {
        SystemUtils.executeTask(new ImgFilterSaveTask(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.img_filter, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
