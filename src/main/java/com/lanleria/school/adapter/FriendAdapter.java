/*
 * Fills each friend row from the entry's userinfo: avatar, name, a sex icon and one school name.
 * It also registers the chat icon so the host's item-child click listener is told of taps on it.
 * When userinfo is null, none of the row's fields are set.
 */
package com.lanleria.school.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanleria.school.R;
import com.lanleria.school.entity.FriendEntity;
import com.lanleria.school.entity.SchoolEntity;
import com.lanleria.school.entity.UserEntity;
import com.lanleria.school.helper.ImageLoaderHelper;

import java.util.List;

public class FriendAdapter extends BaseQuickAdapter<FriendEntity, BaseViewHolder> {
    public FriendAdapter(List<FriendEntity> data) {
        super(R.layout.item_friend, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FriendEntity item) {
        // A tap on iv_chat reaches the host's OnItemChildClickListener, apart from the row's own
        // click.
        helper.addOnClickListener(R.id.iv_chat);
        UserEntity user = item.getUserinfo();
        if (user != null) {
            // faceimg is appended to the upload prefix with no separator added.
            String avatar = "http://campus-shop.example/uploads" + user.getFaceimg();
            RoundedImageView avatarView = helper.getView(R.id.iv_avatar);
            ImageLoaderHelper.glideDisplayImage(mContext, avatarView, avatar);
            helper.setText(R.id.tv_name, user.getUsername());
            // Sex 0 selects the male icon; any other value selects the female one.
            if (user.getSex() == 0) {
                helper.setImageResource(R.id.iv_sex, R.mipmap.ic_male);
            } else {
                helper.setImageResource(R.id.iv_sex, R.mipmap.ic_female);
            }
            List<SchoolEntity> schoolList = user.getSchool();
            if (schoolList != null && schoolList.size() > 0) {
                // Shows the last school in the list. An empty or null list clears tv_school.
                helper.setText(R.id.tv_school, schoolList.get(schoolList.size() - 1).getSchoolname());
            } else {
                helper.setText(R.id.tv_school, "");
            }
        }
    }
}
