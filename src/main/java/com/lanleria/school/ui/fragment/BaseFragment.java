/*
 * Subclasses give a layout id, view setup and listener wiring. onCreateView inflates the layout
 * and runs the setup and wiring once, in that order, then returns the cached root view afterward.
 */
package com.lanleria.school.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    protected View rootView;

    public enum RequestMode {
        LOAD, REFRESH, LOAD_MORE
    }

    // 设置布局文件
    public abstract int setLayout();

    // 初始化控件
    public abstract void initViews();

    // 注册监听器
    public abstract void setListener();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Because of the null check, initViews and setListener run once per instance; later calls
        // go straight to returning rootView.
        if (rootView == null) {
            rootView = inflater.inflate(setLayout(), container, false);
            initViews();
            setListener();
        }
        return rootView;
    }

}
