/*
 * Shows the user's orders as six swipeable pages under a row of tab titles with a sliding
 * underline. initViews fills the fragment list, gives it to the pager adapter, then calls
 * initMagicIndicator, which fills the matching titles list and builds the tab strip. The strip
 * takes its tab count from fragments. Tab clicks move the ViewPager, and ViewPagerHelper.bind
 * passes pager scrolling back to the strip, so the two stay in step.
 */
package com.lanleria.school.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanleria.school.R;
import com.lanleria.school.adapter.PagerAdapter;
import com.lanleria.school.ui.fragment.BaseFragment;
import com.lanleria.school.ui.fragment.MineOrderFragment;
import com.lanleria.school.widget.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MineOrderActivity extends BaseActivity {

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;

    /**
     * Runs parallel to fragments: the title at index i labels the page at index i, so both lists
     * must keep the same length and order.
     */
    private List<String> titles = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.activity_mine_order;
    }

    @Override
    public void initViews() {
        // Each fragment gets its own list position as its argument (0 for the first, 5 for the
        // last), which lines it up with the title at the same index.
        fragments.add(MineOrderFragment.newInstance(0));
        fragments.add(MineOrderFragment.newInstance(1));
        fragments.add(MineOrderFragment.newInstance(2));
        fragments.add(MineOrderFragment.newInstance(3));
        fragments.add(MineOrderFragment.newInstance(4));
        fragments.add(MineOrderFragment.newInstance(5));
        mAdapter = new PagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager = findViewById(R.id.view_pager);
        mViewPager.setAdapter(mAdapter);
        // Must run after fragments is filled and the adapter is set, because the tab strip reads
        // fragments.size() for its count and binds to this pager.
        initMagicIndicator();
    }

    @Override
    public void setListener() {

    }

    private void initMagicIndicator() {
        titles.add("全部");
        titles.add("待付款");
        titles.add("待发货");
        titles.add("待收货");
        titles.add("待评价");
        titles.add("已完成");
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the fragment list, and titles.get(index) below relies on
                // titles having at least this many entries.
                return fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so each tab's click listener keeps its own page and jumps
                        // straight to it.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 20dp width set below instead of
                // sizing it to the title; dip2px turns the dp values into pixels for the screen
                // density.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 20));
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                linePagerIndicator.setColors(Color.parseColor("#21BDFF"));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Without this binding, swiping the pager would neither move the underline nor change the
        // selected title.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }
}
