/*
 * Shows a three-tab school page: a ViewPager of fragments paired with a MagicIndicator tab strip.
 * initViews builds the fragment list and adapter first, then calls initMagicIndicator, which fills
 * the titles and binds the strip to the pager. Tabs and titles are matched by index, so both lists
 * must keep the same order and titles needs an entry for every fragment.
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
import com.lanleria.school.ui.fragment.SchoolCircleFragment;
import com.lanleria.school.ui.fragment.SchoolMemberFragment;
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

public class SchoolHomeActivity extends BaseActivity {

    /**
     * Tab labels, read by index in getTitleView; the tab count comes from fragments, so this list
     * needs at least as many entries.
     */
    private List<String> titles = new ArrayList<String>();
    private List<BaseFragment>fragments =new ArrayList<BaseFragment>();
    private PagerAdapter mAdapter;
    private ViewPager mViewPager;

    @Override
    public int setLayout() {
        return R.layout.activity_school_home;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initViews() {
        // Insertion order fixes tab order: indexes 0 and 1 are circle fragments built with
        // argument 1, and index 2 is the member list.
        fragments.add(SchoolCircleFragment.newInstance(1));
        fragments.add(SchoolCircleFragment.newInstance(1));
        fragments.add(SchoolMemberFragment.newInstance());
        mAdapter=new PagerAdapter(getSupportFragmentManager(),fragments);
        mViewPager=(ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(mAdapter);
        initMagicIndicator();
    }

    /**
     * Called after setAdapter in initViews, so fragments already holds three entries when the
     * navigator asks for its count.
     */
    private void initMagicIndicator() {
        titles.add("热门");
        titles.add("所有");
        titles.add("成员");
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Scale-transition title views; text is grey normally and darker when selected.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final, so each tab's listener keeps its own position; tapping a
                        // title moves the pager to that page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 30 dp width set below instead of
                // matching the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 30));

                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setColors(Color.parseColor("#21BDFF"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the tab strip and the pager in step whether the user swipes or taps.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }
}
