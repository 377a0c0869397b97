/*
 * Supplies the fragment_mine_goods layout with no arguments and no behaviour; initViews and
 * setListener do nothing.
 */
package com.lanleria.school.ui.fragment;

import com.lanleria.school.R;

public class MineGoodsFragment extends BaseFragment {

    public static MineGoodsFragment newInstance() {
        MineGoodsFragment mineGoodsFragment = new MineGoodsFragment();
        return mineGoodsFragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_mine_goods;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setListener() {

    }
}
