/*
 * Lists the unit choices from a string array and notes which unit is currently stored in the
 * locale manager's config. onCreateView stores the inflater, gets the settings object and inflates
 * the layout, then initUnitList hands this fragment to a ParamUnitAdapter and a
 * ParamUnitItemClickListener. Those classes reach back into the package-private fields (unitNames,
 * selectedUnit, inflater, appSettings), so the fields must be filled before the list is first
 * drawn. styleListItem sizes a row holder for the current orientation, and a configuration change
 * asks the adapter to redraw its rows.
 */
package com.bririrex.app.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.LocaleManager;
import com.bririrex.app.ui.activity.AbsActionbarActivity;

/**
 * 单位设置
 *
 */
public class SettingAppParamUnitFragment extends AbsFragment {
    /**
     * Null until initUnitList runs from onCreateView.
     */
    String[] unitNames;
    LayoutInflater inflater;
    LocaleManager appSettings;
    ParamUnitAdapter adapter;
    /**
     * Holds config.paraUnit once initUnitList has run.
     */
    int selectedUnit = 0;
    private View rootView;
    private ListView listView;

    /**
     * Landscape takes the padding_height/item_height dimens with the middle font, and portrait
     * takes the _width dimens with the large font. The host activity must be an
     * AbsActionbarActivity, and nameView's parent must be a LinearLayout, or the casts throw
     * ClassCastException.
     */
    void styleListItem(ParamUnitViewHolder holder) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.nameView.getLayoutParams();
        int rootPadding, rowHeight;
        float fontSize;

        if (((AbsActionbarActivity) activity).isLandscapeScreen()) {
            rootPadding = getResources().getDimensionPixelSize(R.dimen.menu_item_padding_height);
            rowHeight = getResources().getDimensionPixelSize(R.dimen.menu_item_height);
            fontSize = getResources().getDimension(R.dimen.font_size_middle);
        } else {
            rootPadding = getResources().getDimensionPixelSize(R.dimen.menu_item_padding_width);
            rowHeight = getResources().getDimensionPixelSize(R.dimen.menu_item_width);
            fontSize = getResources().getDimension(R.dimen.font_size_large);
        }

        layoutParams.height = rowHeight;
        // Leaves a one-pixel gap above each row.
        layoutParams.topMargin = 1;

        holder.rootView.setPadding(rootPadding, 0, rootPadding, 0);
        holder.nameView.setLayoutParams(layoutParams);
        // getDimension already returns pixels, so the size is set as PX to keep it from being
        // scaled a second time.
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.touying_unit);
    }

    private void initUnitList() {
        // Relies on appSettings having been assigned first in onCreateView.
        selectedUnit = appSettings.config.paraUnit;
        unitNames = getActivity().getResources().getStringArray(
            R.array.setting_app_unit_items);
        adapter = new ParamUnitAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ParamUnitItemClickListener(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Assumes onCreateView has already built the adapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;

        // Must be set before initUnitList reads config.paraUnit.
        appSettings = SdkManager.getInstance().localeManager;

        rootView = inflater.inflate(R.layout.settings_app_unit, null);
        listView = (ListView) rootView.findViewById(R.id.param_unit_list);
        initUnitList();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the Custom_NE product shows the up arrow and the title on resume.
        if (GlobalConfig.productType == ProductType.Custom_NE) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            setTitleVisible(true);
        }
    }

}
