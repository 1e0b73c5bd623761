package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.ResfragCategory;
import com.bririrex.app.ui.fragment.OnRoadFramgent;
import com.bririrex.app.ui.handlerview.OnRoadCategoryView;

/**
 * The on-road posts of one category, the one the feed tab put in OnRoadFramgent.currentCategory.
 */
public class OnRoadCategoryActivity extends AbsActionbarActivity {

    private OnRoadCategoryView categoryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onroad_category);
        setHomeEnabled(true);
        ResfragCategory category = OnRoadFramgent.currentCategory;
        if (category == null) {
            finish();
            return;
        }
        getSupportActionBar().setTitle(category.title == null ? "" : category.title);
        // The category's top posts show at once; the view then loads the rest of the category.
        categoryView = new OnRoadCategoryView(this, null, (int) category.id, category.topResFrag);
        ((ViewGroup) findViewById(R.id.category_container)).addView(categoryView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        categoryView.refreshIfEmpty();
    }

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (categoryView != null) {
            categoryView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (categoryView != null) {
            categoryView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (categoryView != null) {
            categoryView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (categoryView != null) {
            // Saves the list to the category's cache and stops listening for post changes.
            categoryView.loadData();
        }
    }
}
