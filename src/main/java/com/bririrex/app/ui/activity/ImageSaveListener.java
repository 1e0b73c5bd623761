/*
 * Saves a Volley-loaded image as a JPEG in the app's image directory, names it from the URL,
 * records it in the image database and sends a notification. If a file with that name already
 * exists, it only shows a toast with the name and writes nothing. Load errors and null bitmaps end
 * without any toast.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.ui.connect.ToastUtil;

import java.io.File;
import java.text.MessageFormat;

class ImageSaveListener implements ImageLoader.ImageListener
{
    final String imageUrl;

    final ResFragImagePagerActivity  activity;

    ImageSaveListener(ResFragImagePagerActivity activity, String imageUrl)
    {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate)
    {
        // The file name is built only from imageUrl, which lets the exists check below detect a
        // second save of the same URL.
        String fileName = "down_" + FileUtils.toSafeName(imageUrl);
        String path = GlobalConfig.imgDir + fileName;
        File file = new File(path);
        if (file.exists())
        {
            ToastUtil.showShort(MessageFormat.format(
                    activity.getString(2131099883), fileName));
        }
        else
        {
            Bitmap srcBm = response.getBitmap();
            if (srcBm != null)
            {
                // Saving and recycling a copy leaves the bitmap held by the response untouched for
                // other users of it.
                Bitmap saveBm = srcBm.copy(srcBm.getConfig(), false);
                ImageUtils.saveBitmapAsJpeg(saveBm, path);
                PhotoItem photoItem = new PhotoItem(file);
                photoItem.isUploaded = true;
                // The length is read after the write, so it is the size of the saved JPEG, or 0 if
                // no file was created.
                photoItem.fileSize = file.length();
                photoItem.albumId = -10;
                // The record is added before the message is sent, so receivers of the notification
                // can already find it in the database.
                SdkManager.getInstance().bizManager.imageDb.add(photoItem);
                SdkManager.getInstance().bizManager.notifyMessage(196611, null);
                ToastUtil.showShort(MessageFormat.format(
                        activity.getString(2131099884), path));
                saveBm.recycle();
            }

        }
    }
}
