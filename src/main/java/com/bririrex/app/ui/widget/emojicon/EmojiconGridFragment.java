package com.bririrex.app.ui.widget.emojicon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bririrex.app.R;
import com.bririrex.app.ui.widget.emojicon.emoji.Emojicon;

/**
 * One page of the emoji panel: a grid of emoji; a tap is passed to the activity when it
 * implements OnEmojiconSelectedListener.
 */
public class EmojiconGridFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String ARG_EMOJICONS = "emojicons";
    private Emojicon[] data;

    public static EmojiconGridFragment newInstance(Emojicon[] emojicons) {
        EmojiconGridFragment fragment = new EmojiconGridFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_EMOJICONS, emojicons);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.emoji_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GridView gridView = (GridView) view.findViewById(R.id.Emoji_GridView);
        Object[] items = (Object[]) getArguments().getSerializable(ARG_EMOJICONS);
        data = new Emojicon[items == null ? 0 : items.length];
        for (int i = 0; i < data.length; i++) {
            data[i] = (Emojicon) items[i];
        }
        gridView.setAdapter(new EmojiconArrayAdapter(view.getContext(), data));
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Emojicon emojicon = (Emojicon) parent.getItemAtPosition(position);
        if (getActivity() instanceof OnEmojiconSelectedListener) {
            ((OnEmojiconSelectedListener) getActivity()).onEmojiconSelected(emojicon);
        }
    }
}
