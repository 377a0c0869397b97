/*
 * Lists conversations, showing for each one the other party's avatar and name, the latest body and
 * time, and an unread badge. The current user comes from UserManager, whose user must be non-null
 * when rows bind.
 */
package com.lanleria.school.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanleria.school.R;
import com.lanleria.school.entity.MessageEntity;
import com.lanleria.school.helper.ImageLoaderHelper;
import com.lanleria.school.manager.UserManager;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageEntity, BaseViewHolder> {
    public MessageAdapter(List<MessageEntity> data) {
        super(R.layout.item_message_conversation, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MessageEntity item) {
        RoundedImageView avatar = helper.getView(R.id.iv_avatar);
        // When the logged-in user is the recipient (touid), the sender's faceimg and username are
        // shown; otherwise the recipient's tofaceimg and tousername are shown.
        if (UserManager.getInstance().getUser().getId() == item.getTouid()) {
            String url = "http://campus-shop.example/uploads" + item.getFaceimg();
            ImageLoaderHelper.glideDisplayImage(mContext, avatar, url);
            helper.setText(R.id.tv_name, item.getUsername());
        } else {
            String url = "http://campus-shop.example/uploads" + item.getTofaceimg();
            ImageLoaderHelper.glideDisplayImage(mContext, avatar, url);
            helper.setText(R.id.tv_name, item.getTousername());
        }
        helper.setText(R.id.tv_desc, item.getBody());
        helper.setText(R.id.tv_time, item.getAddtime());
        // setGone with false hides the badge. A count of 0 hides it, 1 to 99 shows the number (7
        // shows "7"), and anything above 99, such as 150, shows "99+".
        if (item.getNoread_num() == 0) {
            helper.setGone(R.id.tv_unread, false);
        } else {
            helper.setGone(R.id.tv_unread, true);
            if (item.getNoread_num() <= 99) {
                helper.setText(R.id.tv_unread, item.getNoread_num() + "");
            } else {
                helper.setText(R.id.tv_unread, "99+");
            }
        }
    }
}
