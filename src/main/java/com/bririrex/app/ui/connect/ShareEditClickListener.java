/*
 * Opens the in-app edit screen from the extra share entry. If canShare allows it, the files are
 * cut to at most nine and turned into path strings. Image shares pass them to the image editor;
 * video shares pass them with their durations to the crop screen. ShareManager fills the public
 * fields before each dialog is shown.
 */
package com.bririrex.app.ui.connect;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bririrex.app.R;
import com.bririrex.app.ui.activity.ShareEditActivity;
import com.bririrex.app.ui.activity.ShareVideoCropActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑分享的监听
 */
public class ShareEditClickListener implements View.OnClickListener {
    /**
     * ShareManager overwrites these public fields on each share; durations is only set by the
     * share methods that take durations.
     */
    public Context                   context;
    public ArrayList<Uri>            uris;
    public int                       shareType;
    public OnekeyShare               shareDialog;
    public long[]                    durations;

    public ShareEditClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        if (ShareManager.canShare()) {
            // With more than nine files it shows a notice and keeps the first nine in a new list,
            // so the list the caller passed is left unchanged.
            if (uris.size() > 9) {
                String msg = MessageFormat.format(context.getString(R.string.picture_more),
                        9);
                ToastUtil.showShort(msg);
                List<Uri> tmpUri = uris.subList(0, 9);
                uris = new ArrayList<>();
                uris.addAll(tmpUri);
            }

            // 以路径数组传递给编辑界面
            String[] arr = new String[uris.size()];
            for (int i = 0; i < uris.size(); i++) {
                Uri uri = uris.get(i);
                // getPath drops the scheme, so file URIs arrive as plain filesystem paths.
                arr[i] = uri.getPath();
            }

            // A text share type matches neither branch and starts nothing.
            if (shareType == ShareManager.shareTypeImage) {
                Intent intent = new Intent(context, ShareEditActivity.class);
                intent.putExtra("select_result_list", arr);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            else if (shareType == ShareManager.shareTypeVideo) {
                Intent intent = new Intent(context, ShareVideoCropActivity.class);
                intent.putExtra("all_res_list", arr);
                intent.putExtra("all_duration_list", durations);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

    }
}
