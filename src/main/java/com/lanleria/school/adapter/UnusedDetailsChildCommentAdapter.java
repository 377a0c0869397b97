/*
 * Binds the replies nested under one parent comment to item_unused_child_comment rows, showing the
 * avatar, user name, a sex icon, the reply text and its time. The avatar is registered as a
 * child-click target, and UnusedDetailsCommentAdapter listens for it to open the replier's home
 * page.
 */
package com.lanleria.school.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanleria.school.R;
import com.lanleria.school.entity.CommentEntity;
import com.lanleria.school.entity.UserEntity;
import com.lanleria.school.helper.ImageLoaderHelper;
import com.lanleria.school.util.DateUtil;

import java.util.List;

public class UnusedDetailsChildCommentAdapter extends BaseQuickAdapter<CommentEntity, BaseViewHolder> {

    public UnusedDetailsChildCommentAdapter(List<CommentEntity> data) {
        super(R.layout.item_unused_child_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentEntity item) {
        helper.addOnClickListener(R.id.iv_comment_avatar);
        RoundedImageView avatar = helper.getView(R.id.iv_comment_avatar);
        String faceimg = "http://campus-market.example/uploads" + item.getFaceimg();
        ImageLoaderHelper.glideDisplayImage(mContext, avatar, faceimg);
        helper.setText(R.id.tv_comment_user, item.getUsername());

        UserEntity userinfo = item.getUserinfo();
        if (userinfo != null) {
            // A sex value of 0 picks the male icon and any other value picks the female one.
            // Without userinfo, the icon view is left unchanged.
            if (userinfo.getSex() == 0) {
                helper.setImageResource(R.id.iv_sex, R.mipmap.ic_male);
            } else {
                helper.setImageResource(R.id.iv_sex, R.mipmap.ic_female);
            }
        }

        // The body is prefixed with a fixed reply marker and the name of the user being answered.
        helper.setText(R.id.tv_comment_content, "回复@" + item.getTouser() + "：" + item.getBody());
        helper.setText(R.id.tv_comment_time, DateUtil.getGapDate(DateUtil.dateToTimeStamp(item.getAddtime(), "yyyy-MM-dd HH:mm")));
    }
}
