/*
 * Shows the signed-in user's avatar and nickname, and opens the matching screen when they or one
 * of the nine menu rows is tapped. This fragment is the single click listener for all of these
 * views, and onClick picks the target activity by view id. The user data is read again from
 * UserManager on every resume rather than kept in fields.
 */
package com.lanleria.school.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleria.school.R;
import com.lanleria.school.entity.UserEntity;
import com.lanleria.school.helper.ImageLoaderHelper;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.ui.activity.HelpActivity;
import com.lanleria.school.ui.activity.MineCircleActivity;
import com.lanleria.school.ui.activity.MineCollectActivity;
import com.lanleria.school.ui.activity.MineFriendActivity;
import com.lanleria.school.ui.activity.MineOrderActivity;
import com.lanleria.school.ui.activity.MineUnusedActivity;
import com.lanleria.school.ui.activity.PersonalInfoActivity;
import com.lanleria.school.ui.activity.ServiceActivity;
import com.lanleria.school.ui.activity.SettingActivity;

/**
 * 我的：头像、昵称和个人中心各页面的入口
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    // 头像
    private ImageView avatarIV;
    // 昵称
    private TextView nameTV;

    @Override
    public int setLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initViews() {
        avatarIV = (ImageView) rootView.findViewById(R.id.iv_avatar);
        nameTV = (TextView) rootView.findViewById(R.id.tv_user_name);
    }

    @Override
    public void setListener() {
        // Every view registered here must have a case in onClick; an id without a case falls to
        // default and does nothing.
        avatarIV.setOnClickListener(this);
        nameTV.setOnClickListener(this);
        rootView.findViewById(R.id.tv_mine_info).setOnClickListener(this);
        rootView.findViewById(R.id.tv_mine_order).setOnClickListener(this);
        rootView.findViewById(R.id.tv_mine_unused).setOnClickListener(this);
        rootView.findViewById(R.id.tv_mine_circle).setOnClickListener(this);
        rootView.findViewById(R.id.tv_mine_collect).setOnClickListener(this);
        rootView.findViewById(R.id.tv_mine_friend).setOnClickListener(this);
        rootView.findViewById(R.id.tv_mine_help).setOnClickListener(this);
        rootView.findViewById(R.id.tv_mine_service).setOnClickListener(this);
        rootView.findViewById(R.id.tv_mine_setting).setOnClickListener(this);
    }

    /**
     * Refreshing on resume shows the avatar and nickname changed in PersonalInfoActivity when
     * returning from it.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateUserInfo();
    }

    private void updateUserInfo() {
        // The user's fields are read directly, so UserManager must hold a user whenever this tab
        // is resumed.
        UserEntity user = UserManager.getInstance().getUser();
        // The stored face image path is appended directly to the uploads base, with no separator
        // added here.
        String picUrl = "http://campus-shop.example/uploads" + user.getFaceimg();
        ImageLoaderHelper.glideDisplayImage(getActivity(), avatarIV, picUrl);
        nameTV.setText(user.getUsername());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Avatar, nickname and the info row fall through to the same case, so all three open
            // PersonalInfoActivity.
            case R.id.iv_avatar:
            case R.id.tv_user_name:
            case R.id.tv_mine_info:
                startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
                break;
            case R.id.tv_mine_order:
                startActivity(new Intent(getActivity(), MineOrderActivity.class));
                break;
            case R.id.tv_mine_unused:
                startActivity(new Intent(getActivity(), MineUnusedActivity.class));
                break;
            case R.id.tv_mine_circle:
                startActivity(new Intent(getActivity(), MineCircleActivity.class));
                break;
            case R.id.tv_mine_collect:
                startActivity(new Intent(getActivity(), MineCollectActivity.class));
                break;
            case R.id.tv_mine_friend:
                startActivity(new Intent(getActivity(), MineFriendActivity.class));
                break;
            case R.id.tv_mine_help:
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;
            case R.id.tv_mine_service:
                startActivity(new Intent(getActivity(), ServiceActivity.class));
                break;
            case R.id.tv_mine_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            // Taps on views with ids not listed above are ignored.
            default:
                break;
        }
    }
}
