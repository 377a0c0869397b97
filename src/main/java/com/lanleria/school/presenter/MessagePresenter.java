/*
 * Connects a messaging view to MessageModel through four requests: the conversation list,
 * conversation deletion, the message list for one receiver, and sending. Each method passes its
 * arguments straight to the model along with an anonymous IResponseListener. That listener's
 * onError and onSuccess forward to a matching pair of view callbacks, so the view learns each
 * outcome only through them. Apart from the inherited mModel and mView, nothing is stored here.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.MessageEntity;
import com.lanleria.school.entity.MessageResult;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.MessageModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.MessageView;

import java.util.List;

public class MessagePresenter extends BasePresenter<MessageView, MessageModel> {

    @Override
    protected MessageModel attachModel() {
        return new MessageModel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * page and pageSize pass through unchanged, with no range check here.
     */
    public void loadMessageConversationList(int page, int pageSize) {
        mModel.requestMessageConversationList(page, pageSize, new IResponseListener<List<MessageEntity>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onMessageConversationError(code, message);
            }

            @Override
            public void onSuccess(List<MessageEntity> messages) {
                mView.onMessageConversationSuccess(messages);
            }
        });
    }

    /**
     * userId is the only key passed for the deletion. On success the whole SimpleEntity is
     * forwarded.
     */
    public void deleteMessageConversation(int userId) {
        mModel.deleteMessageConversation(userId, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onDeleteConversationError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity entity) {
                mView.onDeleteConversationSuccess(entity);
            }
        });
    }

    public void loadMessageList(int receiver, int page, int pageSize) {
        mModel.requestMessageList(receiver, page, pageSize, new IResponseListener<MessageResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onMessageListError(code, message);
            }

            @Override
            public void onSuccess(MessageResult result) {
                // Only the data part of the MessageResult reaches the view, and the rest of the
                // wrapper is dropped. A null result would throw NullPointerException here.
                mView.onMessageListSuccess(result.getData());
            }
        });
    }

    /**
     * Inside onError the parameter named message is shadowed by the error message argument.
     * onError therefore forwards the error text, not the text that was sent.
     */
    public void sendMessage(int receiver, String message) {
        mModel.sendMessage(receiver, message, new IResponseListener<MessageEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onSendMessageError(code, message);
            }

            @Override
            public void onSuccess(MessageEntity entity) {
                mView.onSendMessageSuccess(entity);
            }
        });
    }


}
