/*
 * Gives each fragment page the title at the same position in a parallel list, so titles must
 * follow the fragments' order and be at least as long as that list, or getPageTitle throws.
 */
package com.lanleria.school.adapter;

import android.support.v4.app.FragmentManager;

import com.lanleria.school.ui.fragment.BaseFragment;

import java.util.List;

/**
 * 带标题的 Fragment 分页，标题供 TabLayout.setupWithViewPager 使用
 */
public class HomePagerAdapter extends CommonPagerAdapter {

    private List<String> titles;

    public HomePagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
