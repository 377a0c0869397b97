/*
 * Binds circle posts to item_circle rows. It fills publisher identity, post text, time, counts and
 * praise state, then shows either a video preview or a nine-image grid. Tapping a grid image opens
 * a full-size browser built from the thumbnail URLs. A long press there offers, through
 * SavePictureDialog, to save the shown bitmap. saveBitmap writes it as JPEG under DCIM and
 * registers it with MediaStore, routing Android Q and later through saveSignImage. Child clicks on
 * the avatar, name, school, report, share, praise and play views are only registered here, for the
 * adapter's child click listener to handle.
 */
package com.lanleria.school.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.maning.imagebrowserlibrary.listeners.OnLongClickListener;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;
import com.lanleria.school.R;
import com.lanleria.school.dialog.SavePictureDialog;
import com.lanleria.school.entity.CircleEntity;
import com.lanleria.school.entity.SchoolEntity;
import com.lanleria.school.entity.UserEntity;
import com.lanleria.school.helper.GlideImageEngine;
import com.lanleria.school.helper.ImageLoaderHelper;
import com.lanleria.school.util.DateUtil;
import com.lanleria.school.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CircleAdapter extends BaseQuickAdapter<CircleEntity, BaseViewHolder> {

    //是否显示举报和分享
    private boolean showReport;

    /**
     * showReport is set once here and is read by every bind.
     */
    public CircleAdapter(List<CircleEntity> data,boolean showReport) {
        super(R.layout.item_circle, data);
        this.showReport=showReport;
    }


    @Override
    protected void convert(BaseViewHolder holder, CircleEntity circleEntity) {
        // These calls only register child views for the adapter's item child click listener; no
        // click is handled inside this adapter.
        holder.addOnClickListener(R.id.iv_publisher_avatar);
        holder.addOnClickListener(R.id.tv_publisher_name);
        holder.addOnClickListener(R.id.tv_publisher_school);
        holder.addOnClickListener(R.id.iv_report);
        holder.addOnClickListener(R.id.iv_share);
        holder.addOnClickListener(R.id.tv_praise);
        holder.addOnClickListener(R.id.iv_video_play);
        // setGone's boolean means visible, so true shows both report and share icons; when
        // showReport is false only share is hidden and iv_report's visibility is not changed in
        // that branch.
        if(showReport){
            holder.setGone(R.id.iv_report,true);
            holder.setGone(R.id.iv_share,true);
        }else {
            holder.setGone(R.id.iv_share,false);
        }

        // Avatar, name, sex and school are bound only when userinfo is present; with a null user
        // those views are not touched.
        UserEntity user=circleEntity.getUserinfo();
        if(user!=null){
            RoundedImageView avatar=holder.getView(R.id.iv_publisher_avatar);
            // Only is_niming equal to 1 hides the identity behind the placeholder avatar and the
            // "匿名" label; any other value loads the face image from the uploads prefix plus
            // getFaceimg and shows the username.
            if(circleEntity.getIs_niming()==1){
                //匿名朋友圈
                avatar.setImageResource(R.mipmap.ic_placeholder);
                holder.setText(R.id.tv_publisher_name,"匿名");
            }else {
                String url= "http://media.example/uploads"+user.getFaceimg();
                ImageLoaderHelper.glideDisplayImage(mContext,avatar,url);
                holder.setText(R.id.tv_publisher_name,user.getUsername());
            }
            //显示发帖人性别
            if(user.getSex()==0){
                //0表示男
                holder.setImageResource(R.id.iv_publisher_sex,R.mipmap.ic_male);
            }else {
                // Any sex value other than 0 shows the female icon, and the icon is set whether or
                // not the post is anonymous.
                holder.setImageResource(R.id.iv_publisher_sex,R.mipmap.ic_female);
            }

            //显示发帖人学校（只展示列表中最后一个学校）
            List<SchoolEntity> schoolEntityList=user.getSchool();
            // A null or empty school list clears the school text.
            if(schoolEntityList!=null&&schoolEntityList.size()>0){
                // Takes the last entry: with three schools the name at index 2 is shown.
                holder.setText(R.id.tv_publisher_school,schoolEntityList.get(schoolEntityList.size()-1).getSchoolname());
            }else {
                holder.setText(R.id.tv_publisher_school,"");
            }
        }
        holder.setText(R.id.tv_moment_content,circleEntity.getTitle());
        // The time text is whatever DateUtil.getGapDate returns for the post's addtime.
        holder.setText(R.id.tv_time, DateUtil.getGapDate(circleEntity.getAddtime()));
        //点赞数
        holder.setText(R.id.tv_praise,""+circleEntity.getZan());
        // Counts are prefixed with an empty string so the CharSequence overload of setText is
        // used; a bare int would be taken as a string resource id.
        holder.setText(R.id.tv_browse,""+circleEntity.getHits());
        holder.setText(R.id.tv_comment,""+circleEntity.getRenums());
        // The praise view's selected state is set in both directions, so a reused row never shows
        // another post's praise.
        if(circleEntity.isZan()){
            holder.getView(R.id.tv_praise).setSelected(true);
        }else {
            holder.getView(R.id.tv_praise).setSelected(false);
        }

        // Only is_video equal to 1 takes the video branch, which shows rl_video with a preview
        // from video_img and hides the image grid; any other value hides rl_video and shows the
        // grid.
        if(circleEntity.getIs_video()==1){
            //帖子类型为 视频
            holder.setGone(R.id.rl_video,true);
            holder.setGone(R.id.iv_moment_picture,false);
            String url= "http://media.example/uploads"+circleEntity.getVideo_img();
            ImageView imageView=holder.getView(R.id.iv_video_preview);
            ImageLoaderHelper.glideDisplayImage(mContext,imageView,url);
        }else {
            //帖子类型为 图片
            holder.setGone(R.id.rl_video,false);
            holder.setGone(R.id.iv_moment_picture,true);
            //设置图片
            List<String> imgUrlList=new ArrayList<>();
            //设置缩略图
            for(String imgurl:circleEntity.getImgs()){
                // Each image path gets the uploads prefix and these become the thumbnail URLs;
                // getImgs must not be null here because the loop reads it directly, and an empty
                // list gives an empty grid.
                imgUrlList.add("http://media.example/uploads"+imgurl);
            }
            NineGridImageView nineGridImageView=holder.getView(R.id.iv_moment_picture);
            // A new grid adapter is attached on every bind, and each cell loads its URL through
            // ImageLoaderHelper.
            nineGridImageView.setAdapter(new NineGridImageViewAdapter<String>() {
                @Override
                protected void onDisplayImage(Context context, ImageView imageView, String s) {
                    ImageLoaderHelper.glideDisplayImage(context,imageView,s);
                }

                @Override
                protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                    // The default click handling runs before the full-size browser opens.
                    super.onItemImageClick(context, imageView, index, list);
                    //设置大图
                    ArrayList<String> bigImgUrlList = new ArrayList<>();
                    for(String s:list){
                        // Full-size URLs are the thumbnail URLs with every "_thumb" removed, so
                        // ".../a_thumb.jpg" becomes ".../a.jpg"; URLs without it are used
                        // unchanged.
                        bigImgUrlList.add(s.replace("_thumb",""));
                    }

                    //大图预览
                    MNImageBrowser.with(mContext)
                            //当前位置
                            .setCurrentPosition(index)
                            //使用glide作为图片加载引擎
                            .setImageEngine(new GlideImageEngine())
                            //大图数据源
                            .setImageList(bigImgUrlList)
                            //图片转场动画
                            .setTransformType(ImageBrowserConfig.TransformType.Transform_Default)
                            //使用数字样式指示器
                            .setIndicatorType(ImageBrowserConfig.IndicatorType.Indicator_Number)
                            //指定加载进度界面的布局文件
                            .setCustomProgressViewLayoutID(R.layout.layout_imagebrowser_progress_view)
                            //竖屏显示
                            .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                            //不隐藏指示器
                            .setIndicatorHide(false)
                            //沉浸式全屏
                            .setFullScreenMode(true)
                            //设置打开Activity的入场动画ID
                            .setActivityOpenAnime(R.anim.mn_browser_enter_anim)
                            //设置关闭Activity的动画ID
                            .setActivityExitAnime(R.anim.mn_browser_exit_anim)
                            //设置长按事件
                            .setOnLongClickListener(new OnLongClickListener() {
                                @Override
                                public void onLongClick(FragmentActivity fragmentActivity, ImageView imageView, int i, String s) {
                                    // The cast requires the browser's ImageView to hold a
                                    // BitmapDrawable, and any other drawable type throws
                                    // ClassCastException; the name is the current millisecond time
                                    // as digits with no extension.
                                    Bitmap bitmap=((BitmapDrawable)(imageView).getDrawable()).getBitmap();
                                    String name=System.currentTimeMillis()+"";
                                    //弹出对话框准备下载图片
                                    showDialog(bitmap,name,fragmentActivity);
                                }
                            })
                            //打开大图预览
                            .show(imageView);
                }
            });
            // Data is set after the adapter so the new adapter renders these URLs.
            nineGridImageView.setImagesData(imgUrlList);
        }


    }

    /**
     * The bitmap is saved only when the dialog's onSave callback fires, and the toast appears
     * only if saveBitmap returns true.
     */
    private void showDialog(Bitmap bitmap ,String bitName,Context context){
        // The dialog is built on the context passed in, which is the browser's activity when
        // called from the long-press handler.
        SavePictureDialog dialog=new SavePictureDialog(context);
        dialog.setCallback(new SavePictureDialog.SaveCallback() {
            // The type argument is not read; every save callback goes to saveBitmap with the same
            // bitmap and name.
            @Override
            public void onSave(int type) {
                //保存到系统相册
                if(saveBitmap(bitmap,bitName)){
                     ToastUtil.showLongToast(context,"保存成功");
                }
            }
        });
        dialog.show();
    }

    /**
     * Saves the bitmap as JPEG at quality 90. On Q and later it goes through saveSignImage and
     * returns its result. Before Q it writes a file under DCIM and returns false when compressing
     * fails or writing throws.
     */
    public boolean saveBitmap(Bitmap bitmap, String bitName) {
        String fileName;
        // Build.BRAND selects the target directory below.
        String brand = Build.BRAND;


        // The first brand test is case-sensitive and the second ignores case; both choose
        // DCIM/Camera, while every other brand writes directly under DCIM, always without a file
        // extension.
        if (brand.equals("xiaomi")) { // 小米手机
            fileName = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + bitName;
        } else if (brand.equalsIgnoreCase("Huawei")) { // 华为手机
            fileName = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + bitName;
        } else {// 其他品牌
            fileName = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + bitName;
        }


        //兼容Android Q
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // Returns before any file is created, so on Q and later the computed fileName is never
            // used.
            return saveSignImage(bitName,bitmap);
        }



        File file = new File(fileName);
        // Removes a previous file with the same name before the new stream writes to that path.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // 格式为 JPEG
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                // The stream is flushed and closed before MediaStore registration, so the file is
                // complete when it is recorded.
                out.flush();
                out.close();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                } else {
                    // Before Q the written file is registered through insertImage with bitName as
                    // its title.
                    MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), bitName, null);
                }
            } else {
                out.close();
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Closing is retried here so the stream is not left open; a failure while closing is
            // only printed, and false is still returned.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception closeException) {
                closeException.printStackTrace();
            }
            return false;
        }
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileName)));
        return true;
    }

    /**
     * 通过MediaStore保存图片
     * @param fileName
     * @param bitmap
     */
    public boolean  saveSignImage(String fileName, Bitmap bitmap) {
        // Inserts a MediaStore image row named fileName, then writes the JPEG through the returned
        // Uri. Exceptions are printed and reported to the caller as false.
        try {
            //生成路径
            File appDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getPath());
            // path is read only in the pre-Q branch, where it fills the DATA column.
            String path = appDir.getPath();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and later RELATIVE_PATH "DCIM/" makes MediaStore place the new image in
                // DCIM without a direct file path.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
            } else {
                //noinspection deprecation
                values.put(MediaStore.Images.Media.DATA, path);
            }
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
            //insert
            Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // If insert returns null, or no stream can be opened, no bytes are written.
            if (uri != null) {
                OutputStream os = mContext.getContentResolver().openOutputStream(uri);

                if (os != null) {
                    //存储图片
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    os.flush();
                    os.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
