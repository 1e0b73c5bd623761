/*
 * Adapter that supplies CoverFlow items from an array of ThumbInfo. Each getView call decodes that
 * item's image, falling back to earlier items or a default icon. It then builds a new bitmap with
 * a border and a faded mirror reflection under it, and wraps it in an ImageView sized itemWidth by
 * itemHeight. setItems and setItemSize change what later views show, and both notify observers.
 */
package com.bririrex.app.ui.widget.coverflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.playback.manager.ThumbInfo;

import java.io.InputStream;

public class ThumbAdapter extends BaseAdapter {
    private Context context;
    private ThumbInfo[] items;
    private int itemWidth;
    private int itemHeight;

    /**
     * The image comes from a classpath resource when isLive is set, and from a file path
     * otherwise. Any index outside 0..count-1, including -1, gives the bundled default icon.
     */
    private Bitmap loadBitmap(int position) {
        Bitmap bitmap = null;

        if (position >= 0 && position < getCount()) {
            if (items[position].isLive) {
                InputStream stream = this.getClass().getResourceAsStream(items[position].fullPath);
                if (stream != null) {
                    bitmap = BitmapFactory.decodeStream(stream);
                }
            } else {
                bitmap = BitmapFactory.decodeFile(items[position].fullPath);
            }

            // If decoding fails, the previous item is tried, step by step down to index -1. For
            // example, if items 2, 1 and 0 all fail, position 2 ends on the default icon.
            if (bitmap == null) {
                bitmap = loadBitmap(position - 1);
            }
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.coverflow_default_coverflow_icon);
        }
        return bitmap;
    }

    /**
     * This is a linear search for the first item whose time matches. With no match it returns the
     * last index, so it returns -1 for an empty array and -1 when items is null.
     */
    public int getPositionForId(long time) {
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i].time == time) {
                    return i;
                }
            }
            return items.length - 1;
        }
        return -1;
    }

    public ImageView createItemView(Context context, int position) {
        ImageView imageView = new ImageView(context);

        Bitmap orgbitmap = loadBitmap(position);
        if (orgbitmap == null) {
            imageView.setImageResource(R.drawable.coverflow_default_coverflow_icon);
        } else {
            int iWidth = orgbitmap.getWidth();
            int iHeight = orgbitmap.getHeight();

            Matrix matrix = new Matrix();
            matrix.preScale(1, -1);

            // The bottom third of the source is copied and flipped by the -1 y-scale. For a
            // 300x150 image, this takes rows 100 to 149 as a 300x50 strip, and the output bitmap
            // is 300x200.
            Bitmap bitmap = Bitmap.createBitmap(orgbitmap, 0, iHeight * 2 / 3, iWidth, iHeight / 3, matrix, false);

            Bitmap bitmapWithReflection = Bitmap.createBitmap(iWidth, iHeight + iHeight / 3, Bitmap.Config.ARGB_8888);

            if (bitmapWithReflection != null && bitmap != null) {
                Canvas canvas = new Canvas(bitmapWithReflection);
                Paint defaultPaint = new Paint();
                defaultPaint.setColor(0xffcccccc);
                // The original is drawn at the top and outlined in light grey. A 4-pixel grey band
                // starts at iHeight, and the flipped strip is drawn below that band.
                canvas.drawBitmap(orgbitmap, 0, 0, defaultPaint);
                canvas.drawLine(0, 0, iWidth, 0, defaultPaint);
                canvas.drawLine(0, iHeight, iWidth, iHeight, defaultPaint);
                canvas.drawLine(0, 0, 0, iHeight, defaultPaint);
                canvas.drawLine(iWidth - 1, 0, iWidth - 1, iHeight, defaultPaint);
                canvas.drawRect(0, iHeight, iWidth, iHeight + 4, defaultPaint);
                canvas.drawBitmap(bitmap, 0, iHeight + 4, defaultPaint);

                // DST_IN with a vertical white gradient keeps only the gradient's alpha. The
                // reflection area fades from alpha 0x70 at the image's bottom edge to fully
                // transparent.
                defaultPaint.setShader(new LinearGradient(0, orgbitmap.getHeight(), 0,
                    bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR));
                defaultPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawRect(0, iHeight + 4, iWidth, bitmapWithReflection.getHeight() + 4, defaultPaint);
            }

            imageView.setImageBitmap(bitmapWithReflection);

            // The source and the strip are recycled once they have been drawn into the new bitmap.
            // Only bitmapWithReflection is still used after this point.
            if (bitmap != null) {
                bitmap.recycle();
            }

            orgbitmap.recycle();
        }

        return imageView;
    }

    /**
     * Observers are invalidated before the new size is stored and told of the change after. The
     * new width and height reach views only when getView next runs.
     */
    public void setItemSize(int width, int height) {
        notifyDataSetInvalidated();
        itemWidth = width;
        itemHeight = height;
        notifyDataSetChanged();
    }

    public ThumbAdapter(Context context) {
        items = new ThumbInfo[0];
        // The default item size is 160x96 pixels, used until setItemSize is called.
        itemWidth = 160;
        itemHeight = 96;
        this.context = context;
    }

    public void setItems(ThumbInfo[] items) {
        notifyDataSetInvalidated();
        // Only the references are copied into a new array, so later changes to the caller's array
        // do not change this adapter's count.
        this.items = new ThumbInfo[items.length];
        for (int i = 0; i < items.length; i++) {
            this.items[i] = items[i];
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.length;
    }

    @Override
    public Object getItem(int position) {
        if (position < items.length && position >= 0) {
            return this.items[position];
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * convertView is ignored, so every call decodes and builds a new bitmap and view. The Gallery
     * layout params set here are what CoverFlow.transformImage reads as the pivot width and
     * height.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = createItemView(context, position);
        view.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The cast assumes the image drawable is a BitmapDrawable, which holds for the
        // setImageBitmap branch.
        BitmapDrawable drawable = ((BitmapDrawable) view.getDrawable());
        drawable.setAntiAlias(true);
        return view;
    }

}
