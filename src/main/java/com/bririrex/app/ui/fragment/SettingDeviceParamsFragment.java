/*
 * Shows one group of device settings chosen by mode: a sound seek bar for 0, a voice panel for 1,
 * the mic option list for 3 and the encode option list for 4. onCreateView inflates the layout and
 * runs bindViews. bindViews finds the views, hides every panel and shows the one for mode,
 * attaches the listeners, and then fills the seek bar, both lists and the encode summary from
 * deviceInfo.params. Every widget is filled whatever the mode; only its visibility depends on
 * mode.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.d.cleanup.DeviceManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.device.info.DeviceParamInfo;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.ui.widget.OptionAdapter2;
import com.bririrex.app.ui.widget.VoiceSeekBar;

public class SettingDeviceParamsFragment extends AbsFragment{
    String[] firstItems;
    OptionAdapter2 firstAdapter;
    private ListView firstListView;
    private ListView secondListView;
    private String[] secondItems;
    OptionAdapter2 secondAdapter;
    private LayoutInflater layoutInflater;
    private View rootView;
    private View voiceContainer;
    private ListView paramListView;
    protected VoiceSeekBar voiceSeekBar;
    TextView summaryView;
    TextView titleView;
    String timeFormat = "";

    /**
     * Chooses both the visible panel and the title; a value other than 0, 1, 3 or 4 hides every
     * panel.
     */
    int mode;

    Device deviceInfo;
    DeviceManager deviceManager;

    /**
     * The device is kept by reference, and its params are read only later, when bindData runs from
     * onCreateView.
     */
    public SettingDeviceParamsFragment(int mode, Device deviceInfo) {
        this.mode = mode;
        this.deviceManager = SdkManager.getInstance().dataManager;
        this.deviceInfo = deviceInfo;
    }

    @Override
    protected String getTitle() {
        // Stays null for mode 1 and for any mode without a branch, so those screens get a null
        // title.
        String title = null;
        if (mode == 0) {
            title = loadString(R.string.setting_sound_title);
        }else if (4 == mode) {
            title = loadString(R.string.setting_encode_title);
        }else if (3 == mode) {
            title = loadString(R.string.setting_mic_title);
        }
        return title;
    }

    /**
     * Listeners are set before data so both lists are wired when adapters arrive.
     */
    private void bindViews() {
        voiceSeekBar = (VoiceSeekBar)rootView.findViewById(R.id.voice_seek);
        firstListView = (ListView) rootView.findViewById(R.id.list_first);
        summaryView = (TextView) rootView.findViewById(R.id.text_summary);
        titleView = (TextView) rootView.findViewById(R.id.text_title);
        secondListView = (ListView) rootView.findViewById(R.id.list_second);
        voiceContainer = rootView.findViewById(R.id.voice_container);
        paramListView = (ListView) rootView.findViewById(R.id.params_list);
        updateVisibility();
        initListeners();
        bindData();
    }

    private void updateVisibility() {
        // Everything starts hidden so that only the matching branch below shows a panel; an
        // unmatched mode such as 2 leaves all four hidden.
        voiceSeekBar.setVisibility(View.GONE);
        voiceContainer.setVisibility(View.GONE);
        rootView.findViewById(R.id.layout_first).setVisibility(View.GONE);
        rootView.findViewById(R.id.layout_second).setVisibility(View.GONE);

        // 按模式只显示对应的设置项
        if (mode == 0) {
            voiceSeekBar.setVisibility(View.VISIBLE);
        }else if (mode == 1) {
            voiceContainer.setVisibility(View.VISIBLE);
        }else if (mode == 3) {
            rootView.findViewById(R.id.layout_second).setVisibility(View.VISIBLE);
        }else if (mode == 4) {
            rootView.findViewById(R.id.layout_first).setVisibility(View.VISIBLE);
        }
    }

    private void bindData() {
        timeFormat = loadString(R.string.setting_encode_time_format);

        // params must be non-null here, because sound, graphicQC and displayMode are all read from
        // it.
        DeviceParamInfo deviceParams = deviceInfo.params;
        voiceSeekBar.setVoice(deviceParams.sound);

        firstItems = getResources().getStringArray(R.array.helmet_encode);
        // graphicQC is both the selected position in the adapter and the index into firstItems for
        // the title, so it must be a valid position in the helmet_encode array.
        firstAdapter = new OptionAdapter2(getActivity(), firstItems, R.layout.item_textview, deviceParams.graphicQC);
        firstListView.setAdapter(firstAdapter);
        // The computed length is multiplied by 1000 before formatting, so a result of 90 is passed
        // to formatElapsedTime as 90000.
        int length = deviceParams.calcBitrate(deviceParams.graphicQC, false);
        String encodeSummay = loadString(R.string.setting_encode_title);
        // timeFormat is loaded just above from setting_encode_time_format and takes the formatted
        // duration as its only argument.
        String time = String.format(timeFormat, String.valueOf(DateUtils.formatElapsedTime(length * 1000)));
        titleView.setText(encodeSummay + ": " + firstItems[deviceParams.graphicQC]);
        summaryView.setText(time);

        secondItems = getResources().getStringArray(R.array.helmet_mic);
        // displayMode marks the selected row of the mic list, which is the panel shown in mode 3.
        secondAdapter = new OptionAdapter2(getActivity(), secondItems, R.layout.item_textview, deviceParams.displayMode);
        secondListView.setAdapter(secondAdapter);
    }

    private void initListeners() {
        // A single listener instance serves both lists, and the seek bar gets its own change
        // listener; both are built with this fragment.
        ParamsItemClickListener listener = new ParamsItemClickListener(this);
        firstListView.setOnItemClickListener(listener);
        secondListView.setOnItemClickListener(listener);
        voiceSeekBar.setOnVoiceChangeListener(new SpeakerVoiceChangeListener(this));
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        // Data is bound once, from onCreateView, and is not reloaded on resume.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without a parent, so it is not attached to container here; the
        // view returned from onCreateView is attached by the framework.
        rootView = inflater.inflate(R.layout.fragment_setting_params, null);

        layoutInflater = inflater;

        bindViews();

        return rootView;
    }

}
