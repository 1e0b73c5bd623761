/*
 * Hosts a chat input bar with an edit box, a send button and a button that swaps the soft keyboard
 * for an emoji panel. onViewCreated looks up the views and then wires the focus, toggle and text
 * listeners, so the public methods only work after the view exists. The emojiShown flag and the
 * toggle icon track which input is showing. Any registered OnPanelActionListener is called each
 * time showEmojicon or hideEmojicons runs. The panel is an EmojiconsFragment created on first use
 * inside emojicon_container and afterwards only shown or hidden.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.TextTagUtils;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.app.ui.widget.emojicon.EmojiconsFragment;

public class VEmojiconFragment extends AbsFragment{

    private ImageView emojiToggleButton;
    private OnPanelActionListener emojiconListener;
    private InputMethodManager inputMethodManager2;
    private TextWatcher textWatcher;
    public EmojiconEditText emojiconEditText;
    public TextView emojiTextView;
    private Context context;
    private FragmentManager fragmentManager;
    private View.OnClickListener emojiToggleListener;
    private View.OnClickListener sendClickListener;
    private EmojiconsFragment emojiconsFragment;

    /**
     * Assigned in onViewCreated; setSendClickListener dereferences it, so calling that method
     * earlier throws NullPointerException.
     */
    Button sendButton;

    /**
     * True while the emoji panel is meant to be visible; set by showEmojicon and
     * showEmojiconFragment, cleared by hideEmojicons.
     */
    boolean emojiShown = false;

    /**
     * 初始化事件
     */
    private void initListeners() {
        emojiconEditText.setOnFocusChangeListener(new EmojiFocusListener(this));

        // 切换表情按键
        emojiToggleListener = new EmojiToggleClickListener(this);
        emojiToggleButton.setOnClickListener(emojiToggleListener);

        textWatcher = new EmojiTextWatcher(this);

        // The watcher is kept in a field so onDestroy can detach it.
        emojiconEditText.addTextChangedListener(textWatcher);
    }

    /**
     * 发送事件
     */
    public void setSendClickListener(View.OnClickListener listener) {
        sendClickListener = listener;
        sendButton.setOnClickListener(sendClickListener);
    }

    /**
     * 显示表情集
     */
    public void showEmojicon(View v) {
        // A null view does nothing and leaves emojiShown and the icon unchanged.
        if (v != null) {
            emojiShown = true;
            if (emojiconListener != null) {
                // The flag is set first, so a listener that calls isEmojiconShown already sees
                // true.
                emojiconListener.onAction();
            }
            emojiconEditText.requestFocus();
            emojiToggleButton.setImageResource(R.drawable.emojicon_keyboard_icon);
            // The keyboard is hidden through the passed view's window token before the panel is
            // shown, so the two do not appear together.
            inputMethodManager2.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            showEmojiconFragment();
        }
    }

    /**
     * 表情集显示或隐藏时的监听
     */
    public void setEmojiconListener(OnPanelActionListener listener) {
        emojiconListener = listener;
    }

    /**
     * 切换键盘
     */
    public void toggleKeyboard(View v) {
        // Delegates to the input method manager's toggle, which shows the keyboard when it is
        // hidden and hides it when it is shown; it does not change emojiShown or the icon.
        inputMethodManager2.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏表情集
     */
    public void hideEmojicons() {
        emojiToggleButton.setImageResource(R.drawable.emoji_open);
        emojiShown = false;
        if (emojiconListener != null) {
            emojiconListener.onAction();
        }
        if (emojiconsFragment != null) {
            // Before the panel is first created there is nothing to hide, so only the icon, the
            // flag and the listener change.
            fragmentManager.beginTransaction().hide(emojiconsFragment).commit();
        }
        emojiconEditText.requestFocus();
    }

    public void showEmojiconFragment() {
        emojiShown = true;
        TextTagUtils.hasTag(emojiconEditText.getText().toString());
        // The first call creates the panel and replaces the container's contents with it; later
        // calls reuse the same instance and only show it.
        if (emojiconsFragment == null) {
            emojiconsFragment = new EmojiconsFragment();
            fragmentManager.beginTransaction().replace(R.id.emojicon_container, emojiconsFragment)
                    .commit();
        } else {
            fragmentManager.beginTransaction().show(emojiconsFragment).commit();
        }
    }

    /** Switches between the emoji panel and the keyboard, as the panel's toggle button does. */
    public void toggle() {
        // Depends on initListeners having run, since emojiToggleListener is null until then.
        emojiToggleListener.onClick(emojiToggleButton);
    }

    public boolean isEmojiconShown() {
        return emojiShown;
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewContainer = inflater.inflate(R.layout.emojicon_fragment, container, false);
        return viewContainer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both checks guard against onDestroy running for a fragment whose view was never created.
        if (emojiconEditText != null && textWatcher != null) {
            emojiconEditText.removeTextChangedListener(textWatcher);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        // The panel transactions use the fragment manager this fragment belongs to, not a child
        // manager.
        fragmentManager = getFragmentManager();
        inputMethodManager2 = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        emojiToggleButton = (ImageView) view.findViewById(R.id.tog_emojicon);
        sendButton = (Button) view.findViewById(R.id.send_button);
        emojiconEditText = (EmojiconEditText) view.findViewById(R.id.emojiconEditText);
        emojiTextView = (TextView) view.findViewById(R.id.chat_text);
        // Must come after the lookups, because the listeners are attached to the views found
        // above.
        initListeners();
    }
}
