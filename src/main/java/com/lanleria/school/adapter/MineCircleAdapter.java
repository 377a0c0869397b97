/*
 * Binds the current user's own circle posts into list rows. BaseQuickAdapter calls convert once
 * for each visible row and passes it a recycled holder. Each bind wires child-view clicks, then
 * fills in publisher info from the nested user, the counters and the relative time. It then shows
 * either a video preview or a nine-grid of pictures. Every relative upload path becomes a full URL
 * by prefixing the same upload base string, and tapping a grid picture opens a full-screen browser
 * on the non-thumbnail versions.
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
import com.lanleria.school.entity.CircleEntity;
import com.lanleria.school.entity.SchoolEntity;
import com.lanleria.school.entity.UserEntity;
import com.lanleria.school.helper.GlideImageEngine;
import com.lanleria.school.helper.ImageLoaderHelper;
import com.lanleria.school.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class MineCircleAdapter extends BaseQuickAdapter<CircleEntity, BaseViewHolder> {

    public MineCircleAdapter(List<CircleEntity> data) {
        // Rows inflate item_mine_circle, and the given list becomes the adapter's data, which the
        // library reads when binding each position.
        super(R.layout.item_mine_circle, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleEntity item) {
        // Registering these ids sends taps on them to the adapter's item-child click listener, so
        // the owning screen can tell avatar, name, school, praise, delete and play taps apart by
        // view id.
        helper.addOnClickListener(R.id.iv_publisher_avatar);
        helper.addOnClickListener(R.id.tv_publisher_name);
        helper.addOnClickListener(R.id.tv_publisher_school);
        helper.addOnClickListener(R.id.tv_praise);
        helper.addOnClickListener(R.id.tv_delete);
        helper.addOnClickListener(R.id.iv_video_play);

        UserEntity userinfo = item.getUserinfo();
        if (userinfo != null) {
            String header_url = "http://images.example/uploads" + userinfo.getFaceimg();
            RoundedImageView ivAvatar = helper.getView(R.id.iv_publisher_avatar);
            ImageLoaderHelper.glideDisplayImage(mContext, ivAvatar, header_url);

            // An empty username falls back to the phone number; a null username takes the else
            // branch.
            if (userinfo.getUsername() != null && userinfo.getUsername().length() == 0) {
                helper.setText(R.id.tv_publisher_name, userinfo.getPhone());
            } else {
                helper.setText(R.id.tv_publisher_name, userinfo.getUsername());
            }

            // The last entry of the school list is the one shown, e.g. with three schools the name
            // comes from index 2.
            List<SchoolEntity> school = userinfo.getSchool();
            if (school != null && school.size() > 0) {
                helper.setText(R.id.tv_publisher_school, school.get(school.size() - 1).getSchoolname());
            }
        }

        helper.setText(R.id.tv_moment_content, item.getTitle());
        helper.setText(R.id.tv_time, DateUtil.getGapDate(item.getAddtime()));
        helper.setText(R.id.tv_praise, item.getZan() + "");
        helper.setText(R.id.tv_comment, item.getRenums() + "");
        helper.setText(R.id.tv_browse, item.getHits() + "");

        // Both branches set the selected flag because a recycled holder would otherwise keep the
        // previous row's praise state.
        if (item.isZan()) {
            helper.getView(R.id.tv_praise).setSelected(true);
        } else {
            helper.getView(R.id.tv_praise).setSelected(false);
        }


        // Only is_video == 1 counts as video, and any other value shows the picture grid.
        // setGone(id, true) makes a view visible and false removes it from layout, so exactly one
        // of the video block and the grid is shown.
        if (item.getIs_video() == 1) {
            helper.setGone(R.id.rl_video, true);
            helper.setGone(R.id.iv_moment_picture, false);

            String video_img_url = "http://images.example/uploads" + item.getVideo_img();
            ImageView ivVideoPreview = helper.getView(R.id.iv_video_preview);
            ImageLoaderHelper.glideDisplayImage(mContext, ivVideoPreview, video_img_url);
        } else {
            helper.setGone(R.id.rl_video, false);
            helper.setGone(R.id.iv_moment_picture, true);

            // Turns each relative image path into a full URL, e.g. "/a_thumb.jpg" becomes the
            // upload base string followed by "/a_thumb.jpg".
            List<String> picList = new ArrayList<>();
            for (String str : item.getImgs()) {
                str = "http://images.example/uploads" + str;
                picList.add(str);
            }

            NineGridImageView ngImageView = helper.getView(R.id.iv_moment_picture);
            // A fresh grid adapter is attached on every bind, so its click handler opens the
            // browser for this row's images.
            ngImageView.setAdapter(new NineGridImageViewAdapter<String>() {
                @Override
                protected void onDisplayImage(Context context, ImageView imageView, String s) {
                    ImageLoaderHelper.glideDisplayImage(context, imageView, s);
                }

                @Override
                protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                    super.onItemImageClick(context, imageView, index, list);
                    // browse the full-size images instead of the thumbnails
                    ArrayList<String> imageUrls = new ArrayList<>();
                    for (String str : list) {
                        // Removing "_thumb" maps ".../a_thumb.jpg" to ".../a.jpg"; a URL without
                        // that marker is passed on unchanged.
                        imageUrls.add(str.replace("_thumb", ""));
                    }
                    // Opens the browser at the tapped index with Glide loading, a number
                    // indicator, portrait full-screen mode and custom open and exit animations,
                    // and the tapped view is handed to show().
                    MNImageBrowser.with(mContext)
                            .setCurrentPosition(index)
                            .setImageEngine(new GlideImageEngine())
                            .setImageList(imageUrls)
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
            // Hands the full URLs to the grid, which calls onDisplayImage for each cell it shows.
            ngImageView.setImagesData(picList);
        }
    }

}
