// Stand-in for appcompat-v7's ActionMode: wraps the framework android.view.ActionMode that
// ActionBarActivity.startSupportActionMode starts.
package android.support.v7.view;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class ActionMode {
    public interface Callback {
        boolean onCreateActionMode(ActionMode mode, Menu menu);

        boolean onPrepareActionMode(ActionMode mode, Menu menu);

        boolean onActionItemClicked(ActionMode mode, MenuItem item);

        void onDestroyActionMode(ActionMode mode);
    }

    private final android.view.ActionMode mode;

    public ActionMode(android.view.ActionMode mode) {
        this.mode = mode;
    }

    public void setTitle(CharSequence title) {
        mode.setTitle(title);
    }

    public MenuInflater getMenuInflater() {
        return mode.getMenuInflater();
    }

    public void finish() {
        mode.finish();
    }
}
