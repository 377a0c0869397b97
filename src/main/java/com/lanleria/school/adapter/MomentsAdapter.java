/*
 * Binds public circle posts into feed rows. Each row gets the publisher's avatar, name and school
 * from the nested user, plus the post text, relative time, praise and comment counts, and a
 * nine-grid of pictures. Anonymous posts keep the school line but replace avatar and name. Avatar,
 * name, school and praise taps go to the adapter's item-child click listener, and tapping a
 * picture opens a full-screen browser over the same URLs the grid shows.
 */
package com.lanleria.school.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;
import com.lanleria.school.R;
import com.lanleria.school.entity.MomentEntity;
import com.lanleria.school.entity.SchoolEntity;
import com.lanleria.school.entity.UserEntity;
import com.lanleria.school.helper.GlideImageEngine;
import com.lanleria.school.helper.ImageLoaderHelper;
import com.lanleria.school.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class MomentsAdapter extends BaseQuickAdapter<MomentEntity, BaseViewHolder> {

    public MomentsAdapter(List<MomentEntity> data) {
        super(R.layout.item_moments, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentEntity item) {
        helper.addOnClickListener(R.id.iv_publisher_avatar);
        helper.addOnClickListener(R.id.tv_publisher_name);
        helper.addOnClickListener(R.id.tv_publisher_school);
        helper.addOnClickListener(R.id.tv_praise);

        UserEntity userinfo = item.getUserinfo();
        if (userinfo != null) {
            RoundedImageView ivAvatar = helper.getView(R.id.iv_publisher_avatar);
            // Only isniming == 0 shows the real avatar and name; any other value is treated as
            // anonymous.
            if (item.getIsniming() == 0) {
                String header_url = "http://images.example/uploads" + userinfo.getFaceimg();
                ImageLoaderHelper.glideDisplayImage(mContext, ivAvatar, header_url);

                // An empty username falls back to the phone number.
                if (userinfo.getUsername().length() == 0) {
                    helper.setText(R.id.tv_publisher_name, userinfo.getPhone());
                } else {
                    helper.setText(R.id.tv_publisher_name, userinfo.getUsername());
                }
            } else {
                // anonymous post: hide the publisher's avatar and name
                ivAvatar.setImageResource(R.mipmap.ic_placeholder);
                helper.setText(R.id.tv_publisher_name, "佚名");
            }

            // The school is the last list entry, e.g. with two schools the name comes from index
            // 1. A null or empty list writes "", so a recycled row does not keep the previous
            // publisher's school.
            List<SchoolEntity> school = userinfo.getSchool();
            if (school != null && school.size() > 0) {
                helper.setText(R.id.tv_publisher_school, school.get(school.size() - 1).getSchoolname());
            } else {
                helper.setText(R.id.tv_publisher_school, "");
            }
        }

        helper.setText(R.id.tv_moment_content, item.getTitle());
        helper.setText(R.id.tv_time, DateUtil.getGapDate(item.getAddtime()));
        helper.setText(R.id.tv_praise, item.getZan() + "");
        helper.setText(R.id.tv_comment, item.getRenums() + "");

        // Both branches set the selected flag so a recycled holder never keeps another post's
        // praise state.
        if (item.isZan()) {
            helper.getView(R.id.tv_praise).setSelected(true);
        } else {
            helper.getView(R.id.tv_praise).setSelected(false);
        }


        // Every relative image path gets the upload base prefix. There is no video branch here, so
        // the grid is bound for every post, and a post with no paths gives it an empty list.
        List<String> picList = new ArrayList<>();
        for (String str : item.getImgs()) {
            str = "http://images.example/uploads" + str;
            picList.add(str);
        }

        NineGridImageView ngImageView = helper.getView(R.id.iv_moment_picture);
        // A new grid adapter on every bind keeps the click handler tied to this row's list.
        ngImageView.setAdapter(new NineGridImageViewAdapter<String>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String s) {
                ImageLoaderHelper.glideDisplayImage(context, imageView, s);
            }

            @Override
            protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                super.onItemImageClick(context, imageView, index, list);
                // The grid's own URL list goes to the browser unchanged, unlike MineCircleAdapter,
                // which strips the "_thumb" marker, so the browser shows the same images as the
                // grid, starting at the tapped index.
                MNImageBrowser.with(mContext)
                        .setCurrentPosition(index)
                        .setImageEngine(new GlideImageEngine())
                        .setImageList((ArrayList) list)
                        .setTransformType(ImageBrowserConfig.TransformType.Transform_Default)
                        .setIndicatorType(ImageBrowserConfig.IndicatorType.Indicator_Number)
                        .setCustomProgressViewLayoutID(R.layout.layout_imagebrowser_progress_view)
                        .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                        .setIndicatorHide(false)
                        .setFullScreenMode(true)
                        .setActivityOpenAnime(R.anim.mn_browser_enter_anim)
                        .setActivityExitAnime(R.anim.mn_browser_exit_anim)
                        .show(imageView);
            }
        });
        ngImageView.setImagesData(picList);
    }

}
