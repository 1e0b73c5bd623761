/*
 * Emoji picker fragment. It builds a ViewPager of five EmojiconGridFragment pages, one each for
 * People, Nature, Objects, Places and Symbols, with one tab view per page. Tab clicks and page
 * changes keep exactly one tab selected through currentPage. The backspace key is handled by
 * RepeatTouchListener and BackspaceRepeatListener. The static helpers let the host activity insert
 * an emoji into an EditText or send it a delete.
 */
package com.bririrex.app.ui.widget.emojicon;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bririrex.app.R;
import com.bririrex.app.ui.widget.emojicon.emoji.Emojicon;
import com.bririrex.app.ui.widget.emojicon.emoji.Nature;
import com.bririrex.app.ui.widget.emojicon.emoji.Objects;
import com.bririrex.app.ui.widget.emojicon.emoji.People;
import com.bririrex.app.ui.widget.emojicon.emoji.Places;
import com.bririrex.app.ui.widget.emojicon.emoji.Symbols;

import java.util.Arrays;

/**
 * Provides input of emojicons
 *
 */
public class EmojiconsFragment extends Fragment implements OnPageChangeListener {

	/**
	 * The listener is set in onAttach from the activity and cleared in onDetach.
	 */
	OnEmojiconBackspaceListener listener;

	private View[] emojiTabs;
	/**
	 * A value of -1 means no tab has been selected yet.
	 */
	private int currentPage = -1;

	/**
	 * Send backspace to EditText
	 */
	public static void sendBackspace(EditText editText) {
		// A single key-down DEL event (action 0) is dispatched, without a matching key-up.
		KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
				KeyEvent.KEYCODE_ENDCALL);
		editText.dispatchKeyEvent(event);
	}

	/**
	 * Input emojicon to EditText
	 * 
	 * @param editText
	 *            EditText to input emojicon
	 * @param emojicon
	 *            emojicon to input
	 */
	public static void insertEmojicon(EditText editText, Emojicon emojicon) {
		if (editText == null || emojicon == null)
			return;

		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		// A negative selection start means there is no cursor, so the emoji goes at the end of the
		// text. Otherwise it replaces the selected range, and min and max handle a selection that
		// runs backwards.
		if (start < 0) {
			editText.append(emojicon.getEmoji());
		} else {
			editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
		}
	}

	// support-v4 r7 nests no fragments, so this fragment never has a parent fragment.
	private Fragment getParentFragment() {
		return null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// getParentFragment here always returns null, so unless the activity implements the
		// interface, attaching throws.
		if (getActivity() instanceof OnEmojiconBackspaceListener) {
			listener = (OnEmojiconBackspaceListener) getActivity();
		} else if (getParentFragment() instanceof OnEmojiconBackspaceListener) {
			listener = (OnEmojiconBackspaceListener) getParentFragment();
		} else {
			throw new IllegalArgumentException(activity + " must implement interface "
					+ OnEmojiconBackspaceListener.class.getSimpleName());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.emojicons, container, false);

		ViewPager pager = (ViewPager) view.findViewById(R.id.emojis_pager);
		pager.setOnPageChangeListener(this);
		// The page order is fixed and must match the tab indices 0 to 4 used below.
		EmojiconPagerAdapter emojiPagerAdapter = new EmojiconPagerAdapter(getFragmentManager(),
				Arrays.asList(
						EmojiconGridFragment.newInstance(People.DATA), 
						EmojiconGridFragment.newInstance(Nature.DATA),
						EmojiconGridFragment.newInstance(Objects.DATA),
						EmojiconGridFragment.newInstance(Places.DATA),
						EmojiconGridFragment.newInstance(Symbols.DATA)
				));
		pager.setAdapter(emojiPagerAdapter);

		emojiTabs = new View[5];
		emojiTabs[0] = view.findViewById(R.id.emojis_tab_0_person);
		emojiTabs[1] = view.findViewById(R.id.emojis_tab_1_nature);
		emojiTabs[2] = view.findViewById(R.id.emojis_tab_2_objects);
		emojiTabs[3] = view.findViewById(R.id.emojis_tab_3_places);
		emojiTabs[4] = view.findViewById(R.id.emojis_tab_4_symbols);

		for (int i = 0; i < emojiTabs.length; i++) {
			final int position = i;
			emojiTabs[i].setOnClickListener(new PageClickListener(this,pager,position));
		}
		// Delete key events
		View backSpace = view.findViewById(R.id.emojis_rbackspace);
		// Presses on the backspace view are handled by RepeatTouchListener, which calls
		// BackspaceRepeatListener.
		backSpace.setOnTouchListener(new RepeatTouchListener(1000, 50, new BackspaceRepeatListener(this)));

		// The first tab is highlighted directly, because currentPage starts at -1 and the first
		// page is marked only through this call.
		onPageSelected(0);
		return view;
	}

	@Override
	public void onDetach() {
		listener = null;
		super.onDetach();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(final int i) {
		// Selecting the page that is already current does nothing. Indices outside 0 to 4 are
		// ignored.
		if(currentPage != i){
			switch (i) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				// This check skips the deselect step on the first call, when currentPage is still
				// -1.
				if (currentPage >= 0 && currentPage < emojiTabs.length) {
					emojiTabs[currentPage].setSelected(false);
				}
				emojiTabs[i].setSelected(true);
				currentPage = i;
				break;
			default:
				break;
			}
		}
	}
}
