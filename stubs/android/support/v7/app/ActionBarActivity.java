// Stand-in for appcompat-v7's ActionBarActivity: a support-v4 FragmentActivity whose support action
// bar and action modes are the framework's own (getActionBar / startActionMode) behind the v7 types.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public class ActionBarActivity extends FragmentActivity {
    private ActionBar supportActionBar;

    public ActionBar getSupportActionBar() {
        if (supportActionBar == null && getActionBar() != null) {
            supportActionBar = new ActionBar(this, getActionBar());
        }
        return supportActionBar;
    }

    public ActionMode startSupportActionMode(final ActionMode.Callback callback) {
        final ActionMode[] wrapper = new ActionMode[1];
        android.view.ActionMode started = startActionMode(new android.view.ActionMode.Callback() {
            private ActionMode wrap(android.view.ActionMode mode) {
                if (wrapper[0] == null) {
                    wrapper[0] = new ActionMode(mode);
                }
                return wrapper[0];
            }

            @Override
            public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                return callback.onCreateActionMode(wrap(mode), menu);
            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                return callback.onPrepareActionMode(wrap(mode), menu);
            }

            @Override
            public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
                return callback.onActionItemClicked(wrap(mode), item);
            }

            @Override
            public void onDestroyActionMode(android.view.ActionMode mode) {
                callback.onDestroyActionMode(wrap(mode));
            }
        });
        return started == null ? null : wrapper[0];
    }
}
