/*
 * Chat screen built on EaseUI's chat fragment that acts as its own helper: it stamps every
 * outgoing message with the current user's nickname and avatar address and opens the goods detail
 * screen when a goods message bubble is tapped, while the other helper callbacks do nothing.
 */
package com.lanleria.school.im;

import android.content.Intent;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.GoodsMessageHelper;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.exceptions.HyphenateException;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.ui.activity.UnusedDetailsActivity;

/**
 * chat fragment
 *
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {
    @Override
    protected void setUpView() {
        super.setUpView();
        // Without this registration the base fragment has no helper to call, so none of the
        // callbacks below would run.
        setChatFragmentHelper(this);
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        //user nickname & avatar
        message.setAttribute("nickname",UserManager.getInstance().getUser().getUsername());
        // The avatar is sent as a fixed upload base address joined with the stored face image
        // path; DemoHelper's message listener reads these two attributes on receipt and caches
        // them.
        message.setAttribute("avatar","http://market.example/uploads"+UserManager.getInstance().getUser().getFaceimg());
    }

    @Override
    public void onEnterToChatDetails() {
    }

    @Override
    public void onAvatarClick(String username) {
    }

    @Override
    public void onAvatarLongClick(String username) {
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        //消息框点击事件，商品消息打开商品详情
        if (GoodsMessageHelper.isGoodsChatType(message)){
            try {
                String goodsId = message.getStringAttribute(GoodsMessageHelper.GOODS_ID);
                Intent intent = new Intent(getActivity(), UnusedDetailsActivity.class);
                intent.putExtra("id",Integer.parseInt(goodsId));
                startActivity(intent);
            } catch (HyphenateException e) {
                e.printStackTrace();
            }

        }
        // False is returned for every message, goods or not.
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        //消息框长按
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        //扩展菜单item点击事件
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        //设置自定义chatrow提供者
        return null;
    }
}
