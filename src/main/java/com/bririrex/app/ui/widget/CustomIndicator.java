/*
 * Row of indicator images for a paged view. The two-argument constructor reads size, margin, count
 * and the two drawables from XML attributes. buildIndicators turns count into that many ImageViews
 * added to this LinearLayout, and setCurrentPosition gives one of them the selected drawable and
 * the rest the normal one. setCount rebuilds the row from scratch and selects the first item
 * again. indicatorViews mirrors the child views in order, so an index passed to setCurrentPosition
 * addresses both.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bririrex.app.R;

import java.util.ArrayList;
import java.util.List;

public class CustomIndicator extends LinearLayout{
    private Context context;

    private List<ImageView>  indicatorViews = new ArrayList<>();
    private int  count = 0;

    private int  itemWidth;
    private int  itemHeight;

    private int  itemMargin;
    private int currentPosition = 0;

    private Drawable normalDrawable;
    private Drawable selectedDrawable;

    public CustomIndicator(Context context) {
        super(context);
    }

    public CustomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomIndicator);

        itemMargin = (int)typedArray.getDimension(R.styleable.CustomIndicator_itemMargin, 0);
        itemWidth = (int)typedArray.getDimension(R.styleable.CustomIndicator_itemWidth, 0);
        itemHeight = (int)typedArray.getDimension(R.styleable.CustomIndicator_itemHeight, 0);
        count = typedArray.getInteger(R.styleable.CustomIndicator_total_number, 0);
        normalDrawable = typedArray.getDrawable(R.styleable.CustomIndicator_normalDrawable);
        selectedDrawable = typedArray.getDrawable(R.styleable.CustomIndicator_selectedDrawable);

        typedArray.recycle();

        // Only this constructor reads attributes and builds indicators. The other two leave
        // count 0, so views are built only after setCount.
        buildIndicators();
    }

    public CustomIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Existing children are not removed here, so any caller other than the constructor must call
     * removeAllViews first, as setCount does. A width or height of 0 falls back to WRAP_CONTENT.
     * Every item except the last gets itemMargin on its right: with count 3 and margin 8px, items
     * 0 and 1 get 8px and item 2 gets none.
     */
    private void  buildIndicators(){
        ImageView  imageView;
        LayoutParams  layoutParams;
        indicatorViews.clear();
        for(int i=0;i<count;i++){
            imageView = new ImageView(getContext());
            indicatorViews.add(imageView);

            layoutParams = new LayoutParams(itemWidth==0?LayoutParams.WRAP_CONTENT:itemWidth, itemHeight==0?LayoutParams.WRAP_CONTENT:itemHeight);
            if(i!=count-1)
                layoutParams.rightMargin = itemMargin;
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundDrawable(normalDrawable);

            addView(imageView);
        }
        setCurrentPosition(0);
    }

    public void  setCount(int  count){
        this.count = count;
        currentPosition = 0;
        removeAllViews();
        buildIndicators();
    }

    public void  setCurrentPosition(int  position){
        currentPosition = position;
        if(currentPosition<0) currentPosition=0;
        // Clamps into 0..count-1: with count 4, position 7 becomes 3 and -2 becomes 0. With count
        // 0 the result is -1, so the empty check below has to stay before the get.
        if(currentPosition>count-1) currentPosition=count-1;

        for(int i=0;i<count;i++){
            indicatorViews.get(i).setBackgroundDrawable(normalDrawable);
        }
        // no indicators to select
        if(indicatorViews.isEmpty()) return;
        indicatorViews.get(currentPosition).setBackgroundDrawable(selectedDrawable);
    }
}
