/*
 * Shows the language choices as a list built by LanguageMgr from two parallel string arrays, with
 * an adapter and an item-click listener that both receive this fragment. findCurrentLanguage
 * records the row matching the current locale in selectedIndex. adjustItemLayout sizes a row from
 * the current orientation, and applyLocale switches the app language and restarts MainActivity.
 * onConfigurationChanged makes the adapter rebind its rows.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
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
import com.bririrex.app.sdk.locale.LanguageMgr;
import com.bririrex.app.sdk.locale.LocaleItem;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.connect.ErrorCodeStrings;

import java.util.Locale;

/**
 * 语言设置
 */
public class SettingAppLanguageFragment extends AbsFragment {    
    private ListView listView;
    private SettingAppLanguageAdapter languageAdapter;
	private SettingAppFramgent parentFragment;
    LocaleItem[] languages;
    LayoutInflater inflater;
    private Locale currentLocale;
	/**
	 * Stays 0, the first entry, when no locale is set or none matches.
	 */
	int selectedIndex = 0;
    
    /**
     * Uses the same sizing as the mode list: landscape dimens or the _vertical ones, a pixel font
     * size, and the name view must sit in a LinearLayout. Unlike that list, no top margin is set.
     */
    void adjustItemLayout(ItemViewHolder holder) {
	    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.nameView.getLayoutParams();
	    int padding = 0, height = 0;
	    float fontSize = 0;
    	
	    if (((AbsActionbarActivity)activity).isLandscapeScreen()) {
	        padding = getResources().getDimensionPixelSize(R.dimen.setting_app_right_panel_item_left_right_padding);
	        fontSize = getResources().getDimension(R.dimen.description_text_size);
	        height = getResources().getDimensionPixelSize(R.dimen.setting_app_right_panel_item_height);
	    } else {
	        padding = getResources().getDimensionPixelSize(R.dimen.setting_app_right_panel_item_left_right_padding_vertical);
	        fontSize = getResources().getDimension(R.dimen.description_text_size_vertical);
	        height = getResources().getDimensionPixelSize(R.dimen.setting_app_right_panel_item_height_vertical);
	    }
	    params.height = height;
	    holder.rootView.setPadding(padding, 0, padding, 0);
	    
	    holder.nameView.setLayoutParams(params);
	    holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
	}
    
	//国际化
    void applyLocale(Locale selected) {
        // The new locale is stored before the error strings are reloaded from the activity.
        SdkManager.getInstance().localeManager.setLocale(selected);
        ErrorCodeStrings.loadErrorStrings(getActivity());
        
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task instead of
        // stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   
        startActivity(intent);
    }
    
    private void bindListeners() {
        listView.setOnItemClickListener(new SettingAppLanguageItemClickListener(this));
    }
    
    //找当前语言的位置
    private void findCurrentLanguage() {
        // Needs languages to be built already. The comparison uses Locale.equals, so every part of
        // the locale must match.
        currentLocale = SdkManager.getInstance().localeManager.getLocale();
        if(currentLocale != null) {
            for(int i = 0; i < languages.length; i++) {
                if(languages[i].getLocale().equals(currentLocale)) {
                	selectedIndex = i;
                    break;
                }
            }
        }
    }
    
    /**
     * Empty constructor so the framework can re-create the fragment; parentFragment stays null in
     * that case.
     */
    public SettingAppLanguageFragment() {
    }
    
    public SettingAppLanguageFragment(SettingAppFramgent fragment) {
        parentFragment = fragment;
    }
    
    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }
    
    @Override
    protected String getTitle() {
        return loadString(R.string.setting_language);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Makes the list rebind its rows after an orientation or other configuration change.
        languageAdapter.notifyDataSetChanged();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        View view = this.inflater.inflate(R.layout.setting_language, null);
        
        String[] models = getActivity().getResources().getStringArray(R.array.locale_models_name);
        String[] countrys = getActivity().getResources().getStringArray(R.array.locale_countrys);
        // Built before findCurrentLanguage, which walks this array.
        languages = LanguageMgr.buildLocaleList(getActivity(), models, countrys);
        
        listView = (ListView) view.findViewById(R.id.setting_language_list);
        languageAdapter = new SettingAppLanguageAdapter(this);
        listView.setAdapter(languageAdapter);
        bindListeners();
        findCurrentLanguage();
        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Custom_NE builds show the up arrow and title on this page; SettingAppFramgent.handleBack
        // hides the arrow again when it pops the last page.
        if(GlobalConfig.productType == ProductType.Custom_NE){
			actionBar.setDisplayHomeAsUpEnabled(true);
			setTitleVisible(true);
		}
    }
}
