/*
 * Supplies the fragment_school_member layout to BaseFragment; it takes no arguments and sets up no
 * views or listeners.
 */
package com.lanleria.school.ui.fragment;

import com.lanleria.school.R;

public class SchoolMemberFragment extends BaseFragment {

    public static SchoolMemberFragment newInstance() {
        SchoolMemberFragment fragment = new SchoolMemberFragment();
        return fragment;
    }
    @Override
    public int setLayout() {
        return R.layout.fragment_school_member;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setListener() {

    }
}
