/*
 * Shows a chat thread as left and right bubble rows, picked by each message's item type. Both
 * kinds show time, avatar and body, and both register the avatar so taps on it reach the host's
 * item-child click listener.
 */
package com.lanleria.school.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanleria.school.R;
import com.lanleria.school.entity.MessageEntity;
import com.lanleria.school.helper.ImageLoaderHelper;

import java.util.List;

public class MessageChatAdapter extends BaseMultiItemQuickAdapter<MessageEntity, BaseViewHolder> {
    public MessageChatAdapter(List<MessageEntity> data) {
        super(data);
        // BaseMultiItemQuickAdapter reads each MessageEntity's item type, so that type must be 0
        // (left layout) or 1 (right layout).
        addItemType(0, R.layout.item_message_chat_left);
        addItemType(1, R.layout.item_message_chat_right);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MessageEntity item) {
        // Both cases bind the same fields, faceimg included, so only the layout differs between
        // sides; any other type leaves the row unbound.
        switch (helper.getItemViewType()) {
            case 0:
                helper.addOnClickListener(R.id.iv_avatar);
                helper.setText(R.id.tv_time, item.getAddtime());
                RoundedImageView avatarView = helper.getView(R.id.iv_avatar);
                String avatar = "http://campus-shop.example/uploads" + item.getFaceimg();
                ImageLoaderHelper.glideDisplayImage(mContext, avatarView, avatar);
                helper.setText(R.id.tv_content, item.getBody());
                break;
            case 1:
                helper.addOnClickListener(R.id.iv_avatar);
                helper.setText(R.id.tv_time, item.getAddtime());
                RoundedImageView avatarView2 = helper.getView(R.id.iv_avatar);
                String avatar2 = "http://campus-shop.example/uploads" + item.getFaceimg();
                ImageLoaderHelper.glideDisplayImage(mContext, avatarView2, avatar2);
                helper.setText(R.id.tv_content, item.getBody());
                break;
            default:
                break;
        }
    }
}
