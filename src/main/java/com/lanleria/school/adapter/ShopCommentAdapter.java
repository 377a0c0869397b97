/*
 * Binds CommentEntity records to item_shop_comment rows, showing the avatar loaded through
 * ImageLoaderHelper, the user name, the body and the posting time. The comment text view is
 * registered as a child-click target, so taps on it reach the owning screen's item child click
 * listener.
 */
package com.lanleria.school.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanleria.school.R;
import com.lanleria.school.entity.CommentEntity;
import com.lanleria.school.helper.ImageLoaderHelper;
import com.lanleria.school.util.DateUtil;

import java.util.List;

public class ShopCommentAdapter extends BaseQuickAdapter<CommentEntity, BaseViewHolder> {

    public ShopCommentAdapter(List<CommentEntity> data) {
        super(R.layout.item_shop_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentEntity item) {
        helper.addOnClickListener(R.id.tv_comment_content);
        RoundedImageView avatar = helper.getView(R.id.iv_comment_avatar);
        // The stored avatar path is appended to a fixed upload base address, and no separator is
        // added between them.
        String faceimg = "http://campus-market.example/uploads" + item.getFaceimg();
        ImageLoaderHelper.glideDisplayImage(mContext, avatar, faceimg);

        helper.setText(R.id.tv_comment_user, item.getUsername());
        helper.setText(R.id.tv_comment_content, item.getBody());
        helper.setText(R.id.tv_comment_time, DateUtil.getGapDate(DateUtil.dateToTimeStamp(item.getAddtime(), "yyyy-MM-dd HH:mm")));
    }
}
