/*
 * Decodes a local thumbnail file in the background, scaled to the bean's thumb size, and sets it
 * on the bean's cover image.
 */
package com.bririrex.app.ui.operate;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bririrex.app.sdk.utils.ImageUtils;

/**
 * 缩略图加载任务
 */
class ThumbLoadTask extends AsyncTask{
    
    final OperateBean bean;
    String thumbUrl;
    ThumbLoadTask(OperateBean bean) {
        super();
        this.bean = bean;
        // A snapshot of the path: showThumb compares it with the bean's current value, so a result
        // for an earlier bind is dropped.
        this.thumbUrl = bean.thumbUrl;
    }
    
    protected Bitmap decodeThumb(Object... params) {
        Bitmap bitmap = null;
        try {
            bitmap = ImageUtils.decodeFileScaled(thumbUrl, bean.thumbWidth, bean.thumbHeight);
        } catch(OutOfMemoryError e) {
            System.gc();
        }
        return bitmap;
    }

    protected void showThumb(Bitmap bitmap) {
        if(thumbUrl != null && thumbUrl.equals(bean.thumbUrl)) {
            bean.videoView.coverImage.setImageBitmap(bitmap);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return decodeThumb(params);
    }

    @Override
    protected void onPostExecute(Object bitmap) {
        showThumb((Bitmap)bitmap);
    }
}
