/*
 * Loads help content through HelpModel: a list of help entries, a single service entry and a
 * single about entry. All three send success to the same mView.onSuccess and failure to the same
 * mView.onError, and none of them handles onStart. The view gets a List for the help list but a
 * single HelpEntity for both service and about, so those two results cannot be told apart by type.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.HelpEntity;
import com.lanleria.school.model.HelpModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.HelpView;

import java.util.List;

public class HelpPresenter extends BasePresenter<HelpView, HelpModel> {
    @Override
    protected HelpModel attachModel() {
        return new HelpModel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void loadHelpList() {
        mModel.requestHelpList(new IResponseListener<List<HelpEntity>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<HelpEntity> result) {
                mView.onSuccess(result);
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onError(code, errMsg);
            }
        });
    }
    public void loadService(){
        mModel.requestService(new IResponseListener<HelpEntity>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(HelpEntity result) {
                mView.onSuccess(result);
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onError(code, errMsg);
            }
        });
    }
    public void loadAbout(){
        // Shares every callback with loadService, so if both are called the view sees two
        // HelpEntity results with nothing to mark which is which.
        mModel.requestAbout(new IResponseListener<HelpEntity>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(HelpEntity result) {
                mView.onSuccess(result);
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onError(code, errMsg);
            }
        });
    }
}
