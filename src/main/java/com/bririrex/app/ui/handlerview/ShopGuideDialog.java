/*
 * Dialog listing navigation choices for one shop. The constructor stores the view, flags and shop
 * and then builds the layout. It inflates pop_navi, shows or hides the four navigation items from
 * the flags and attaches one GuideDialogClickListener to all five items. Finally it sizes the
 * content to 230 dp wide by its measured height.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.VShopLocation;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;

class ShopGuideDialog extends ConfirmDialog {
    final OnRoadNearbyHandlerView roadView;
    private View contentView;
    private View itemOne;
    private View itemTwo;
    private View itemThree;
    private View itemFour;
    private View itemFive;
    VShopLocation shopLocation;
    /**
     * Indexes 0 to 3 control baidu, amap, tencent and web. The array needs at least four entries,
     * or bindItems throws ArrayIndexOutOfBoundsException.
     */
    private boolean[] visibleFlags;

    public ShopGuideDialog(OnRoadNearbyHandlerView view, Context context, boolean[] visibles, VShopLocation location) {
        super(context, "NearbyShopGuideDialog");
        this.roadView = view;
        // The fields are set before setupLayout because bindItems reads the flags, and the click
        // listener later reaches shopLocation and roadView through this dialog.
        this.visibleFlags = visibles;
        this.shopLocation = location;
        setupLayout();
    }

    private void setupLayout() {
        inflateContent();
        bindItems();
        // An unspecified measure gives the content's natural height, while the width is fixed at
        // 230 dp.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, 0),
                View.MeasureSpec.makeMeasureSpec(0, 0));
        setSize(UiUtils.dpToPx(getContext(), 230.0f), contentView.getMeasuredHeight());
    }

    private void inflateContent() {
        contentView = getLayoutInflater().inflate(R.layout.pop_navi, null);
        itemOne = contentView.findViewById(R.id.baidu);
        itemTwo = contentView.findViewById(R.id.amap);
        itemThree = contentView.findViewById(R.id.tencent);
        itemFour = contentView.findViewById(R.id.web);
        itemFive = contentView.findViewById(R.id.cancel);
    }

    private void bindItems() {
        itemOne.setVisibility(this.visibleFlags[0] ? View.VISIBLE : View.GONE);
        itemTwo.setVisibility(this.visibleFlags[1] ? View.VISIBLE : View.GONE);
        itemThree.setVisibility(this.visibleFlags[2] ? View.VISIBLE : View.GONE);
        // The cancel item has no flag and keeps the visibility the layout gives it.
        itemFour.setVisibility(this.visibleFlags[3] ? View.VISIBLE : View.GONE);

        GuideDialogClickListener clickListener = new GuideDialogClickListener(this);
        itemOne.setOnClickListener(clickListener);
        itemTwo.setOnClickListener(clickListener);
        itemThree.setOnClickListener(clickListener);
        itemFour.setOnClickListener(clickListener);
        itemFive.setOnClickListener(clickListener);
    }

    /**
     * Every call sets contentView again as the dialog content, with exactly these width and
     * height.
     */
    public void setSize(int width, int height) {
        setContentView(contentView, new ViewGroup.LayoutParams(width, height));
    }
}
