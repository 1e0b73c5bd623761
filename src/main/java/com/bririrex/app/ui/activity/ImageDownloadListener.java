/*
 * Volley image listener that saves a downloaded picture into GlobalConfig.imgDir as a JPEG,
 * registers it in the image database and tells the user where it went. The target name is the
 * URL's file name prefixed with down_, and an existing file of that name is never overwritten.
 * Failed requests are ignored.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.ui.connect.ToastUtil;

import java.io.File;
import java.text.MessageFormat;

class ImageDownloadListener implements ImageListener {
    final OnroadImagesPagerActivity activity;
    final String imageUrl;

    ImageDownloadListener(OnroadImagesPagerActivity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {

    }

    @Override
    public void onResponse(ImageContainer imageContainer, boolean arg1) {
        final String imgName = "down_" + FileUtils.getFileName(imageUrl);
        String imagePath = GlobalConfig.imgDir + imgName;
        File temp = new File(imagePath);
        // An existing file only triggers a toast naming it; nothing is written or inserted.
        if(temp.exists()) {
            ToastUtil.showShort(MessageFormat.format(activity.getString(R.string.will_not_cover_image), imgName));
        } else {
            // A null bitmap skips the save and shows no toast.
            Bitmap bitmap = imageContainer.getBitmap();
            // 获取复制的图像，防止原始图为即将回收
            if(bitmap!=null) {
                Bitmap clone = bitmap.copy(bitmap.getConfig(), false);
                ImageUtils.saveBitmapAsJpeg(clone, imagePath);
                // The record is built from the file just written, so its size is the saved JPEG's
                // length.
                PhotoItem photoItem = new PhotoItem(temp);
                photoItem.isUploaded = true;
                photoItem.fileSize = temp.length();
                photoItem.albumId = -10;
                SdkManager.getInstance().bizManager.imageDb.insert(photoItem);
                SdkManager.getInstance().bizManager.notifyMessage(
                        196611, null);
                ToastUtil.showShort(MessageFormat.format(activity.getString(R.string.image_has_save_to), imagePath));
                // Only the copy is recycled; the container's own bitmap is not touched here.
                clone.recycle();
            }
        }
    }
}
