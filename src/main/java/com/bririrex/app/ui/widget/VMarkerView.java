/*
 * Draws the GPS icon at the screen point of the latest GPS sentence, turned to its course.
 * updateMarker clears the bitmap for null; for a valid sentence it builds a matrix that rotates
 * the icon about its center and then moves that center onto the point VTrackView.projectToScreen
 * returns, while a non-null invalid sentence keeps the previous matrix. Each call posts a
 * MarkerRedrawTask to the application's main handler. onLayout sets the pivot to half the icon
 * size, so before the first layout the pivot is 0,0.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.location.model.GpsSentence;
import com.bririrex.app.sdk.utils.MapUtils;

/**
 * 按GPS航向旋转并定位显示标记的View
 */
public class VMarkerView extends View {

	private Context context;
	private BitmapDrawable markerDrawable;
	private int viewWidth,viewHeight;
	private int pivotX=0, pivotY=0;
	private Bitmap markerBitmap;
	private Point markerOffset = new Point();//标记的屏幕位置
	private Matrix markerMatrix = new Matrix();
	private Paint paint = new Paint();

	public VMarkerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadMarker(context);
	}

	private void loadMarker(Context context) {
		this.context = context;
		markerDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.icon_gps);
	}

	public void updateMarker( GpsSentence sentence) {
		if (sentence == null) {
			markerBitmap = null;
		}else if(sentence.valid){
			if(markerBitmap == null){
				markerBitmap = markerDrawable.getBitmap();
			}
			markerMatrix.reset();
			markerMatrix.postRotate(sentence.course,pivotX,pivotY);
			VTrackView.projectToScreen(MapUtils.toLatLng(sentence), this.markerOffset);
			// Rotation comes first so it turns about the icon center; e.g. a 40×40 icon projected
			// to (300,500) is shifted by (280,480), putting its center on the point.
			markerMatrix.postTranslate(this.markerOffset.x-pivotX,this.markerOffset.y-pivotY);
		}
		VApplication.getInstance().mainHandler.post(new MarkerRedrawTask(this));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(markerBitmap != null) {
			canvas.drawBitmap(markerBitmap, markerMatrix, paint);
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if(viewWidth != getWidth() || viewHeight != getHeight()){
			viewWidth = getWidth();
			viewHeight = getHeight();
			pivotX=markerDrawable.getBitmap().getWidth()/2;
			pivotY=markerDrawable.getBitmap().getHeight()/2;
		}
	}
}
