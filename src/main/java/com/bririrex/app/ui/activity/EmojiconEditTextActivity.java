package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.ui.fragment.VEmojiconFragment;
import com.bririrex.app.ui.widget.emojicon.EmojiconsFragment;
import com.bririrex.app.ui.widget.emojicon.OnEmojiconBackspaceListener;
import com.bririrex.app.ui.widget.emojicon.OnEmojiconSelectedListener;
import com.bririrex.app.ui.widget.emojicon.emoji.Emojicon;

/**
 * Full comment editor over a dimmed screen: an emoji input bar (VEmojiconFragment) at the bottom.
 * Extras: "extra_spannable" (text to start with, also the result), "extra_open_face" (open the
 * emoji panel first), "extra_max_length"; the result adds "extra_submit" (sent rather than
 * dismissed) and passes every other extra (such as "extra_commentId") back.
 */
public class EmojiconEditTextActivity extends AbsActionbarActivity
        implements OnEmojiconSelectedListener, OnEmojiconBackspaceListener {
    VEmojiconFragment emojiconFragment;
    private boolean configured;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emojicon_edit_text);
        emojiconFragment = (VEmojiconFragment) getSupportFragmentManager().findFragmentById(R.id.emojicon_fragment);
        findViewById(R.id.bg_view).setOnTouchListener(new EmojiconEditTextTouchListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (configured || emojiconFragment == null || emojiconFragment.emojiconEditText == null) {
            return;
        }
        configured = true;
        Intent intent = getIntent();
        long maxLength = intent.getLongExtra("extra_max_length", 0L);
        if (maxLength > 0) {
            emojiconFragment.emojiconEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter((int) maxLength)});
        }
        String text = intent.getStringExtra("extra_spannable");
        if (text != null) {
            emojiconFragment.emojiconEditText.setString(text);
            emojiconFragment.emojiconEditText.setSelection(emojiconFragment.emojiconEditText.getText().length());
        }
        emojiconFragment.setSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitResult(true);
            }
        });
        emojiconFragment.emojiconEditText.requestFocus();
        if (intent.getBooleanExtra("extra_open_face", false)) {
            new EmojiconEditTextClickListener(this).onClick(null);
        }
    }

    /** Returns the typed text; {@code submit} says whether it is to be sent. */
    void submitResult(boolean submit) {
        Intent data = new Intent(getIntent());
        data.putExtra("extra_submit", submit);
        if (emojiconFragment != null && emojiconFragment.emojiconEditText != null) {
            data.putExtra("extra_spannable", emojiconFragment.emojiconEditText.getText().toString());
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /** An emoji tapped on the panel goes into the comment at the cursor. */
    @Override
    public void onEmojiconSelected(Emojicon emojicon) {
        EmojiconsFragment.insertEmojicon(emojiconFragment.emojiconEditText, emojicon);
    }

    /** The panel's backspace key deletes from the comment. */
    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.sendBackspace(emojiconFragment.emojiconEditText);
    }

    @Override
    public void onBackPressed() {
        submitResult(false);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.alpha_out);
    }
}
