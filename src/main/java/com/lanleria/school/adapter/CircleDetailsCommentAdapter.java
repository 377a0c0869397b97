/*
 * Binds each top-level comment row to an avatar, user name, sex icon, body text and a relative
 * posting time. It nests a second RecyclerView that lists that comment's replies through
 * UnusedDetailsChildCommentAdapter. Clicks and long clicks on a reply go to the two listener
 * interfaces declared here, tagged with both the parent row's position and the reply's index. A
 * tap on a reply's avatar opens HomePageActivity for that reply's author. The host sets the
 * listeners through the two setters; they are read when a click happens, so they may be set before
 * or after rows are bound.
 */
package com.lanleria.school.adapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanleria.school.R;
import com.lanleria.school.entity.CommentEntity;
import com.lanleria.school.entity.UserEntity;
import com.lanleria.school.helper.ImageLoaderHelper;
import com.lanleria.school.ui.activity.HomePageActivity;
import com.lanleria.school.util.DateUtil;

import java.util.List;

public class CircleDetailsCommentAdapter extends BaseQuickAdapter<CommentEntity, BaseViewHolder> {
    /**
     * Receives plain clicks on replies; while it is null those clicks are dropped.
     */
    private OnItemChildCommentClickListener mOnItemChildCommentClickListener;
    private OnItemChildCommentLongClickListener mOnItemChildCommentLongClickListener;

    public CircleDetailsCommentAdapter(List<CommentEntity> data) {
        super(R.layout.item_unused_comment, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CommentEntity item) {
        // Registers the parent avatar so the host's item-child click listener on this adapter is
        // told of taps on it.
        helper.addOnClickListener(R.id.iv_comment_avatar);
        RoundedImageView avatarView = helper.getView(R.id.iv_comment_avatar);
        // The avatar path is appended to the fixed upload prefix with no separator added, so
        // faceimg must carry its own leading slash.
        String avatar = "http://campus-shop.example/uploads" + item.getFaceimg();
        ImageLoaderHelper.glideDisplayImage(mContext, avatarView, avatar);
        helper.setText(R.id.tv_comment_user, item.getUsername());
        UserEntity userEntity = item.getUserinfo();
        // Without userinfo the sex icon is not set here; a sex of 0 picks the male icon and any
        // other value the female one.
        if (userEntity != null) {
            if (userEntity.getSex() == 0) {
                helper.setImageResource(R.id.iv_sex, R.mipmap.ic_male);
            } else {
                helper.setImageResource(R.id.iv_sex, R.mipmap.ic_female);
            }
        }
        helper.setText(R.id.tv_comment_content, item.getBody());
        // addtime is parsed with the pattern yyyy-MM-dd HH:mm into a timestamp, which
        // DateUtil.getGapDate turns into the text shown.
        helper.setText(R.id.tv_comment_time, DateUtil.getGapDate(DateUtil.dateToTimeStamp(item.getAddtime(), "yyyy-MM-dd HH:mm")));

        // A new reply adapter and layout manager are created on every bind, so a recycled row
        // always shows the current item's replies.
        UnusedDetailsChildCommentAdapter adapter = new UnusedDetailsChildCommentAdapter(item.getChild());

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView recyclerView = helper.getView(R.id.rv_child_comment);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mOnItemChildCommentClickListener != null) {
                    // helper.getAdapterPosition() is read at click time, not bind time, so it
                    // gives the parent row's current position even after rows above it were
                    // inserted or removed.
                    mOnItemChildCommentClickListener.onItemChildCommentClickListener(adapter, view, helper.getAdapterPosition(), position);
                }
            }
        });
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (mOnItemChildCommentLongClickListener != null) {
                    mOnItemChildCommentLongClickListener.onItemChildCommentLongClickListener(adapter, view, helper.getAdapterPosition(), position);
                }
                // Returning false leaves the long click unconsumed by this handler.
                return false;
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a child-view click with id iv_comment_avatar is handled: the reply is found
                // in item.getChild() by the child position, and its uid goes to HomePageActivity
                // as the "UserId" extra. Other ids do nothing.
                switch (view.getId()) {
                    case R.id.iv_comment_avatar:
                        CommentEntity commentEntity = item.getChild().get(position);
                        Intent intent = new Intent(mContext, HomePageActivity.class);
                        intent.putExtra("UserId", commentEntity.getUid());
                        mContext.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * position is the parent comment row, childPosition the child comment's index in it.
     */
    public interface OnItemChildCommentClickListener {
        void onItemChildCommentClickListener(BaseQuickAdapter adapter, View view, int position, int childPosition);
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding of reply clicks.
     */
    public void setOnItemChildCommentClickListener(OnItemChildCommentClickListener onItemChildCommentClickListener) {
        this.mOnItemChildCommentClickListener = onItemChildCommentClickListener;
    }

    /**
     * Same positions as the click interface: the parent comment row, then the reply's index within
     * it.
     */
    public interface OnItemChildCommentLongClickListener {
        void onItemChildCommentLongClickListener(BaseQuickAdapter adapter, View view, int position, int childPosition);
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding of reply long clicks.
     */
    public void setOnItemChildCommentLongClickListener(OnItemChildCommentLongClickListener onItemChildCommentLongClickListener) {
        this.mOnItemChildCommentLongClickListener = onItemChildCommentLongClickListener;
    }
}
