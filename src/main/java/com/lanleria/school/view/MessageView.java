package com.lanleria.school.view;

import com.lanleria.school.entity.MessageEntity;
import com.lanleria.school.entity.SimpleEntity;

import java.util.List;

/**
 * Callbacks for messaging: the message list, one conversation, sending a message and deleting a
 * conversation. Both loads deliver lists of MessageEntity, sending returns a single MessageEntity,
 * and each request has its own error callback.
 */
public interface MessageView extends IBaseView {
    void onMessageListSuccess(List<MessageEntity> result);

    void onMessageListError(int code, String msg);

    void onMessageConversationSuccess(List<MessageEntity> result);

    void onMessageConversationError(int code, String msg);

    void onSendMessageSuccess(MessageEntity result);

    void onSendMessageError(int code, String msg);

    void onDeleteConversationSuccess(SimpleEntity result);

    void onDeleteConversationError(int code, String msg);
}
