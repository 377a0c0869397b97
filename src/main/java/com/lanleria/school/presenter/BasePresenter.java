package com.lanleria.school.presenter;

import com.lanleria.school.model.IModel;
import com.lanleria.school.view.IBaseView;

/**
 * A presenter joins one view to one model: onAttach makes the model, onDetach lets the model cancel its
 * requests.
 */
public abstract class BasePresenter<V extends IBaseView, M extends IModel> {

    protected V mView;

    protected M mModel;

    public void onAttach(V view) {
        mView = view;
        mModel = attachModel();
    }

    public void onDetach() {
        if (mModel != null) {
            mModel.onDestroy();
        }
        mView = null;
    }

    protected abstract M attachModel();
}
