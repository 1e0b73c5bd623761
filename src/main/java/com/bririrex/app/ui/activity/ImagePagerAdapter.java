/*
 * A ViewPager adapter with one zoomable PhotoView page per path in the activity's imageUrls array.
 * Each page decodes its file scaled to the screen size and retries at half size after an
 * OutOfMemoryError. It stores the PhotoView as the page layout's tag, so destroyItem can recycle
 * the bitmap and setPrimaryItem can reset the previous page's zoom. getItemPosition always returns
 * POSITION_NONE, so after imageUrls changes, notifyDataSetChanged rebuilds every page.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.imagecache.ImageCache;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;

class ImagePagerAdapter extends PagerAdapter {
        final ImagePagerActivity activity;
        private LayoutInflater inflater;

        ImagePagerAdapter(ImagePagerActivity activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            Object tag = view.getTag();
            if(tag != null && tag instanceof PhotoView){
                PhotoView pv = (PhotoView)(((View) object).getTag());
                if(pv.getPhoto() != null && !pv.getPhoto().isRecycled()){
                    pv.getPhoto().recycle();
                }
                pv.clear();
            }

            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            // The count is read straight from imageUrls, so reassigning that array changes the
            // page count.
            return activity.imageUrls.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as invalid. This makes ViewPager destroy and
            // re-create pages after the array shrinks, instead of keeping views for removed paths.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);

            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.img_single);
            imageView.setMaxInitialScale(1.0f);
            imageView.setZoomable(true);
            imageView.setOnClickListener(activity.clickListener);

            Bitmap tmp = null;
            try {
                // The file is decoded bounded by the screen's width and height in pixels. A null
                // result shows a toast and leaves the page empty.
                tmp = ImageUtils.decodeFileThumbnail(
                        activity.imageUrls[position], activity.displayMetrics.widthPixels,
                        activity.displayMetrics.heightPixels, false);
                if (tmp == null) {
                    ToastUtil.showShort(R.string.image_decode_failed);
                } else {
                    imageView.setPhoto(tmp);
                }
            } catch (OutOfMemoryError err) {
                // On an OutOfMemoryError, any bitmap already decoded is recycled, the image
                // cache's memory is cleared and a GC is requested before one retry. A second
                // failure leaves the page without a photo.
                if (tmp != null){
                    tmp.recycle();
                }
                ImageCache.getInstance().clearMemory();
                System.gc();
                // The retry halves both bounds. For example, a 1080 by 1920 screen gives 540 by
                // 960.
                try {
                    // 内存不足时以一半尺寸重新解码
                    Bitmap tmp2 = ImageUtils.decodeFileThumbnail(activity.imageUrls[position],
                            activity.displayMetrics.widthPixels / 2,
                            activity.displayMetrics.heightPixels / 2, false);
                    imageView.setPhoto(tmp2);
                } catch (OutOfMemoryError ex) {
                }
            }

            // This tag links the page to its PhotoView, and destroyItem and setPrimaryItem rely on
            // it.
            imageLayout.setTag(imageView);
            ((ViewPager) view).addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page's key object is its own layout view, as returned by instantiateItem.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, and restoreState ignores what it is given.
            return null;
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            // Resets the zoom of the page recorded by the previous call, then records the new
            // primary page.
            if(activity.currentPageView != null && activity.currentPageView.getTag() != null
                && activity.currentPageView.getTag() instanceof PhotoView){
                ((PhotoView)activity.currentPageView.getTag()).resetZoom();
            }
            activity.currentPageView = (View) object;
        }

        @Override
        public void startUpdate(View container) {
        }
    }
