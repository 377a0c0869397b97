package com.lanleria.school.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/** Category list row: a section header (parent category name) or a sub category. */
public class CategorySubSection extends SectionEntity<CategoryEntity> {

    private boolean isMore;

    public CategorySubSection(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
    }

    public CategorySubSection(CategoryEntity t) {
        super(t);
    }
}
