/*
 * Builds the pages of an image pager, one zoomable PhotoView per entry in the activity's imageUrls
 * list. Loading, clicks and the bitmap-recycling choice are left to the owning activity. Each
 * page's root view is also the item object the pager keeps, and it carries its PhotoView as its
 * tag. destroyItem and setPrimaryItem read that tag back. No adapter state survives saveState or
 * restoreState.
 */
package com.bririrex.app.ui.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.R;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;

class AbsImagePagerAdapter extends PagerAdapter {
    final AbsImagePagerActivity activity;
    private LayoutInflater inflater;

    AbsImagePagerAdapter(AbsImagePagerActivity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View)object;
        Object tag = view.getTag();
        // The bitmap is recycled only when it exists, is not yet recycled and the activity asks
        // for recycling. cleanup runs for every PhotoView page, and the view always leaves the
        // pager.
        if (tag != null && tag instanceof PhotoView) {
            if (((PhotoView) tag).getPhoto() != null && !((PhotoView) tag).getPhoto().isRecycled()
                    && activity.shouldRecycleBitmaps()) {
                ((PhotoView) tag).getPhoto().recycle();
            }
            ((PhotoView) tag).cleanup();
        }
        ViewPager pg = (ViewPager)container;
        pg.removeView(view);
    }

    @Override
    public void finishUpdate(View container) {}

    @Override
    public int getCount() {
        return activity.imageUrls.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged treat every page as gone, so all live
        // pages are destroyed and rebuilt from imageUrls.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.generial_big_img_itemview, view, false);
        PhotoView photoView = (PhotoView)imageLayout.findViewById(R.id.iv_photo_view);
        photoView.setMaxInitialScale(1.0f);
        photoView.setZoomable(true);
        photoView.setOnClickListener(activity.clickListener);
        // On OutOfMemoryError the error is swallowed after a collection request, and the page is
        // still tagged, added and returned without its image bound.
        try {
            activity.bindPhoto(activity.imageUrls.get(position), photoView);
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        imageLayout.setTag(photoView);
        ViewPager pg = (ViewPager)view;
        pg.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void setPrimaryItem(View container, int position, Object object){
        if(activity.currentView != null &&
                activity.currentView.getTag() != null &&
                activity.currentView.getTag() instanceof PhotoView) {
            ((PhotoView)activity.currentView.getTag()).resetScale();
        }
        // The previously recorded page has its zoom reset before the new object becomes
        // currentView.
        activity.currentView = (View) object;
    }

    @Override
    public void startUpdate(View container) {}
}
