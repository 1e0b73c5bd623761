package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.api.SubtitleApi;
import com.bririrex.app.sdk.bz.paiyouq.model.ImgSubtitles;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks or types a photo caption: a Chinese and an English line (extras and results "subtitle_cn",
 * "subtitle_en"). Suggested captions come from the server six at a time (SubtitlesLoadTask, "next"
 * pages on); "translate" fills the English line from the Chinese one (TranslateTask).
 */
public class SubtitlesActivity extends AbsActionbarActivity implements View.OnClickListener {
    SubtitleApi subtitlesService = new SubtitleApi();
    /** Next page to load, from 1. */
    int pageIndex = 1;
    List<ImgSubtitles> subtitles = new ArrayList<ImgSubtitles>();
    /** The list the item clicks read; the same list the adapter shows. */
    List<ImgSubtitles> subtitleList = subtitles;
    SubtitleAdapter adapter;
    View progressView;
    EmojiconEditText cnInput;
    EmojiconEditText enInput;
    /** Where a translation is written. */
    EmojiconEditText subtitleEditView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subtitles);
        cnInput = (EmojiconEditText) findViewById(R.id.etxt_subtitles_zh);
        enInput = (EmojiconEditText) findViewById(R.id.etxt_subtitles_en);
        subtitleEditView = enInput;
        progressView = findViewById(R.id.progress_circular);
        Intent intent = getIntent();
        String cn = intent.getStringExtra("subtitle_cn");
        String en = intent.getStringExtra("subtitle_en");
        if (cn != null) {
            cnInput.setString(cn);
        }
        if (en != null) {
            enInput.setString(en);
        }

        ListView listView = (ListView) findViewById(R.id.list_subtitles);
        adapter = new SubtitleAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SubtitlesItemClickListener(this));
        findViewById(R.id.btn_next_subtitles).setOnClickListener(this);
        findViewById(R.id.btn_translate).setOnClickListener(this);
        loadSubtitles();
    }

    void loadSubtitles() {
        SystemUtils.executeTask(new SubtitlesLoadTask(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_subtitles:
                loadSubtitles();
                break;
            case R.id.btn_translate: {
                String text = cnInput.getText().toString().trim();
                if (StringUtils.isEmpty(text)) {
                    ToastUtil.showShort(R.string.subtitles_translate_empty);
                } else {
                    SystemUtils.executeTask(new TranslateTask(this, text));
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.subtitles, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_select_complete) {
            Intent data = new Intent();
            data.putExtra("subtitle_cn", cnInput.getText().toString());
            data.putExtra("subtitle_en", enInput.getText().toString());
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
