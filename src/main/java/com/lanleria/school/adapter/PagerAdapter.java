/*
 * Serves a fixed list of BaseFragment pages to a ViewPager and records the FragmentManager tag
 * each page gets, keyed by position. instantiateItem fills that map, getFragmentByPosition reads
 * it, and notifyFragmentByPosition removes an entry so getItemPosition reports that page as
 * changed. destroyItem does nothing, so pages stay in the manager once created.
 */
package com.lanleria.school.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.lanleria.school.ui.fragment.BaseFragment;

import java.util.List;

public class PagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;
    private FragmentManager mFragmentManager;
    protected SparseArray<String> tags = new SparseArray<>();

    public PagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        mFragmentManager = fm;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // The fragment's hashCode serves as the item id, and FragmentPagerAdapter builds fragment
        // tags from the item id, so a tag follows the fragment object rather than its index.
        return fragments.get(position).hashCode();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Fragments are kept instead of being detached
    }

    @Override
    public int getItemPosition(Object object) {
        Fragment fragment = (Fragment) object;
        // A page whose tag is no longer in the map returns POSITION_NONE, which makes the
        // ViewPager treat it as removed and instantiate that position again.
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
        // A later call for the same position overwrites the stored tag, which restores an entry
        // that notifyFragmentByPosition removed.
        tags.put(position, tag);
        return fragment;
    }

    public Fragment getFragmentByPosition(int position) {
        return mFragmentManager.findFragmentByTag(tags.get(position));
    }

    public List<Fragment> getFragments() {
        return mFragmentManager.getFragments();
    }

    public void notifyFragmentByPosition(int position) {
        tags.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
