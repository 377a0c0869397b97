/*
 * Sends four kinds of notice requests through NoticeModel: a paged list by type, details by id, an
 * unread query, and deletion by id. The list, unread and delete listeners forward errors as code
 * and message and successes to the view. The list uses the view's onError and onSuccess, while the
 * unread and delete requests each have their own named pair.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.NoticeInfo;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.NoticeModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.NoticeView;

public class NoticePresenter extends BasePresenter<NoticeView, NoticeModel> {

    @Override
    protected NoticeModel attachModel() {
        return new NoticeModel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * type, page and pageSize pass to the model unchanged, and the whole NoticeInfo reaches the
     * view.
     */
    public void loadNoticeList(int type, int page, int pageSize) {
        mModel.requestNoticeList(type, page, pageSize, new IResponseListener<NoticeInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onError(code, message);
            }

            @Override
            public void onSuccess(NoticeInfo info) {
                mView.onSuccess(info);
            }
        });
    }

    public void loadNoticeDetails(int id) {
        mModel.requestNoticeDetails(id, new IResponseListener<NoticeInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onSuccess(NoticeInfo info) {

            }
        });
    }

    /**
     * The whole SimpleEntity goes to onLoadUnreadSuccess, while deleteNotice passes only its info
     * value.
     */
    public void loadNoticeUnread() {
        mModel.requestNoticeUnread(new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onLoadUnreadError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity entity) {
                mView.onLoadUnreadSuccess(entity);
            }
        });
    }

    /**
     * A null entity would throw NullPointerException at getInfo before the view is told of the
     * deletion.
     */
    public void deleteNotice(int id) {
        mModel.requestDeleteNotice(id, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onDeleteError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity entity) {
                mView.onDeleteSuccess(entity.getInfo());
            }
        });
    }
}
