/*
 * ViewPager adapter over OnroadImagesPagerActivity.images that builds one zoomable PhotoView page
 * per image. It loads from the remote path when one is set, else from the local path. Each page's
 * root view carries its PhotoView as its tag, which is how destroyItem frees it and setPrimaryItem
 * resets it. The page count follows the activity's list size, and setPrimaryItem keeps the
 * activity's currentPrimaryView up to date.
 */
package com.bririrex.app.ui.activity;
import com.bririrex.app.R;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;

/**
 * 图片ViewPager的Adapter
 */
class OnroadImagesPagerAdapter extends PagerAdapter {

  private LayoutInflater               inflater;
  final OnroadImagesPagerActivity activity;

  OnroadImagesPagerAdapter(OnroadImagesPagerActivity activity) {
    super();
    this.activity = activity;
    inflater = activity.getLayoutInflater();
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // This is the tag set in instantiateItem. The bitmap is recycled only when it exists, is not
    // already recycled, and the activity's shouldRecycleBitmap() allows it.
    Object photoViewObject = ((View) object).getTag();
    if (photoViewObject != null && photoViewObject instanceof PhotoView) {
      if (((PhotoView) photoViewObject).getPhoto() != null
          && !((PhotoView) photoViewObject).getPhoto().isRecycled() && activity.shouldRecycleBitmap()) {
        ((PhotoView) photoViewObject).getPhoto().recycle();
      }
      ((PhotoView) photoViewObject).releaseResources();
    }
    ((ViewPager) container).removeView((View) object);
  }

  @Override
  public void finishUpdate(View container) {}

  @Override
  public int getCount() {
    return activity.images.size();
  }

  /**
   * 始终重建页面
   */
  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page instead of keeping
    // existing ones.
    return POSITION_NONE;
  }

  @Override
  public Object instantiateItem(ViewGroup view, int position) {
    View imageLayout = inflater.inflate(R.layout.activity_images_pager_layout, view, false);
    PhotoView mImageView = (PhotoView) imageLayout.findViewById(R.id.mImageView);
    mImageView.setMaxInitialScale(1.0f);
    mImageView.enableZoom(true);
    mImageView.setOnClickListener(activity.photoClickListener);
    try {
      // An empty remotePath selects the local file. Any OutOfMemoryError is caught, so the page is
      // still added, just without its image.
      if (StringUtils.isEmpty(activity.images.get(position).remotePath)) {
        activity.loadLocalImage(activity.images.get(position).localPath, mImageView);
      } else {
        activity.loadRemoteImage(activity.images.get(position).remotePath, mImageView);
      }
    } catch (OutOfMemoryError e) {
      System.gc();
    }
    imageLayout.setTag(mImageView);
    // 将图片加入到ViewPager
    view.addView(imageLayout, 0);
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

  /**
   * ViewPager设置主视图
   */
  @Override
  public void setPrimaryItem(View container, int position, Object object) {
    // The page stored by the previous call has reset() called on its PhotoView before the new
    // primary page replaces it.
    if (null != activity.currentPrimaryView && null != activity.currentPrimaryView.getTag()
        && activity.currentPrimaryView.getTag() instanceof PhotoView) {
      ((PhotoView) activity.currentPrimaryView.getTag()).reset();
    }

    activity.currentPrimaryView = (View) object;
  }

  @Override
  public void startUpdate(View container) {}

}
