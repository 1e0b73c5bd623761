/*
 * Screen and window helpers: pixel conversion, composing a scaled screenshot with an overlay view,
 * reading the full display size, and setting navigation bar and keep-screen-on flags.
 * applyNavBarVisibility depends on needsLegacyNavBar, which in turn depends on isPhone. Version
 * checks come from the libvlc Util and LibVlcUtil classes.
 */
package com.bririrex.app.ui.connect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;

import org.videolan.libvlc.LibVlcUtil;
import org.videolan.libvlc.Util;

public class UiUtils {

	public static int dpToPx(Context context, float dp) {
	    float scale = context.getResources().getDisplayMetrics().density;
	    // Adding 0.5 before the int cast rounds to the nearest value for non-negative input: 3 dp
	    // at density 2.625 is 7.875, which gives 8.
	    return (int) (dp * scale + 0.5f);
	}
	
	
	public static Bitmap captureView(Context context, View view, Bitmap videoShot, int dstWidth, int dstHeight,
	        boolean hasNavBar) {
	    final float POST_IMG_PROP_SCALE = 6;
	    float IMG_PROP_SCALE = 1;
        // The scale depends on dstWidth: 213–319 gives 4, 320–479 gives 3, 480–639 gives 2, and
        // anything else gives 1. A 320×180 shot with dstWidth 360 therefore becomes 960×540.
        if (dstWidth >= 213 && dstWidth < 320) {
            IMG_PROP_SCALE = POST_IMG_PROP_SCALE - 2;
        }else if (dstWidth >= 320 && dstWidth < 480) {
            IMG_PROP_SCALE = POST_IMG_PROP_SCALE -3;
        } else if (dstWidth >= 480 && dstWidth < 640) {
            IMG_PROP_SCALE = POST_IMG_PROP_SCALE -4;
        } else {
            IMG_PROP_SCALE = 1;
        }
        int width = (int)(videoShot.getWidth() * IMG_PROP_SCALE);
        int height = (int)(IMG_PROP_SCALE * videoShot.getHeight());
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(videoShot, null, new Rect(0, 0, width, height), null);
        int horizontalOffset = 0;
        if (hasNavBar) {
            // black bars at top and bottom, scaled from the title bar height
            int parentViewHeight = context.getResources().getDimensionPixelOffset(R.dimen.cloud_timelist_top_height);
            // Converts the bar height from destination pixels to bitmap pixels, multiplying before
            // the integer division to keep precision; dstHeight must be nonzero here. With 48 px,
            // height 540 and dstHeight 640 this gives 40.
            parentViewHeight = parentViewHeight * height / dstHeight;
            horizontalOffset += parentViewHeight;
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            canvas.translate(0.0F, 0.0F);
            canvas.drawRect(0, 0, width, parentViewHeight, paint);
            canvas.drawRect(0, height-parentViewHeight, width, height, paint);
        }
        
        if (view != null) {
            // Scales view to the bitmap's full width, so the horizontal shift below is zero up to
            // rounding. The vertical shift puts the view's bottom 5 pixels above the lower black
            // bar, or above the bitmap bottom when there are no bars.
            float scaleRate = (float)width/view.getWidth();
            int parentViewBottom = height-((int)(view.getHeight()*scaleRate))-horizontalOffset;
            canvas.translate((width-(view.getWidth()*scaleRate))/2,parentViewBottom-5);
            //resize the control scale
            canvas.scale(scaleRate, scaleRate);
            view.draw(canvas);
        }
        return bmp;
	}
	@SuppressLint("NewApi")
	public static DisplayMetrics getRealMetrics(Context context) {
		// On API 17 and later only widthPixels and heightPixels are filled, from the display's
		// real size including system decorations, and other fields keep DisplayMetrics defaults.
		// Older versions return the resources' metrics instead.
		DisplayMetrics metrics = new DisplayMetrics();
		
		if (Util.isJelly_Bean_Mr1OrLater()) {
		    WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		    Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
		    display.getRealSize(size);
            metrics.widthPixels = size.x;
            metrics.heightPixels = size.y;

		    
		} else {
		    metrics = context.getResources().getDisplayMetrics();
		}
		
		return metrics;
	}
	
	@SuppressLint("NewApi")
	public static void applyNavBarVisibility(Activity context, View navBar, boolean visible, boolean floating) {
        if (!Util.isHoneycombOrLater() || !Util.hasNavBar())
            return;
        // The flags replace the view's whole current system UI visibility.
        int flags = 0;
        if (!needsLegacyNavBar() && Util.isJellyBeanOrLater() && floating) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            if (Util.isJellyBeanMR1OrBefore())
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        // visible true adds a hiding flag, low profile on legacy devices and hide navigation
        // otherwise; false sets only the layout flags above, or none.
        if (visible)
            flags |= needsLegacyNavBar() ? View.SYSTEM_UI_FLAG_LOW_PROFILE
                    : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        navBar.setSystemUiVisibility(flags);
    }
	
	/** Apply KEEP_SCREEN_ON flag to window. */
    public static void setKeepScreenOn(Activity context, boolean on) {
        // Passing the flag as the mask limits setFlags to this one bit, so other window flags stay
        // as they are.
        int flag = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // The flag is set when on is true and cleared otherwise.
        context.getWindow().setFlags(on ? flag : 0, flag);
    }
	public static boolean needsLegacyNavBar() {
        // API 11 to 16 on devices that report no phone radio.
        return !isPhone() && Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 16;
    }
	
	public static boolean isPhone() {
        return ((TelephonyManager)VApplication.getInstance().getApplicationContext().getSystemService(
                Context.TELEPHONY_SERVICE)).getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }
	
	public static boolean isLargeScreen(Context context) {
        // Masks out the size class; LARGE and XLARGE both pass.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** True on ICS and later when the device has no permanent menu key. */
    @SuppressLint("NewApi")
    public static boolean hasNoPermanentMenuKey() {
        return LibVlcUtil.isICSOrLater() && !ViewConfiguration.get(VApplication.getInstance()).hasPermanentMenuKey();
    }
	
}
