// Stand-in for ShareSDK's OnekeyShare panel. No ShareSDK platform is available, so show() lists only
// the custom logos the app added (its own share targets) in a dialog; picking one runs the app's
// click listener, dismissing it is a cancel. The other settings are kept but have nothing to act on.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {
    private String title;
    private String text;
    private String imagePath;
    private String filePath;
    private boolean silent;
    private final List<String> hiddenPlatforms = new ArrayList<String>();
    private final List<String> logoLabels = new ArrayList<String>();
    private final List<View.OnClickListener> logoListeners = new ArrayList<View.OnClickListener>();

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void disableSSOWhenAuthorize() {
    }

    public void addHiddenPlatform(String platform) {
        hiddenPlatforms.add(platform);
    }

    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        logoLabels.add(label);
        logoListeners.add(listener);
    }

    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(logoLabels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logoListeners.get(which).onClick(null);
                    }
                })
                .show();
    }
}
