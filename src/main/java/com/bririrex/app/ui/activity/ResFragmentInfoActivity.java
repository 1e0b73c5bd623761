package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.StringUtils;

/**
 * Edits a post's title (extra "extra_resfrag") together with its code of at least six characters
 * (a tick shows once it is long enough) and hands both back to the caller.
 */
public class ResFragmentInfoActivity extends AbsActionbarActivity {

    EditText inputView;
    EditText codeInput;
    View checkIcon;
    private Resfrag resfrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resfrag_info);
        getSupportActionBar().setTitle(R.string.resfrag_info_title);
        setHomeEnabled(true);
        resfrag = (Resfrag) getIntent().getParcelableExtra("extra_resfrag");
        inputView = (EditText) findViewById(R.id.title_edit);
        codeInput = (EditText) findViewById(R.id.code_edit);
        checkIcon = findViewById(R.id.check_icon);
        checkIcon.setVisibility(View.INVISIBLE);
        if (resfrag != null && resfrag.title != null) {
            inputView.setText(resfrag.title);
        }
        inputView.setOnFocusChangeListener(new ResInfoFocusListener(this));
        codeInput.addTextChangedListener(new ResInfoTextWatcher(this));
    }

    private boolean validateInput() {
        if (StringUtils.isEmpty(inputView.getText().toString().trim())) {
            inputView.requestFocus();
            inputView.setError(getString(R.string.common_not_empty_prompt));
            return false;
        }
        if (codeInput.getText().toString().length() < 6) {
            codeInput.requestFocus();
            codeInput.setError(getString(R.string.resfrag_info_code_short));
            return false;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_account_update, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.update:
                if (validateInput()) {
                    Intent data = new Intent();
                    data.putExtra("Resfrag.id", resfrag == null ? -1L : resfrag.id);
                    data.putExtra("Resfrag.title", inputView.getText().toString().trim());
                    data.putExtra("extra_code", codeInput.getText().toString());
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }
}
