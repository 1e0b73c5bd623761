/*
 * Builds a bottom popup with two grids for choosing a plate prefix: the first lists entries read
 * line by line from the china_plate_number asset, the second shows the letters of an entry,
 * starting with the first. Grid heights are computed up front from the screen's shorter side, so
 * the popup's size doesn't depend on layout passes. getSelectText joins the selected item of each
 * adapter, and setSelectText updates the label and notifies the Converter listener.
 */
package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.callback.Converter;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.widget.dialog.PopupPanel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PlateNumberHandler extends AbsHandlerView {
    private TextView selectedText;
    private GridView cityGrid;
    PlateLetterAdapter cityAdapter;
    private Converter selectListener;
    private View contentView;
    private GridView provinceGrid;
    private PlateLetterAdapter provinceAdapter;
    private PopupPanel popup;
    // 数据列表
    ArrayList<PlateProvince> plateNumbers;
    int gridItemSize;
    // 列数
    int columnCount = 8;

    public PlateNumberHandler(Activity activity) {
        super(activity);
        plateNumbers = getPlateNumberList();
        contentView = View.inflate(activity, R.layout.plate_number_enter_layout, null);
        provinceGrid = (GridView) contentView.findViewById(R.id.gv_province);
        cityGrid = (GridView) contentView.findViewById(R.id.gv_city);
        selectedText = (TextView) contentView.findViewById(R.id.tv_selected_item);
        DisplayMetrics metrics = UiUtils.getRealMetrics(activity);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.sp_36);//边距
        int gridHorizontalSpace = activity.getResources().getDimensionPixelSize(R.dimen.dp_15);
        int minSize = Math.min(metrics.widthPixels, metrics.heightPixels) - 2 * padding;
        // Item size from the shorter screen side: with a 1080 px side and 72 px padding, minSize
        // is 936 and the item size is (936 - 72 * 9) / 8 = 36 px.
        gridItemSize = (minSize - padding * (columnCount + 1)) / columnCount;
        //计算行数
        int rowCount = plateNumbers.size() / columnCount + 1;
        if (plateNumbers.size() % columnCount == 0) {
            rowCount = plateNumbers.size() / columnCount;
        }
        //设定高度
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) provinceGrid.getLayoutParams();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = gridItemSize * rowCount + (rowCount - 1) * gridHorizontalSpace;
        provinceGrid.setLayoutParams(lp);
        /**
         * 初始化字母城市列表，按24项计算高度
         */
        rowCount = 24 / columnCount;
        lp = (LinearLayout.LayoutParams) cityGrid.getLayoutParams();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = gridItemSize * rowCount + (rowCount - 1) * gridHorizontalSpace;
        cityGrid.setLayoutParams(lp);


        popup = new PopupPanel(activity, contentView);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        provinceAdapter = new PlateLetterAdapter(this, plateNumbers, 0);
        // The asset must yield at least one line, because the letter grid starts with the first
        // entry's letters; the last argument tells the adapter which grid it serves.
        cityAdapter = new PlateLetterAdapter(this, plateNumbers.get(0).letters, 1);
        provinceGrid.setAdapter(provinceAdapter);
        cityGrid.setAdapter(cityAdapter);

    }

    /**
     * 获取车牌号的列表
     */
    private ArrayList<PlateProvince> getPlateNumberList() {
        ArrayList<PlateProvince> result = new ArrayList<>();
        BufferedReader br = null;
        try {
            // Each line becomes one PlateProvince; on an IOException the lines read so far are
            // returned, and the reader is closed in every case.
            br = new BufferedReader(new InputStreamReader(context.getAssets().open("china_plate_number")));
            String line;
            while ((line = br.readLine()) != null) {
                result.add(new PlateProvince(this, line));
            }
        } catch (IOException e) {
            Logger.error("PlateNumberHandler", e);
        } finally {
            IoUtils.closeQuietly(br);
        }
        return result;
    }

    @Override
    public void initView() {
        return;

    }

    /**
     * Updates the label and forwards the same text to the listener, if one is set.
     */
    public void setSelectText(String select){
        selectedText.setText(select);
        if(selectListener!=null)
            selectListener.convert(select);
    }
    @Override
    public void loadData() {
        return;
    }

    public void showPopup() {
        popup.showAtBottom();
    }

    public String getSelectText(){
        // Joins the province adapter's selected item and the letter adapter's selected item into
        // one string.
        return provinceAdapter.getItemText(provinceAdapter.selected)+cityAdapter.getItemText(cityAdapter.selected);
    }
    public void setOnSelectTextChangeCallBack(Converter callBack){
        this.selectListener = callBack;
        // A newly set listener gets the current selection at once, not only on the next change.
        if(selectListener!=null)
            selectListener.convert(getSelectText());
    }
}
