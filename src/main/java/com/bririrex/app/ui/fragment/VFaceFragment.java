/*
 * Shows emoji in a swipeable pager, one grid page per code group, with a row of dots marking the
 * current page. onCreate fills faceGroups with the four code arrays in order. onCreateView then
 * builds one BanSlipGridView with its own EmojiGridAdapter for each group, followed by one dot per
 * page. The pager adapter, the page-change listener and the click listener are separate classes,
 * each constructed with this fragment.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bririrex.app.R;
import com.bririrex.app.ui.widget.emojicon.BanSlipGridView;

import java.util.ArrayList;

public class VFaceFragment extends AbsFragment {

    /*********************** 表情 *****************************/
    private ViewPager viewPager;
    /**
     * One dot per page, created in onCreateView; index 0 starts with the selected drawable.
     */
    ImageView[] dots = null;
    private ViewGroup dotContainer;
    /**
     * 存储表情
     **/
    private ArrayList<String[]> faceGroups = new ArrayList<String[]>(4);
    private ArrayList<EmojiGridAdapter> faceAdapters;
    /**
     * 表情分组
     **/
    String[] smileyCodes = { "263a", "1f603", "1f60a", "1f609", "1f60d", "1f618", "1f61a", "1f633", "1f614", "1f601",
            "1f61c", "1f61d", "1f612", "1f60f", "1f613", "1f60c", "1f61e", "1f616", "1f625", "1f630", "1f628", "1f623",
            "1f622", "1f62d", "1f602", "1f632", "1f631", "1f620" };

    String[] symbolCodes = { "1f621", "1f62a", "1f637", "1f47f", "1f47d", "2764", "1f494", "1f498", "1f4a2", "1f4a4",
            "1f4a8", "1f4a6", "1f525", "274c", "2b55", "1f44c", "1f44d", "1f44e", "270c", "1f44f", "1f64f", "1f48f",
            "1f491", "1f487", "1f486", "1f485", "1f484", "1f444" };

    String[] animalCodes = { "1f463", "26a1", "1f436", "1f42d", "1f437", "1f480", "1f47b", "1f385", "1f384", "1f4b0",
            "1f460", "1f6bd", "1f695", "1f3a7", "1f37b", "1f6ac", "1f48a", "1f339", "1f366", "1f48d", "1f382", "1f3c0",
            "1f3b1", "1f374", "2702", "1f302", "1f6be", "1f4a3" };

    String[] itemCodes = { "1f389", "1f457", "1f459", "1f3ca", "1f381", "1f52b", "1f35e", "1f35a", "1f35c", "1f349" };

    ArrayList<View> pageViews;
    float offset;
    String packageName;
    OnSpanSelectedListener faceListener;

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of these calls fixes the page order, with smileyCodes on page 0 and itemCodes
        // on page 3. onCreateView relies on this having run first, because an empty list would
        // produce no pages and no dots.
        faceGroups.add(smileyCodes);
        faceGroups.add(symbolCodes);
        faceGroups.add(animalCodes);
        faceGroups.add(itemCodes);
        packageName = getActivity().getPackageName();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viewContainer = inflater.inflate(R.layout.emoji_fragment, container, false);
        viewPager = (ViewPager) viewContainer.findViewById(R.id.viewpager);
        dotContainer = (ViewGroup) viewContainer.findViewById(R.id.dot_container);

        LayoutInflater inflater1 = LayoutInflater.from(getActivity());
        pageViews = new ArrayList<View>();
        faceAdapters = new ArrayList<EmojiGridAdapter>();
        for (int i = 0; i < faceGroups.size(); i++) {
            // Inflated with no parent, so layout_ attributes on the grid layout's root are
            // dropped.
            View emojiGridview = inflater1.inflate(R.layout.emoji_grid, null);
            BanSlipGridView emGridView = (BanSlipGridView) emojiGridview.findViewById(R.id.grid);
            EmojiGridAdapter emojiGridAdapter = new EmojiGridAdapter(this, faceGroups.get(i));
            faceAdapters.add(emojiGridAdapter);
            emGridView.setAdapter(emojiGridAdapter);
            pageViews.add(emojiGridview);
        }

        // Sized to the page count, which is four with the groups added in onCreate.
        dots = new ImageView[pageViews.size()];

        // 循环取得小点图片
        for (int i = 0; i < dots.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            // Each dot is a square face_dot_size pixels wide, with face_dot_margin on its left and
            // right only.
            int dimen = getResources().getDimensionPixelOffset(R.dimen.face_dot_size);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dimen, dimen);
            dimen = getResources().getDimensionPixelOffset(R.dimen.face_dot_margin);
            lp.setMargins(dimen, 0, dimen, 0);
            imageView.setLayoutParams(lp);
            dots[i] = imageView;
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.face_point_c);// 默认选中第一张图片
            } else {
                dots[i].setBackgroundResource(R.drawable.face_point_n);

            }
            dotContainer.addView(imageView);// 往容器里面添加小点

        }

        // pagerAdapter is a field initialised at construction, so it already exists when this
        // runs.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new EmojiPageChangeListener(this));// 设置ViewPager的滑动监听

        return viewContainer;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Starts at 0 to match the first dot, which is drawn selected.
     */
    int currentPage = 0;// 当前页码

    /**
     * Built once when the fragment is constructed and kept for the fragment's lifetime.
     */
    final View.OnClickListener faceClickListener = new EmojiClickListener(this);
    PagerAdapter pagerAdapter = new EmojiPagerAdapter(this);
}
