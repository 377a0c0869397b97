/*
 * Binds a mixed notice list. BaseMultiItemQuickAdapter picks each row's layout from the item's
 * type and calls convert with a holder whose view type selects the branch. System notices show
 * title, body and time. Comment and praise notices show the other user's avatar and name, a fixed
 * description and the related content. Delete and avatar taps go to the adapter's item-child click
 * listener by view id.
 */
package com.lanleria.school.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanleria.school.R;
import com.lanleria.school.entity.NoticeEntity;
import com.lanleria.school.entity.UserEntity;
import com.lanleria.school.helper.ImageLoaderHelper;

import java.util.List;

public class NoticeAdapter extends BaseMultiItemQuickAdapter<NoticeEntity, BaseViewHolder> {

    public NoticeAdapter(List<NoticeEntity> data) {
        super(data);

        // item types: 0 system notice, 2 comment, 3 praise
        addItemType(0, R.layout.item_notice);
        addItemType(2, R.layout.item_notice_comment);
        addItemType(3, R.layout.item_notice_praise);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeEntity item) {
        // Registered before the switch, so a delete tap is forwarded for every notice type.
        helper.addOnClickListener(R.id.tv_delete);

        // A view type other than 0, 2 or 3 matches no case and binds nothing beyond the delete
        // click.
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_desc, item.getBody());
                helper.setText(R.id.tv_time, item.getAddtime());
                break;
            case 2:

                helper.addOnClickListener(R.id.iv_avatar);
                // Avatar and name are filled only when the notice has a user; the name is read
                // again through item.getUserinfo(), the same object.
                UserEntity userinfo1 = item.getUserinfo();
                if (userinfo1 != null) {
                    RoundedImageView ivAvatar = helper.getView(R.id.iv_avatar);
                    String header_url = "http://images.example/uploads" + userinfo1.getFaceimg();
                    ImageLoaderHelper.glideDisplayImage(mContext, ivAvatar, header_url);
                    helper.setText(R.id.tv_name, item.getUserinfo().getUsername());
                }

                helper.setText(R.id.tv_comment, item.getPinglun());

                // The description depends on molds and type, and the comparisons ignore case. For
                // molds "quanzi", type 6 is a comment on the post and 7 is a reply to a comment.
                // For any other molds, 17 is a comment on a second-hand listing and 18 is a reply.
                // Any other type leaves tv_desc and tv_content as they were.
                if(item.getMolds().equalsIgnoreCase("quanzi")){
                    if(item.getType().equalsIgnoreCase("6")){
                        helper.setText(R.id.tv_desc, "评论了您的圈子");
                        helper.setText(R.id.tv_content, "我的圈子："+item.getContent());
                    }else if(item.getType().equalsIgnoreCase("7")){
                        helper.setText(R.id.tv_desc, "回复了您的评论");
                        helper.setText(R.id.tv_content, "我的评论："+item.getContent());
                    }
                }else{
                    if(item.getType().equalsIgnoreCase("17")){
                        helper.setText(R.id.tv_desc, "评论了您发布的二手");
                        helper.setText(R.id.tv_content, "我发布的二手："+item.getContent());
                    }else if(item.getType().equalsIgnoreCase("18")){
                        helper.setText(R.id.tv_desc, "回复了您的评论");
                        helper.setText(R.id.tv_content, "我的评论："+item.getContent());
                    }
                }

                helper.setText(R.id.tv_time, item.getAddtime());
                break;
            case 3:

                helper.addOnClickListener(R.id.iv_avatar);
                UserEntity userinfo2 = item.getUserinfo();
                if (userinfo2 != null) {
                    RoundedImageView ivAvatar = helper.getView(R.id.iv_avatar);
                    String header_url = "http://images.example/uploads" + userinfo2.getFaceimg();
                    ImageLoaderHelper.glideDisplayImage(mContext, ivAvatar, header_url);
                    helper.setText(R.id.tv_name, item.getUserinfo().getUsername());
                }

                // Praise notices always use the circle wording, whatever molds or type hold.
                helper.setText(R.id.tv_desc, "赞了您的圈子");
                helper.setText(R.id.tv_content, "我的圈子："+item.getContent());
                helper.setText(R.id.tv_time, item.getAddtime());
                break;
        }
    }

}
