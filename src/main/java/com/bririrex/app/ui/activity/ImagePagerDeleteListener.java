/*
 * The confirm handler of a delete dialog in the image pager. It deletes the current page's file
 * through the cache manager and toasts whether that worked. It then either finishes the activity
 * or removes the path from imageUrls and refreshes the pager. The dialog is dismissed last in both
 * cases.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

class ImagePagerDeleteListener implements View.OnClickListener {
        final ImagePagerActivity activity;
        final MessageCancelDialog dialog;

        ImagePagerDeleteListener(ImagePagerActivity activity, MessageCancelDialog dialog){
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // When fromOtherPage is set, toggleFavorite runs before the file is deleted.
            if (activity.fromOtherPage)
                activity.toggleFavorite();

            // 删除当前图片
            boolean ret = activity.cacheManager.deleteFile(
                    activity.imageUrls[activity.viewPager.getCurrentItem()]);
            if (ret){
                ToastUtil.showShort(R.string.delete_success_tip);
            } else{
                ToastUtil.showShort(R.string.delete_fail_tip);
            }

            ret = true;
            // With at most one path left, the activity finishes instead of rebuilding the pager.
            // The path is removed from the array whether or not the delete succeeded.
            if (activity.imageUrls.length <= 1){
                ret = false;
                activity.finish();
            }

            if (ret){
                // 删除后刷新界面
                int json = activity.viewPager.getCurrentItem();
                String tempUrls[] = new String[activity.imageUrls.length - 1];
                // The current path is dropped by copying around it. With 5 paths and the current
                // index at 2, indices 0 to 1 are copied as they are and indices 3 to 4 move to 2
                // to 3, which leaves 4 paths.
                System.arraycopy(activity.imageUrls, 0, tempUrls, 0, json);
                System
                        .arraycopy(activity.imageUrls, json + 1,
                                tempUrls, json, activity.imageUrls.length - json - 1);
                activity.imageUrls = tempUrls;

                activity.viewPager.getAdapter().notifyDataSetChanged();
                // If the last page was deleted, the index now equals the new length, so the pager
                // moves back one. For example, index 4 of 5 moves to 3. Otherwise it stays on the
                // same index, which now holds the next image.
                if (json >= tempUrls.length)
                    activity.setCurrentPage(json - 1);
                else
                    activity.setCurrentPage(json);
            }

            dialog.dismiss();
        }
    }
