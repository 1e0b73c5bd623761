/*
 * Displays the current image clipped to a circle, with an optional background disc and border
 * ring. Each setImage call keeps a bitmap form of the image, and loadImageIfNeeded wraps it in a
 * clamped BitmapShader, sets up the three paints and derives the radii from the view's current
 * size. showDefaultImage then fits the shader with a centre-crop matrix. Setup requested before
 * readAttributes has run is held in pendingUpdate and replayed there, and onSizeChanged reruns
 * setup so the geometry follows layout. Only CENTER_CROP is accepted as scale type.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.bririrex.app.R;

public class CircleNetworkImageView extends VNetworkImageView {
  private static final ScaleType defaultScaleType = ScaleType.CENTER_CROP;
  private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

  private final RectF imageBounds = new RectF();
  private final RectF viewBounds  = new RectF();

  /**
   * Set by loadImageIfNeeded; the border and background radii are computed the same way, and the
   * image radius fits inside the border width.
   */
  private float backgroundRadius, borderRadius, imageRadius;

  private boolean viewReady;
  private boolean pendingUpdate;

  private final Paint imagePaint       = new Paint();
  private final Paint borderPaint      = new Paint();
  private final Paint backgroundPaint  = new Paint();
  
  private int borderColor         = 0xFF000000;
  private int backgroundColor     = 0x6D6F72;
  private int borderWidth         = 0;

  private BitmapShader shader;
  private Bitmap sourceBitmap;
  private int bitmapWidth, bitmapHeight;

  private final Matrix shaderMatrix = new Matrix();


  public CircleNetworkImageView(Context context) {
    super(context);
    readAttributes(context, null);
  }

  public CircleNetworkImageView(Context context, AttributeSet attrs) 
  {
	  super(context, attrs);
	  readAttributes(context, attrs);
  }
  
  public CircleNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(context, attrs);
  }

  /**
   * A BitmapDrawable yields its own bitmap. A ColorDrawable is painted into a 1x1 bitmap, which
   * the clamped shader stretches over the whole disc. Any other drawable is rendered at its
   * intrinsic size, raised to at least 1 because drawables without one report -1. Returns null on
   * an empty drawable or if the bitmap cannot be allocated.
   */
  private Bitmap drawableToBitmap(Drawable drawable) {
    if (drawable == null) {
      return null;
    } else if (drawable instanceof BitmapDrawable) {
      return ((BitmapDrawable) drawable).getBitmap();
    }

    try {
      Bitmap bitmap;

      if (drawable instanceof ColorDrawable) {
        bitmap = Bitmap.createBitmap(1, 1, bitmapConfig);
      } else {
        bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), bitmapConfig);
      }

      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);
      return bitmap;
    } catch (OutOfMemoryError e) {
      return null;
    }
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    super.setScaleType(defaultScaleType);

    // Attributes are read by index 0, 1 and 2 in the styleable's order: border width, border color
    // and background color, with the field defaults as fallbacks.
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleNetworkImageView, 0, 0);
    borderWidth = array.getDimensionPixelSize(0, 0);
    borderColor = array.getColor(1, 0xFF000000);
    backgroundColor =array.getColor(2, 0x6D6F72);
    array.recycle();
    
    // Every constructor reaches here, so updates requested during construction are replayed now.
    viewReady = true;
    if (pendingUpdate) {
      loadImageIfNeeded();
      pendingUpdate = false;
    }
  }


  /**
   * Before construction finishes this only records the request. With no bitmap it leaves the
   * previous shader and radii untouched.
   */
  private void loadImageIfNeeded() {
    if (!viewReady) {
      pendingUpdate = true;
    } else if (sourceBitmap != null) {
      shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

      imagePaint.setAntiAlias(true);
      imagePaint.setShader(shader);

      borderPaint.setStyle(Paint.Style.STROKE);
      borderPaint.setAntiAlias(true);
      borderPaint.setColor(borderColor);
      borderPaint.setStrokeWidth(borderWidth);
      
      backgroundPaint.setAntiAlias(true);
      backgroundPaint.setColor(backgroundColor);

      bitmapHeight = sourceBitmap.getHeight();
      bitmapWidth  = sourceBitmap.getWidth();

      // Geometry comes from getWidth and getHeight, so it is only meaningful once the view has a
      // size; onSizeChanged calls back here.
      viewBounds.set(0, 0, getWidth(), getHeight());

	  // Example: a 100x80 view with border 4 gives min(76/2, 96/2) = 38, and since the stroke is
	  // centred on that radius its outer edge reaches 40, half the height.
	  borderRadius = Math.min((viewBounds.height() - borderWidth) / 2.0f, (viewBounds.width() - borderWidth) / 2.0f);
	  backgroundRadius = Math.min((viewBounds.height() - borderWidth) / 2.0f, (viewBounds.width() - borderWidth) / 2.0f);
	  
      // Continuing the example, image bounds run from (4,4) to (96,76), 92 by 72, so imageRadius
      // is 36.
      imageBounds.set(borderWidth, borderWidth, viewBounds.width() - borderWidth, viewBounds.height() - borderWidth);
      imageRadius = Math.min(imageBounds.height() / 2.0f, imageBounds.width() / 2.0f);

      showDefaultImage();
      invalidate();
    }
  }

  private void showDefaultImage()
  {
	  float dx = 0;
	  float dy = 0;
	  float scale;
	  // Compares aspect ratios by cross-multiplying. Example: a 200x100 bitmap in 92x72 bounds
	  // gives 14400 > 9200, so it scales to height 0.72 (width 144) and shifts by dx = (92-144)/2
	  // = -26 to centre it.
	  if (bitmapWidth * imageBounds.height() > imageBounds.width() * bitmapHeight) {
	    scale = imageBounds.height() / (float) bitmapHeight;
	    dx = (imageBounds.width() - bitmapWidth * scale) * 0.5f;
	  } else {
	    scale = imageBounds.width() / (float) bitmapWidth;
	    dy = (imageBounds.height() - bitmapHeight * scale) * 0.5f;
	  }

	  shaderMatrix.set(null);
	  shaderMatrix.setScale(scale, scale);
	  // The offset is rounded to whole pixels and moved by borderWidth, because the image bounds
	  // start at that inset.
	  shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
	  shader.setLocalMatrix(shaderMatrix);
  }

  public int getBorderColor() {
    return borderColor;
  }
  
  public int getBorderWidth() {
    return borderWidth;
  }
  
  /**
   * Always reports CENTER_CROP, whatever the superclass holds.
   */
  @Override
  public ScaleType getScaleType() {
    return defaultScaleType;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // With no drawable, nothing is drawn, not even the background disc.
    if (getDrawable() == null) {
      return;
    }
    
    // Drawn in order (background, image, border), so the border ring lies on top.
    canvas.drawCircle(getWidth() / 2, getHeight() / 2, backgroundRadius, backgroundPaint);
    
    canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius, imagePaint);
    
    if (borderWidth != 0) {
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
    }
  }
  
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      loadImageIfNeeded();
  }

  /**
   * Only the paint colour changes; the geometry stays as it is, so redrawing is enough.
   */
  public void setBorderColor(int borderColor) {
    if (borderColor == this.borderColor) {
      return;
    }

    this.borderColor = borderColor;
    borderPaint.setColor(this.borderColor);
    invalidate();
  }
  
  /**
   * Width affects the radii, image bounds and shader offset, so the whole setup is rerun.
   */
  public void setBorderWidth(int borderWidth) {
    if (borderWidth == this.borderWidth) {
      return;
    }

    this.borderWidth = borderWidth;
    loadImageIfNeeded();
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    super.setImageBitmap(bm);
    sourceBitmap = bm;
    loadImageIfNeeded();
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    sourceBitmap = drawableToBitmap(drawable);
    loadImageIfNeeded();
  }

  @Override
  public void setImageResource(int resId) {
    super.setImageResource(resId);
    // The superclass resolves the resource, so its resulting drawable is read back to build the
    // bitmap.
    sourceBitmap = drawableToBitmap(getDrawable());
    loadImageIfNeeded();
  }

  /**
   * Any other type throws; passing CENTER_CROP does nothing, which is why readAttributes calls the
   * superclass setter directly.
   */
  @Override
  public void setScaleType(ScaleType scaleType) {
    if (scaleType != defaultScaleType) {
      throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
    }
  }

		
}
