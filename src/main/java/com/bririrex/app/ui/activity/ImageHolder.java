/*
 * Per-cell state of the image grid, attached as the tag of the cell, its check view and its select
 * view.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

public class ImageHolder {
	public AsyncTask<Object, Void, Bitmap> loadTask;
	public ImageView checkView;
	public ImageView thumbView;
	public View selectView;
	public String path;
	public int position;
	/**
	 * Set by ImageThumbTask; false makes bindThumb decode again on the next bind.
	 */
	public boolean loaded = false;
}
