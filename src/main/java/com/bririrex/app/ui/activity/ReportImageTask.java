/*
 * Decodes the front and rear report images in the background, each bounded by half the screen
 * width and the full screen height, then shows both on the edit screen. The bitmaps pass through
 * fields, not the task result, which is always null.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bririrex.app.sdk.utils.ImageUtils;

class ReportImageTask extends AsyncTask<Object, Integer, Bitmap>
{
    Bitmap frontImage;
    Bitmap rearImage;

    final ReportEditActivity activity;

    ReportImageTask(ReportEditActivity activity)
    {
        this.activity = activity;
    }

    protected Bitmap loadImages(Object... params)
    {
        try
        {
            frontImage = ImageUtils.decodeFileScaled(ReportEditActivity.frontImagePath,
                    activity.displayMetrics.widthPixels / 2, activity.displayMetrics.heightPixels);
            rearImage = ImageUtils.decodeFileScaled(ReportEditActivity.rearImagePath,
                    activity.displayMetrics.widthPixels / 2, activity.displayMetrics.heightPixels);
        }
        catch (java.lang.OutOfMemoryError e)
        {
            // On OutOfMemoryError, any image not yet decoded stays null and showImages then clears
            // that view; the gc call only asks for a collection.
            System.gc();
        }
        return null;
    }

    protected void showImages(Bitmap result)
    {
        activity.frontImageView.setImageBitmap(frontImage);
        activity.rearImageView.setImageBitmap(rearImage);
    }

    @Override
    protected Bitmap doInBackground(Object[] params)
    {
        return loadImages(params);
    }

    @Override
    protected void onPostExecute(Bitmap result)
    {
        showImages(result);
    }
}
