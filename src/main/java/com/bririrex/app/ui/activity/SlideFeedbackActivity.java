/*
 * Collects user feedback text and submits it in a background task from the action bar menu.
 * Whitespace-only text is rejected with a toast, and nothing is sent when the login check returns
 * true.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.LoginChecker;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;

public class SlideFeedbackActivity extends AbsActionbarActivity {
	private EmojiconEditText feedbackInput;

	private InputMethodManager inputMethodManager;

	private void sendFeedback() {
		// The keyboard is hidden before validation, so it also closes when the text is rejected.
		hideKeyboard();
		String rawText = feedbackInput.getString();
		if (StringUtils.isEmpty(StringUtils.removeWhitespace(rawText))) {
			ToastUtil.showShort(R.string.connect_feedback_input_none);
			return;
		}
		// When checkLogin returns true, the feedback is not sent.
		if (LoginChecker.checkLogin(this))
			return;
		SystemUtils.executeTask(new SlideFeedbackSubmitTask(this, rawText));
	}

	private void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(feedbackInput.getWindowToken(), 0);
	}

	@Override
	protected boolean shouldRefreshStatus() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(R.string.slide_setting_feedback);
		// The keyboard stays hidden when the screen opens, until the user taps the field.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setContentView(R.layout.slide_setting_feedback_layout);
		feedbackInput = (EmojiconEditText) findViewById(R.id.user_input_feedback);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.feedback, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Send and home are handled here and return true; other items go to the superclass.
		switch (item.getItemId()) {
		case R.id.menu_feedback:
			sendFeedback();
			break;
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
