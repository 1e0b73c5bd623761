/*
 * One reusable page for single device parameters. The mode given to the constructor picks which
 * panel is shown and which title is used, and the device's params supply the starting choices.
 * applyMode hides every panel and shows one, then bindAdapters fills all four lists whatever the
 * mode, and one ParamItemClickListener serves them all. Mode 0 shows the volume seek bar, 1 the
 * graphic quality list, 6 the storage format list, 7 the g-sensor list and 8 the cycle time list.
 */
package com.bririrex.app.ui.third.nvt;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.d.cleanup.DeviceManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.device.info.DeviceParamInfo;
import com.bririrex.app.sdk.bz.playback.manager.PlaybackManager;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.widget.VoiceSeekBar;

/**
 * The constructor takes arguments, which Android lint's ValidFragment check flags; this annotation
 * silences that check.
 */
@SuppressLint("ValidFragment")
public class NvtSettingDeviceParamsFragment extends AbsFragment{

    DeviceManager deviceManager;
    PlaybackManager settingsService;
    /**
     * Selects the panel and title; the main settings screen passes 0 and 1, and the advanced page
     * passes 6, 7 and 8.
     */
    int mode;
    Device device;
    DeviceParamInfo deviceSettings;
    private String[] labelsBrightness;
    private View root;
    protected VoiceSeekBar volumeSeek;
    private View modePanel;
    ChoiceAdapter brightnessAdapter;
    private String[] qualityLabelsArray;
    private String[] modeLabelsArray;
    private String[] resolutionLabelsArray;
    private View resolutionPanel;
    ChoiceAdapter qualityAdapter;
    ChoiceAdapter modeAdapter;
    ChoiceAdapter resolutionAdapter;
    ChoiceAdapter waterAdapter;
    ChoiceAdapter spareAdapter;
    ChoiceAdapter optionAdapter;
    ChoiceAdapter languageAdapter, exposureAdapter, videoQualityAdapter;
    private ListView resolutionList;
    private ListView modeList;
    private View switchPanel;
    private ListView switchList;
    private ListView qualityList;
    private View qualityPanel;
    LayoutInflater inflater;
    /**
     * The device's params are read at construction, so the starting choices reflect the values
     * when the page is created.
     */
    public NvtSettingDeviceParamsFragment(int mode, Device d) {
        this.mode = mode;
        deviceManager = SdkManager.getInstance().dataManager;
        settingsService = SdkManager.getInstance().pushManager;
        this.device = d;
        deviceSettings = d.params;
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    /**
     * Mode 0 and any unknown mode fall to the default and return an empty title.
     */
    @Override
    protected String getTitle() {
        String title = "";
        switch (mode) {
            case 1:
                title = getString(R.string.setting_dev_record_water);
                break;
            case 7:
                title = getString(R.string.setting_dev_format_filelength);
                break;
            case 6:
                title = getString(R.string.setting_dev_capture_mode);
                break;
            case 8:
                title = getString(R.string.setting_dev_imu_amr);
                break;
            default:
                break;
        }
        return title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        root = inflater.inflate(R.layout.setting_dev_params, null);
        this.inflater = inflater;
        bindViews();
        return root;

    }


    /**
     * applyMode must run after the panels are found, since it only toggles their visibility;
     * listeners are attached before the adapters are set.
     */
    private void bindViews() {
        volumeSeek = (VoiceSeekBar) root.findViewById(R.id.volume_seek);

        modePanel = root.findViewById(R.id.mode_panel);
        modeList = (ListView) root.findViewById(R.id.mode_list);

        resolutionPanel = root.findViewById(R.id.resolution_panel);
        resolutionList = (ListView) root.findViewById(R.id.resolution_list);

        switchPanel = root.findViewById(R.id.switch_panel);
        switchList = (ListView) root.findViewById(R.id.switch_list);

        qualityPanel = root.findViewById(R.id.quality_panel);
        qualityList = (ListView) root.findViewById(R.id.quality_list);

        applyMode();
        bindListeners();
        bindAdapters();
    }

    /**
     * 绑定adpater.
     */
    private void bindAdapters(){
        // Each adapter's starting choice comes from JsonUtils.indexOfIntAsString with the stored
        // value and a label table. Those tables list "0", "1" and onward in order, so a value's
        // text sits at the same index as the value. The g-sensor list is matched in
        // resolutionLabels, storage format in switchLabels and cycle time in qualityLabels.
        modeLabelsArray = getResources().getStringArray(R.array.graphic_qc);
        modeAdapter = new ChoiceAdapter(this, modeLabelsArray, JsonUtils.indexOfIntAsString(deviceSettings.graphicQC, modeLabels));
        modeList.setAdapter(modeAdapter);

        resolutionLabelsArray = getResources().getStringArray(R.array.gsensor);
        resolutionAdapter = new ChoiceAdapter(this, resolutionLabelsArray, JsonUtils.indexOfIntAsString(deviceSettings.gSensor, resolutionLabels));
        resolutionList.setAdapter(resolutionAdapter);

        labelsBrightness = getResources().getStringArray(R.array.file_storage_type);
        brightnessAdapter = new ChoiceAdapter(this, labelsBrightness, JsonUtils.indexOfIntAsString(deviceSettings.sdcardFormatType, switchLabels));
        switchList.setAdapter(brightnessAdapter);

        qualityLabelsArray = getResources().getStringArray(R.array.cycle_time);
        qualityAdapter = new ChoiceAdapter(this, qualityLabelsArray, JsonUtils.indexOfIntAsString(deviceSettings.cycleRecordTime, qualityLabels));
        qualityList.setAdapter(qualityAdapter);
    }

    private void bindListeners(){
        ParamItemClickListener listener = new ParamItemClickListener(this);
        modeList.setOnItemClickListener(listener);
        switchList.setOnItemClickListener(listener);
        qualityList.setOnItemClickListener(listener);
        resolutionList.setOnItemClickListener(listener);
    }

    /**
     * 根据传入的mode,展示对应的内容
     */
    private void applyMode(){
        // Every panel is hidden first, so exactly one stays visible for modes 0, 1, 6, 7 and 8,
        // and none for any other mode.
        volumeSeek.setVisibility(View.GONE);
        modePanel.setVisibility(View.GONE);
        resolutionPanel.setVisibility(View.GONE);
        switchPanel.setVisibility(View.GONE);
        qualityPanel.setVisibility(View.GONE);
        switch (mode) {
            case 0:
                volumeSeek.setVisibility(View.VISIBLE);
                break;
            case 1:
                modePanel.setVisibility(View.VISIBLE);
                break;
            case 6:
                switchPanel.setVisibility(View.VISIBLE);
                break;
            case 7:
                resolutionPanel.setVisibility(View.VISIBLE);
                break;
            case 8:
                qualityPanel.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Each int table pairs by index with the label table after it: entry i holds i and its text,
     * so qualityValues[2] is 2 and qualityLabels[2] is "2". bindAdapters reads modeLabels,
     * resolutionLabels, switchLabels and qualityLabels.
     */
    public static int[] modeValues = {0,1,2,3,4};
    public static String[] modeLabels = {"0","1","2","3","4"};
    public static int[] brightnessValues = {0,1,2,3,4,5};
    public static String[] brightnessLabels = {"0","1","2","3","4","5"};
    public static int[] volumeValues = {0,1,2,3,4,5,6,7,8};
    public static String[] volumeLabels = {"0","1","2","3","4","5","6","7","8"};
    /**
     * switchLabels has two entries, "0" and "1", and is the table the storage-format choice is
     * matched against.
     */
    public static int[] switchValues = {0,1};
    public static String[] switchLabels = {"0","1"};
    public static int[] qualityValues = {0,1,2,3};
    public static String[] qualityLabels = {"0","1","2","3"};
    public static int[] resolutionValues = {0,1,2,3};
    public static String[] resolutionLabels = {"0","1","2","3"};
}
