package com.lanleria.school.view;

/**
 * Loading-indicator pair inherited by every other view interface here, so each implementer must
 * provide both.
 */
public interface IBaseView {

    void showLoading();

    void hideLoading();
}
