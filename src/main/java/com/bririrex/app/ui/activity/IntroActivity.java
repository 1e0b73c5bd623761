package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页: 左右滑动的介绍页面, 最后一页显示开始按钮
 */
public class IntroActivity extends FragmentActivity {

    /** 1: 从启动页进入, 结束后进入主页; 0: 从设置进入, 结束后返回 */
    int mode = 0;
    LinearLayout dotsLayout;
    View skipButton;
    final List<WelcomeFragment> fragments = new ArrayList<WelcomeFragment>();
    final List<Integer> pageResIds = new ArrayList<Integer>();

    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.intro_activity);
        mode = getIntent().getIntExtra("form_splash", 0);

        pageResIds.add(R.drawable.intro1);
        pageResIds.add(R.drawable.intro2);
        pageResIds.add(R.drawable.intro3);
        pageResIds.add(R.drawable.intro4);

        dotsLayout = (LinearLayout) findViewById(R.id.intro_dots_layout);
        int dotSize = getResources().getDimensionPixelSize(R.dimen.intro_dot_size);
        for (int i = 0; i < pageResIds.size(); i++) {
            ImageView dot = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.leftMargin = dotSize / 2;
            params.rightMargin = dotSize / 2;
            dot.setLayoutParams(params);
            dot.setBackgroundResource(i == 0 ? R.drawable.dot_indicate_on : R.drawable.dot_indicate_off);
            dotsLayout.addView(dot);
        }

        skipButton = findViewById(R.id.intro_skip_btn);
        skipButton.setVisibility(View.GONE);
        skipButton.setOnClickListener(new IntroSkipClickListener(this));

        pager = (ViewPager) findViewById(R.id.welcome_pager);
        pager.setAdapter(new IntroPagerAdapter(this, getSupportFragmentManager()));
        pager.setOnPageChangeListener(new IntroPageChangeListener(this));
    }

    @Override
    protected void onDestroy() {
        for (WelcomeFragment fragment : fragments) {
            fragment.release();
        }
        super.onDestroy();
    }

    /** 一页引导: 图片和说明文字 */
    public static class WelcomeFragment extends Fragment {
        /** 每页的说明文字, 与 intro1..intro4 依次对应 */
        private static final int[] PAGE_TEXTS = { R.string.intro_page_text_1, R.string.intro_page_text_2,
                R.string.intro_page_text_3, R.string.intro_page_text_4 };

        private int resId;
        private ImageView imageView;

        public WelcomeFragment() {
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (savedInstanceState != null) {
                resId = savedInstanceState.getInt("res_id", resId);
            }
            View view = inflater.inflate(R.layout.intro_welcome_fragment, container, false);
            imageView = (ImageView) view.findViewById(R.id.welcome_img);
            imageView.setImageResource(resId);
            TextView textView = (TextView) view.findViewById(R.id.welcome_text);
            int index = resId - R.drawable.intro1;
            if (index >= 0 && index < PAGE_TEXTS.length) {
                textView.setText(PAGE_TEXTS[index]);
            }
            return view;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putInt("res_id", resId);
        }

        @Override
        public void setMenuVisibility(boolean menuVisible) {
            super.setMenuVisibility(menuVisible);
            // 当前页被切换为主页面时, 重新加载被释放的图片
            if (menuVisible) {
                restoreImage();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            restoreImage();
        }

        private void restoreImage() {
            if (imageView != null && imageView.getDrawable() == null) {
                imageView.setImageResource(resId);
            }
        }

        /** 释放图片占用的内存 */
        public void release() {
            if (imageView != null) {
                imageView.setImageDrawable(null);
            }
        }
    }
}
