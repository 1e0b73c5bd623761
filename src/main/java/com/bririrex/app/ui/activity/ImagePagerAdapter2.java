/*
 * Shows the activity's allResList as swipeable, zoomable photo pages, one inflated view per
 * resource, with each image decoded as a screen-sized thumbnail from its local path.
 * instantiateItem tags each page with its PhotoView so that destroyItem can recycle the bitmap and
 * setPrimaryItem can deactivate the page the user leaves. Decoding also updates the activity's
 * selectedIndexes: a failed decode adds the position, and a successful one passes it to remove. If
 * memory runs out, the image cache is cleared and the decode is retried once at half the screen
 * size.
 */
package com.bririrex.app.ui.activity;
import com.bririrex.app.R;

import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.imagecache.ImageCache;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;

class ImagePagerAdapter2 extends PagerAdapter {
    
    /**
     * Owning activity; the adapter reads allResList, displayMetrics, clickListener and currentPage
     * from it and writes selectedIndexes and currentPage.
     */
    final ImagePagerSelectActivity activity;
    private LayoutInflater inflater;

    ImagePagerAdapter2(ImagePagerSelectActivity main) {
        this.activity = main;
        inflater = activity.getLayoutInflater();
    }

    /**
     * Frees the page's bitmap before the view is dropped; the isRecycled check stops a bitmap from
     * being recycled twice.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View itemView = (View) object;
        Object tag = itemView.getTag();
        // Only pages tagged in instantiateItem carry a PhotoView; other tags are skipped and the
        // view is still removed.
        if(tag != null && tag instanceof PhotoView) {
            if(((PhotoView)tag).getPhoto() != null && !((PhotoView)tag).getPhoto().isRecycled()) {
                ((PhotoView)tag).getPhoto().recycle();
            }
            ((PhotoView)tag).reset();
        }
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing.
        return activity.allResList == null ? 0 : activity.allResList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat every page as gone on notifyDataSetChanged, so all
        // pages are rebuilt from the current list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // Inflated with attachToRoot false because the view is added to the pager by hand at the
        // end of this method.
        View itemView = inflater.inflate(R.layout.serial_shoot_imgview_layout, view, false);
        PhotoView touchImageView = (PhotoView) itemView.findViewById(R.id.imgView);
        touchImageView.setMaxInitialScale(1.0F);
        touchImageView.setZoomEnabled(true);
        touchImageView.setOnClickListener(activity.clickListener);
        
        Bitmap bit = null;
        try {
            // The first decode targets the full screen size; a null result counts as a load
            // failure.
            bit = ImageUtils.decodeFileThumbnail(activity.allResList.get(position).localPath, activity.displayMetrics.widthPixels, activity.displayMetrics.heightPixels, false);
            if(bit == null) {
                activity.selectedIndexes.add(position);
                Logger.warn("ImagePagerSelectActivity", "load image faild:"+activity.allResList.get(position).localPath);
            } else {
                activity.selectedIndexes.remove(position);
                touchImageView.setBitmap(bit);
            }
        } catch (OutOfMemoryError e) {
            Logger.error("ImagePagerSelectActivity", e);
            // Bitmap memory is released before the retry so that the smaller decode has room.
            if(bit != null) {
                bit.recycle();
            }
			ImageCache.getInstance().clearMemory();
            System.gc();
            try {
                // Retry at half size: on a 1080 x 1920 screen the thumbnail is decoded for 540 x
                // 960.
                bit = ImageUtils.decodeFileThumbnail(activity.allResList.get(position).localPath, activity.displayMetrics.widthPixels/2, activity.displayMetrics.heightPixels/2, false);
                touchImageView.setBitmap(bit);
                if(bit == null) {
                    activity.selectedIndexes.add(position);
                    Logger.warn("ImagePagerSelectActivity", "load image faild:"+activity.allResList.get(position).localPath);
                } else {
                    activity.selectedIndexes.remove(position);
                }
            } catch (OutOfMemoryError e2) {
                // A second OutOfMemoryError also marks the position as failed and leaves the page
                // with no image.
                activity.selectedIndexes.add(position);
                Logger.error("ImagePagerSelectActivity",e2);
            }
        }
        // The tag lets destroyItem and setPrimaryItem reach the PhotoView without searching the
        // view tree.
        itemView.setTag(touchImageView);
        ((ViewPager) view).addView(itemView, 0);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity with the view is the match.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager keeps no adapter state across restarts.
        return null;
    }

    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        // The page that was current before this call is deactivated before currentPage is
        // replaced; reversing these steps would deactivate the new page instead.
        View item = activity.currentPage;
        if (item != null && item.getTag() != null && item.getTag() instanceof PhotoView) {
            ((PhotoView)item.getTag()).deactivate();
        }
        activity.currentPage = (View) object;
    }

    @Override
    public void startUpdate(View container) {
    }
}
