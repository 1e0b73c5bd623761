// Stand-in for appcompat-v7's ActionBar: forwards titles, display options, custom views, list and tab
// navigation to the activity's framework android.app.ActionBar; tab callbacks get a support-v4
// FragmentTransaction that is committed after the callback.
package android.support.v7.app;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

public class ActionBar {
    public static final int NAVIGATION_MODE_STANDARD = android.app.ActionBar.NAVIGATION_MODE_STANDARD;
    public static final int NAVIGATION_MODE_TABS = android.app.ActionBar.NAVIGATION_MODE_TABS;
    public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

    public interface TabListener {
        void onTabSelected(Tab tab, FragmentTransaction ft);

        void onTabUnselected(Tab tab, FragmentTransaction ft);

        void onTabReselected(Tab tab, FragmentTransaction ft);
    }

    public interface OnNavigationListener {
        boolean onNavigationItemSelected(int itemPosition, long itemId);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /** Gravity of the custom view inside the bar, as in the support library. */
        public int gravity = android.view.Gravity.NO_GRAVITY;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    public class Tab {
        private final android.app.ActionBar.Tab tab;

        Tab(android.app.ActionBar.Tab tab) {
            this.tab = tab;
        }

        public Tab setText(CharSequence text) {
            tab.setText(text);
            return this;
        }

        public int getPosition() {
            return tab.getPosition();
        }

        public Tab setTabListener(final TabListener listener) {
            tab.setTabListener(new android.app.ActionBar.TabListener() {
                @Override
                public void onTabSelected(android.app.ActionBar.Tab t, android.app.FragmentTransaction unused) {
                    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                    listener.onTabSelected(Tab.this, ft);
                    commit(ft);
                }

                @Override
                public void onTabUnselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction unused) {
                    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                    listener.onTabUnselected(Tab.this, ft);
                    commit(ft);
                }

                @Override
                public void onTabReselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction unused) {
                    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                    listener.onTabReselected(Tab.this, ft);
                    commit(ft);
                }
            });
            return this;
        }
    }

    private final ActionBarActivity activity;
    private final android.app.ActionBar bar;

    ActionBar(ActionBarActivity activity, android.app.ActionBar bar) {
        this.activity = activity;
        this.bar = bar;
    }

    private static void commit(FragmentTransaction ft) {
        if (!ft.isEmpty()) {
            ft.commit();
        }
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void setTitle(int resId) {
        bar.setTitle(resId);
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public void setDisplayShowTitleEnabled(boolean enabled) {
        bar.setDisplayShowTitleEnabled(enabled);
    }

    public void setDisplayOptions(int options) {
        bar.setDisplayOptions(options);
    }

    public void setCustomView(View view, LayoutParams params) {
        bar.setCustomView(view, new android.app.ActionBar.LayoutParams(params.width, params.height, params.gravity));
    }

    public void setNavigationMode(int mode) {
        bar.setNavigationMode(mode);
    }

    public void setSelectedNavigationItem(int position) {
        bar.setSelectedNavigationItem(position);
    }

    public void setListNavigationCallbacks(SpinnerAdapter adapter, final OnNavigationListener listener) {
        bar.setListNavigationCallbacks(adapter, new android.app.ActionBar.OnNavigationListener() {
            @Override
            public boolean onNavigationItemSelected(int itemPosition, long itemId) {
                return listener.onNavigationItemSelected(itemPosition, itemId);
            }
        });
    }

    public Tab newTab() {
        return new Tab(bar.newTab());
    }

    public void addTab(Tab tab) {
        bar.addTab(tab.tab);
    }

    public void hide() {
        bar.hide();
    }

    public void show() {
        bar.show();
    }
}
