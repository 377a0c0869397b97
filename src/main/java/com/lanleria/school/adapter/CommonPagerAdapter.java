/*
 * Serves a fixed list of BaseFragment pages to a ViewPager and records, per position, the
 * FragmentManager tag each page got when instantiated. That tag map drives lookup of live
 * fragments by position and selective refresh of a single page.
 */
package com.lanleria.school.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.lanleria.school.ui.fragment.BaseFragment;

import java.util.List;

public class CommonPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;
    /**
     * Position to fragment tag; an entry is absent until the page is first instantiated, or after
     * notifyFragmentByPosition removes it.
     */
    protected SparseArray<String> tags = new SparseArray<>();
    private FragmentManager mFragmentManager;

    public CommonPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        mFragmentManager = fm;
    }

    /**
     * Empty body: the superclass detach never runs, so created pages stay in the FragmentManager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * FragmentPagerAdapter builds the tag from this id, so a fragment instance keeps one tag
     * whatever its position.
     */
    @Override
    public long getItemId(int position) {
        return fragments.get(position).hashCode();
    }

    /**
     * A tag still in tags gets the superclass answer, POSITION_UNCHANGED; a removed tag gets
     * POSITION_NONE, making the ViewPager instantiate that position again.
     */
    @Override
    public int getItemPosition(Object object) {
        Fragment fragment = (Fragment) object;
        if (tags.indexOfValue(fragment.getTag()) > -1) {
            return super.getItemPosition(object);
        } else {
            return POSITION_NONE;
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        String tag = fragment.getTag();
        // Recording the tag here also restores an entry removed by notifyFragmentByPosition once
        // the page is instantiated again.
        tags.put(position, tag);
        return fragment;
    }

    // for ViewPager 数据源在getItem()中, 使用FragmentManager获取
    public Fragment getFragmentByPosition(int position) {
        return mFragmentManager.findFragmentByTag(tags.get(position));
    }

    // 返回FragmentManager中的所有Fragment
    public List<Fragment> getFragments() {
        return mFragmentManager.getFragments();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void notifyFragmentByPosition(int position) {
        // 先删除对应的Tag
        tags.remove(position);
        notifyDataSetChanged();
    }
}
