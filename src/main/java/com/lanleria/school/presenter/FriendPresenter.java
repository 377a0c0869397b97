/*
 * Follows and unfollows a user, checks follow status, and pages follow lists through FriendModel,
 * reporting to FriendView. Each operation has its own success and error callbacks. Follow and
 * unfollow pass only the info text of their SimpleEntity. The status check passes the whole
 * SimpleEntity, so the view reads the status from that object itself.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.FriendInfo;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.FriendModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.FriendView;

public class FriendPresenter extends BasePresenter<FriendView, FriendModel> {
    @Override
    protected FriendModel attachModel() {
        return new FriendModel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void addConcern(int followedUserId) {
        mModel.requestAddConcern(followedUserId, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                mView.onAddConcernSuccess(result.getInfo());
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onAddConcernError(code, errMsg);
            }
        });
    }

    /**
     * Mirrors addConcern, using the cancel request and the cancel callbacks.
     */
    public void cancelConcern(int followedUserId) {
        mModel.requestCancelConcern(followedUserId, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                mView.onCancelConcernSuccess(result.getInfo());
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onCancelConcernError(code, errMsg);
            }
        });
    }

    /**
     * Unlike addConcern and cancelConcern, this passes the full SimpleEntity rather than
     * getInfo(), so all of its data reaches the view.
     */
    public void isConcern(int followedUserId) {
        mModel.requestIsConcern(followedUserId, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                mView.onIsConcernSuccess(result);
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onIsConcernError(code, errMsg);
            }
        });
    }

    /**
     * 加载关注列表
     * @param type
     * @param page
     * @param pageSize
     */
    public void loadConcernList(int type, int page, int pageSize) {
        // loadConcernList calls requestConcernMe. type, page and pageSize go to it unchanged, and
        // the whole FriendInfo page goes to onConcernListSuccess.
        mModel.requestConcernMe(type, page, pageSize, new IResponseListener<FriendInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(FriendInfo result) {
                mView.onConcernListSuccess(result);
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onConcernListError(code, errMsg);
            }
        });
    }
}
