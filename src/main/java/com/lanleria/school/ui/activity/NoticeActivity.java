/*
 * Builds a tabbed notice screen: five tab titles and five NoticeFragment pages, created with
 * indices 0 to 4, are handed together to HomePagerAdapter and shown in a ViewPager.
 * setupWithViewPager builds the TabLayout's tabs from that pager. No listeners are set, since
 * paging and tab switching run through that link.
 */
package com.lanleria.school.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.lanleria.school.R;
import com.lanleria.school.adapter.HomePagerAdapter;
import com.lanleria.school.ui.fragment.BaseFragment;
import com.lanleria.school.ui.fragment.NoticeFragment;
import com.lanleria.school.widget.NavigationBarView;

import java.util.ArrayList;
import java.util.List;

/**
 *  通知界面
 */
public class NoticeActivity extends BaseActivity {

    private NavigationBarView mNavbar;
    private TabLayout mTabLayout;

    private ViewPager mViewPager;
    private HomePagerAdapter mAdapter;
    private List<String> channels = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.activity_notice;
    }

    @Override
    public void initViews() {
        // Titles and fragments are paired by position, so both lists must keep the same length and
        // order; for example, the third title goes with newInstance(2).
        channels.add("全部");
        channels.add("系统");
        channels.add("评论");
        channels.add("点赞");
        channels.add("订单");

        fragments.add(NoticeFragment.newInstance(0));
        fragments.add(NoticeFragment.newInstance(1));
        fragments.add(NoticeFragment.newInstance(2));
        fragments.add(NoticeFragment.newInstance(3));
        fragments.add(NoticeFragment.newInstance(4));

        mAdapter = new HomePagerAdapter(getSupportFragmentManager(), fragments, channels);

        mViewPager = findViewById(R.id.notice_view_pager);
        mViewPager.setAdapter(mAdapter);
        mTabLayout = findViewById(R.id.tab_layout);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void setListener() {

    }
}
