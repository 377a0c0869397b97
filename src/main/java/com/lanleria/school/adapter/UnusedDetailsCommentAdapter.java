/*
 * Binds top-level comments to item_unused_comment rows and nests each comment's replies in an
 * inner RecyclerView driven by UnusedDetailsChildCommentAdapter. Clicks and long clicks on a reply
 * are forwarded, together with the parent row's position, to listeners set on this adapter. A tap
 * on a reply's avatar opens HomePageActivity for that reply's author, and top-level avatars are
 * registered as child-click targets for the owning screen.
 */
package com.lanleria.school.adapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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

public class UnusedDetailsCommentAdapter extends BaseQuickAdapter<CommentEntity, BaseViewHolder> {

    public UnusedDetailsCommentAdapter(List<CommentEntity> data) {
        super(R.layout.item_unused_comment, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CommentEntity item) {
        helper.addOnClickListener(R.id.iv_comment_avatar);
        RoundedImageView avatar = helper.getView(R.id.iv_comment_avatar);
        String faceimg = "http://campus-market.example/uploads" + item.getFaceimg();
        ImageLoaderHelper.glideDisplayImage(mContext, avatar, faceimg);
        helper.setText(R.id.tv_comment_user, item.getUsername());

        UserEntity userinfo = item.getUserinfo();
        if (userinfo != null) {
            if (userinfo.getSex() == 0) {
                helper.setImageResource(R.id.iv_sex, R.mipmap.ic_male);
            }else{
                helper.setImageResource(R.id.iv_sex, R.mipmap.ic_female);
            }
        }

        helper.setText(R.id.tv_comment_content, item.getBody());
        // addtime is parsed with the pattern yyyy-MM-dd HH:mm into a timestamp, and
        // DateUtil.getGapDate turns that timestamp into the displayed text.
        helper.setText(R.id.tv_comment_time, DateUtil.getGapDate(DateUtil.dateToTimeStamp(item.getAddtime(), "yyyy-MM-dd HH:mm")));

        // The divider is hidden only when the reply list exists and is empty. A null reply list
        // leaves it visible.
        if (item.getChild() != null && item.getChild().size() == 0) {
            helper.setGone(R.id.view_line, true);
        } else {
            helper.setGone(R.id.view_line, false);
        }

        // A new reply adapter and layout manager are built on every bind, so a recycled row always
        // shows the replies of the comment now bound to it.
        UnusedDetailsChildCommentAdapter mChildCommentAdapter = new UnusedDetailsChildCommentAdapter(item.getChild());
        LinearLayoutManager mChildLinearLayoutManager = new LinearLayoutManager(mContext);
        mChildLinearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        RecyclerView rvChildComment = helper.getView(R.id.rv_child_comment);
        rvChildComment.setLayoutManager(mChildLinearLayoutManager);
        rvChildComment.setAdapter(mChildCommentAdapter);

        mChildCommentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mOnItemChildCommentClickListener != null) {
                    // getAdapterPosition is read at click time, so the parent position reflects
                    // the row's current place even after earlier rows are inserted or removed.
                    mOnItemChildCommentClickListener.onItemChildCommentClickListener(adapter, view, helper.getAdapterPosition(), position);
                }
            }
        });

        mChildCommentAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (mOnItemChildCommentLongClickListener != null) {
                    mOnItemChildCommentLongClickListener.onItemChildCommentLongClickListener(adapter, view, helper.getAdapterPosition(), position);
                }
                // Returning false leaves the long press unconsumed, so the reply's ordinary click
                // handling can still follow it.
                return false;
            }
        });

        mChildCommentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, HomePageActivity.class);
                // position indexes this comment's reply list, so the uid of the tapped reply's
                // author is sent as the UserId extra.
                intent.putExtra("UserId", item.getChild().get(position).getUid());
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * Optional receiver for reply clicks. While it is null, reply clicks do nothing here.
     */
    private OnItemChildCommentClickListener mOnItemChildCommentClickListener;

    public void setOnItemChildCommentClickListener(OnItemChildCommentClickListener onItemChildCommentClickListener) {
        this.mOnItemChildCommentClickListener = onItemChildCommentClickListener;
    }

    public interface OnItemChildCommentClickListener {
        void onItemChildCommentClickListener(BaseQuickAdapter adapter, View view, int parentPosition, int position);
    }

    /**
     * Optional receiver for reply long clicks, checked for null in the same way before each call.
     */
    private OnItemChildCommentLongClickListener mOnItemChildCommentLongClickListener;

    public void setOnItemChildCommentLongClickListener(OnItemChildCommentLongClickListener onItemChildCommentLongClickListener) {
        this.mOnItemChildCommentLongClickListener = onItemChildCommentLongClickListener;
    }

    public interface OnItemChildCommentLongClickListener {
        void onItemChildCommentLongClickListener(BaseQuickAdapter adapter, View view, int parentPosition, int position);
    }
}
