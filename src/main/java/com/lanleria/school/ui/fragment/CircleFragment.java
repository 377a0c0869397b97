/*
 * Hosts the circle tabs. initViews creates a CirclePresenter and asks it for categories, and
 * onCircleCategorySuccess turns the returned list into one CircleMomentFragment page per category,
 * in list order. The category list and the page list are filled in the same loop, so one index
 * gives both a tab's title and its page. initMagicIndicator then builds the tab strip over those
 * pages and binds it to the ViewPager, after which the pager adapter is notified.
 */
package com.lanleria.school.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanleria.school.R;
import com.lanleria.school.adapter.CommonPagerAdapter;
import com.lanleria.school.entity.CircleCategoryEntity;
import com.lanleria.school.entity.CircleEntity;
import com.lanleria.school.presenter.CirclePresenter;
import com.lanleria.school.ui.activity.PublishCircleActivity;
import com.lanleria.school.view.CircleView;
import com.lanleria.school.widget.NavigationBarView;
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

public class CircleFragment extends BaseFragment implements CircleView {

    private static final int Request_Media_Code = 0X140;

    private NavigationBarView mNavbar;
    private ViewPager mViewPager;
    private CommonPagerAdapter mAdapter;

    private CirclePresenter mPresenter;

    /**
     * Page list handed to CommonPagerAdapter in initViews; each category load clears and refills
     * it in place and never reassigns it.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Categories in the same order as fragments, read by the tab strip for titles.
     */
    private List<CircleCategoryEntity> mList = new ArrayList<>();

    public static CircleFragment newInstance() {
        CircleFragment fragment = new CircleFragment();
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_circle;
    }

    @Override
    public void initViews() {
        mNavbar = (NavigationBarView) rootView.findViewById(R.id.nav_bar);
        // The adapter is built over the still-empty fragments list, so pages appear only after
        // categories arrive and notifyDataSetChanged runs.
        mAdapter = new CommonPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager = (ViewPager) rootView.findViewById(R.id.circle_view_pager);
        mViewPager.setAdapter(mAdapter);

        mPresenter = new CirclePresenter();
        // Attached to this fragment as its CircleView before the category request is made.
        mPresenter.onAttach(this);

        mPresenter.loadCircleCategory();
    }

    @Override
    public void setListener() {
        // The navigation bar's more image opens PublishCircleActivity.
        mNavbar.setMoreImgAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PublishCircleActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCircleCategorySuccess(List<CircleCategoryEntity> list) {
        // A null or empty result is ignored, so any tabs already shown stay as they are.
        if(list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
            fragments.clear();
            for (CircleCategoryEntity entity : list) {
                // A category whose type name equals 热门, ignoring case, gets a page for tid 1
                // instead of its own tid; any other category uses entity.getTid(). For example,
                // categories [热门, one with tid 7] give pages for tid 1 and tid 7.
                if(entity.getTypename().equalsIgnoreCase("热门")){
                    CircleMomentFragment fragment = CircleMomentFragment.newInstance(1);
                    fragments.add(fragment);
                }else {
                    CircleMomentFragment fragment = CircleMomentFragment.newInstance(entity.getTid());
                    fragments.add(fragment);
                }
            }
            // The tab strip is rebuilt from scratch after fragments is refilled, so its count and
            // titles match the new pages.
            initMagicIndicator();

            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onCircleDetailsSuccess(CircleEntity circle) {

    }

    @Override
    public void onCircleListSuccess(List<CircleEntity> list) {

    }

    @Override
    public void onSubmitCirclePraiseSuccess(String message) {

    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows fragments, which matches mList's size after a successful
                // load.
                return fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                // The title comes from mList at the same index as the page, which relies on both
                // lists being filled in one loop.
                simplePagerTitleView.setText(mList.get(index).getTypename());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title switches the pager to that page; the binding below keeps
                        // the strip in step when the user swipes instead.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set next, 20dp by 3dp,
                // rather than sizing it to the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setColors(Color.parseColor("#21BDFF"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The binding forwards the ViewPager's scroll and selection events to the indicator.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    public void onCircleCategoryError(int code, String msg) {

    }

    @Override
    public void onCircleDetailsError(int code, String msg) {

    }

    @Override
    public void onCircleListError(int code, String msg) {

    }

    @Override
    public void onSubmitCirclePraiseError(int code, String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


}
