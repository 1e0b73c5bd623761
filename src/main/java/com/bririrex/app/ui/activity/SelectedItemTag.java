/*
 * Per-cell state of the video grid, attached as the tag of the cell, its check view and its select
 * view.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SelectedItemTag {
	public long id;
	public AsyncTask<Object, Void, Bitmap> loadTask;
	public ImageView checkView;
	public TextView durationView;
	public ImageView thumbView;
	public View selectView;
	public String path;
	/**
	 * Starts as true, unlike ImageHolder; the first bind still loads, because the path starts out
	 * null.
	 */
	public boolean loaded = true;
	public int position;
}
