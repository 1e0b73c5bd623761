package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;

/**
 * Handles fetching an image from a URL as well as the life-cycle of the
 * associated request.
 */
public class VNetworkImageView extends ImageView {
	/** The URL of the network image to load */
	String imageUrl;

	/**
	 * Resource ID of the image to be used as a placeholder until the network image is loaded.
	 */
	int defaultImageRes;

	/**
	 * Resource ID of the image to be used if the network response fails.
	 */
	int errorImageRes;

	/** Local copy of the ImageLoader. */
	ImageLoader imageLoader;

	/** Current ImageContainer. (either in-flight or finished) */
	ImageContainer imageContainer;
	Bitmap currentBitmap = null;
	boolean laidOut = false;
	private boolean networkEnabled = false;
	public int mode = 0;

	/**
	 * 回调监听
	 */
	NearbyViewCallback onLoadedListener;

	/** 图片加载回调 */
	ImageListener imageListener = new ImageListenerImpl(this);

	public VNetworkImageView(Context context) {
		this(context, null);
	}

	public VNetworkImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Loads only after a URL is set through setImageUrl. The load is skipped while the view has no
	 * size, unless both sides are wrap_content.
	 */
	private void loadImageIfNeeded() {
		if(!networkEnabled){
			return;
		}
		int width = getWidth();
		int height = getHeight();
		boolean wrapWidth = false, wrapHeight = false;
		if (getLayoutParams() != null) {
			wrapWidth = getLayoutParams().width == LayoutParams.WRAP_CONTENT;
			wrapHeight = getLayoutParams().height == LayoutParams.WRAP_CONTENT;
		}

		if (width == 0 && height == 0 && !(wrapWidth && wrapHeight)) {
			return;
		}

		// if the URL to be loaded in this view is empty, cancel any old requests and clear the
		// currently loaded image.
		if (TextUtils.isEmpty(imageUrl)) {
			if (imageContainer != null) {
				imageContainer.cancelRequest();
				imageContainer = null;
			}
			showDefaultImage();
			return;
		}

		// if there was an old request in this view, check if it needs to be canceled.
		if (imageContainer != null && imageContainer.getRequestUrl() != null) {
			// If the same URL is already showing a live bitmap, the listener is notified again
			// instead of fetching.
			if (imageContainer.getRequestUrl().equals(imageUrl) && currentBitmap != null && !currentBitmap.isRecycled()) {
				if(onLoadedListener != null){
					onLoadedListener.onImageLoaded(this);
				}
				return;
			} else {
				imageContainer.cancelRequest();
				showDefaultImage();
			}
		}else{
			showDefaultImage();
		}

		//异步加载图片
		SystemUtils.executeTask(new ImageFetchTask(this));
	}

	private void showDefaultImage() {
		// update the NetworkImageView's image resource.
		if (defaultImageRes != 0) {
            // 设为默认图片
            setImageResource(defaultImageRes);
		} else {

            super.setImageDrawable(null);
		}
	}

	private void setNetworkCapacityEnable(boolean enable){
		networkEnabled = enable;
		if(networkEnabled){
			invalidate();
		}
	}

	/**
	 * 释放当前位图
	 */
	public void recycleBitmap(){
		if(currentBitmap != null){
			currentBitmap.recycle();
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if(networkEnabled){
			invalidate();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if(networkEnabled) {
			if (imageContainer != null) {
				// If the view was bound to an image request, cancel it and clear
				// out the image from the view.
				imageContainer.cancelRequest();
				imageContainer = null;
			}
		}
		networkEnabled = false;
		// The parent is called directly because the override ignores null. After detaching, the
		// view needs a new setImageUrl to load again.
		super.setImageBitmap(null);
		currentBitmap = null;
		imageUrl="";
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn while there is no bitmap or the bitmap has been recycled; this includes
		// the default image set by resource.
		if(currentBitmap != null && !currentBitmap.isRecycled()){
			super.onDraw(canvas);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		laidOut = true;
		loadImageIfNeeded();
	}

	/**
	 * Sets the default image resource ID to be used for this view until the attempt to load it
	 * completes.
	 */
	public void setDefaultImageResId(int defaultImage) {
		this.defaultImageRes = defaultImage;
	}

	/**
	 * Sets the error image resource ID to be used for this view in the event that the image
	 * requested fails to load.
	 */
	public void setErrorImageResId(int errorImage) {
		this.errorImageRes = errorImage;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// A null bitmap is ignored here. A non-null bitmap turns network loading off, so a late
		// load result won't replace it.
		if(bm!=null) {
			networkEnabled = false;
			currentBitmap = bm;
			super.setImageBitmap(bm);
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		networkEnabled = false;
		super.setImageDrawable(drawable);
	}

	/**
	 * 设置url并开启网络加载，非空url必须以http://开头
	 * @param url URL addressed to fetch
	 * @param imageLoader imageLoader used to fetch the image
	 */
	public void setImageUrl(String url, ImageLoader imageLoader) {
		if(!StringUtils.isEmpty(url) && !url.toLowerCase().startsWith("http://")){
			Logger.v("VNetworkImageView","VNetworkImageView url is invalid:"+url);
			return;
		}
		this.imageUrl = url;
		this.imageLoader = imageLoader;

		networkEnabled = true;
		// The URL has potentially changed. See if we need to load it.
		laidOut = false;
		loadImageIfNeeded();
	}

	public void setOnLoadedListener(NearbyViewCallback loadedListener){
		this.onLoadedListener = loadedListener;
	}
}
