/*
 * Tells a listener which adapter positions came into view or went out of view as a RecyclerView
 * scrolls. setRecyclerScrollListener adds a scroll listener that works with any
 * LinearLayoutManager, GridLayoutManager included since it is a subclass. That listener passes the
 * visible range to update, which compares it with the range seen last time. With no listener set,
 * the range is still tracked but nothing is reported.
 */
package com.lanleria.school.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 监听 RecyclerView 的 Item 进入或离开可见范围 (LinearLayoutManager 及 GridLayoutManager)
 */
public class OnItemEnterOrExitVisibleHelper {

    private OnScrollStatusListener listener;
    // 上一次的可见范围
    private int lastFirst = -1, lastLast = -1;

    public interface OnScrollStatusListener {
        void onSelectEnterPosition(int position);

        void onSelectExitPosition(int position);
    }

    public void setOnScrollStatusListener(OnScrollStatusListener listener) {
        this.listener = listener;
    }

    public void setRecyclerScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (rv.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                    update(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition());
                }
            }
        });
    }

    /**
     * Example: a last range of 0..4 and a new range of 2..6 report exits 0 and 1, then enters 5
     * and 6. The i >= 0 test ends a loop at once when a bound is -1, as at the start or when no
     * item is visible.
     */
    private void update(int first, int last) {
        if (first == lastFirst && last == lastLast) {
            return;
        }
        if (listener != null) {
            // 离开可见范围
            for (int i = lastFirst; i <= lastLast && i >= 0; i++) {
                if (i < first || i > last) listener.onSelectExitPosition(i);
            }
            // 进入可见范围
            for (int i = first; i <= last && i >= 0; i++) {
                if (i < lastFirst || i > lastLast) listener.onSelectEnterPosition(i);
            }
        }
        lastFirst = first;
        lastLast = last;
    }
}
