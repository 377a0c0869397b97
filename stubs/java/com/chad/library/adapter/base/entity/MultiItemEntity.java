package com.chad.library.adapter.base.entity;

/**
 * Replacement of BaseRecyclerViewAdapterHelper's MultiItemEntity (working replacement, written for this project):
 * an item that names its own view type for BaseMultiItemQuickAdapter.
 */
public interface MultiItemEntity {

    int getItemType();
}
