/*
 * Shows one circle post with its comments and lets the user like the post, comment on it, reply to
 * comments and delete comments. The post sits in a header view added to the comment adapter, so it
 * scrolls with the list. initViews requests the post details and the first comment page, and their
 * replies fill the header and mList. Comment input is a bottom bar whose action is set by
 * mCommentType, commentId, replyId and commentPosition before it opens. Deletes and new comments
 * change mList and the count shown in commentTV locally instead of reloading the page.
 */
package com.lanleria.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;
import com.lanleria.school.R;
import com.lanleria.school.adapter.CircleDetailsCommentAdapter;
import com.lanleria.school.dialog.CommentHandleDialog;
import com.lanleria.school.entity.CircleEntity;
import com.lanleria.school.entity.CommentEntity;
import com.lanleria.school.entity.CommentInfo;
import com.lanleria.school.entity.SchoolEntity;
import com.lanleria.school.entity.UserEntity;
import com.lanleria.school.helper.GlideImageEngine;
import com.lanleria.school.helper.ImageLoaderHelper;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.presenter.CircleDetailsPresenter;
import com.lanleria.school.ui.fragment.BaseFragment;
import com.lanleria.school.util.DateUtil;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.video.FullscreenActivity;
import com.lanleria.school.view.CircleDetailsView;

import java.util.ArrayList;
import java.util.List;

/**
 *  圈子详情Activity：帖子、评论列表、评论/回复、删除评论、点赞
 */
public class CircleDetailsActivity extends BaseActivity implements View.OnClickListener, CircleDetailsView {

    /**
     * Read from the CircleId extra and left at -1 when the extra is absent; it is sent as is with
     * the details, comment, like and submit requests.
     */
    private int circleId;
    /**
     * Null until onCircleDetailsSuccess; the header, the avatar and the owner checks wait for it.
     */
    private CircleEntity circleEntity;

    /**
     * Top-level comments, shared with the adapter; replies live in each entry's child list.
     */
    private List<CommentEntity> mList = new ArrayList<>();
    private CircleDetailsCommentAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View headerView;

    private RoundedImageView avatarIV;
    private TextView nickTV, schoolTV, contentTV, timeTV, praiseTV, commentTV;
    private NineGridImageView<String> nineGridView;
    private RelativeLayout videoRL;
    private ImageView videoPreviewIV;
    private TextView videoPlayTV;

    private LinearLayout commentInputLL;
    private ImageView closeKeyboardIV;
    private EditText commentContentET;
    private TextView commentSendTV;

    /**
     * Page number of the last comment request; refreshMessageList resets it to 1 and
     * loadMoreMessageList raises it before sending.
     */
    private int mPageNum = 1;
    /**
     * Page size, which also marks the end of the list: a reply shorter than this stops load-more.
     */
    private final int mPageCount = 10;
    /**
     * Tells onCircleMessageListSuccess whether to clear mList first; it is set just before each
     * comment-list request.
     */
    private BaseFragment.RequestMode mRequestMode = BaseFragment.RequestMode.LOAD;

    /**
     * 评论类型 1：评论圈子 2：回复评论 (commentId is the top-level comment, replyId its author or the
     * replied child's author). hideSoftInputFromWindow resets it to 0.
     */
    private int mCommentType;
    private int commentId;
    private int replyId;
    /**
     * The mList index of the comment a reply goes under.
     */
    private int commentPosition = -1;

    private CircleDetailsPresenter circleDetailsPresenter;

    @Override
    public int setLayout() {
        return R.layout.activity_moment_details;
    }

    @Override
    public void initViews() {
        circleId = getIntent().getIntExtra("CircleId", -1);

        mAdapter = new CircleDetailsCommentAdapter(mList);
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = findViewById(R.id.rv_comment_moment);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(mAdapter);

        commentInputLL = findViewById(R.id.ll_comment_input);
        closeKeyboardIV = findViewById(R.id.iv_close_keyboard);
        commentContentET = findViewById(R.id.et_comment_content);
        commentSendTV = findViewById(R.id.tv_comment_send);

        // Must run before setListener, which uses the header views it looks up.
        addHeaderView();

        // 网络请求对象
        circleDetailsPresenter = new CircleDetailsPresenter();
        // Both loads start together, and their replies fill the header and the list independently,
        // so either may arrive first.
        circleDetailsPresenter.onAttach(this);
        // 加载圈子详情
        circleDetailsPresenter.loadCircleDetails(circleId);
        // 加载评论列表
        refreshMessageList();
    }

    @Override
    public void setListener() {
        avatarIV.setOnClickListener(this);
        praiseTV.setOnClickListener(this);
        commentTV.setOnClickListener(this);
        videoPlayTV.setOnClickListener(this);
        closeKeyboardIV.setOnClickListener(this);
        commentSendTV.setOnClickListener(this);

        // Called by the adapter when the list end is reached, and asks for the next page.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreMessageList();
            }
        }, mRecyclerView);

        // 回复评论
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a top-level comment sets up a reply to it: the reply hangs under this
                // comment and is addressed to its author.
                commentPosition = position;
                CommentEntity entity = mList.get(position);
                commentId = entity.getId();
                replyId = entity.getUid();
                mCommentType = 2;
                // The target fields are set before the bar opens, so a send from it uses them.
                showSoftInputFromWindow();
            }
        });

        // 删除评论
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                final CommentEntity entity = mList.get(position);
                // Only the post's owner or the comment's author gets the delete dialog.
                if (!canDelete(entity)) {
                    return false;
                }
                CommentHandleDialog commentHandleDialog = new CommentHandleDialog(CircleDetailsActivity.this);
                commentHandleDialog.setCallback(new CommentHandleDialog.CommentHandleCallback() {
                    @Override
                    public void onCommentHandle(int type) {
                        // Any choice other than 0 does nothing here.
                        if (type == 0) { //删除
                            // The request is sent and the row removed without waiting for the
                            // reply; a failed delete only shows a toast through
                            // onDeleteCircleMessageError.
                            circleDetailsPresenter.deleteCircleComment(entity.getId());
                            // Removed at once, with its replies, as the server removes them.
                            int removed = 1 + (entity.getChild() == null ? 0 : entity.getChild().size());
                            mList.remove(position);
                            mAdapter.notifyDataSetChanged();
                            // Example: deleting a comment with two replies lowers the shown count
                            // by 3.
                            addCommentCount(-removed);
                        }
                    }
                });
                commentHandleDialog.show();
                return false;
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 头像
                if (view.getId() == R.id.iv_comment_avatar) {
                    // Opens the commenter's home page, passing their uid as UserId.
                    CommentEntity entity = mList.get(position);
                    Intent mIntent = new Intent(CircleDetailsActivity.this, HomePageActivity.class);
                    mIntent.putExtra("UserId", entity.getUid()); // 用户id
                    startActivity(mIntent);
                }
            }
        });

        // 回复子评论: position is the parent's adapter row, which counts the header.
        mAdapter.setOnItemChildCommentClickListener(new CircleDetailsCommentAdapter.OnItemChildCommentClickListener() {
            @Override
            public void onItemChildCommentClickListener(BaseQuickAdapter adapter, View view, int position, int childPosition) {
                // The -1 turns the adapter row into an mList index, since row 0 is the header; for
                // example, row 3 is mList entry 2.
                commentPosition = position - 1;
                CommentEntity entity = mList.get(commentPosition);
                // The reply stays under the top-level comment and is addressed to the child's author.
                commentId = entity.getId();
                replyId = entity.getChild().get(childPosition).getUid();
                mCommentType = 2;
                showSoftInputFromWindow();
            }
        });

        // 删除子评论
        mAdapter.setOnItemChildCommentLongClickListener(new CircleDetailsCommentAdapter.OnItemChildCommentLongClickListener() {
            @Override
            public void onItemChildCommentLongClickListener(BaseQuickAdapter adapter, View view, int position, final int childPosition) {
                // Uses the same header offset as the child reply listener; the parent is needed
                // only to reach its child list.
                final CommentEntity entity = mList.get(position - 1);
                final CommentEntity childEntity = entity.getChild().get(childPosition);
                // The check runs on the child, so the post owner or the reply's own author may
                // remove it.
                if (!canDelete(childEntity)) {
                    return;
                }
                CommentHandleDialog commentHandleDialog = new CommentHandleDialog(CircleDetailsActivity.this);
                commentHandleDialog.setCallback(new CommentHandleDialog.CommentHandleCallback() {
                    @Override
                    public void onCommentHandle(int type) {
                        if (type == 0) { //删除
                            circleDetailsPresenter.deleteCircleComment(childEntity.getId());
                            // Only the child leaves its parent's list, so the count drops by
                            // exactly one.
                            entity.getChild().remove(childPosition);
                            mAdapter.notifyDataSetChanged();
                            addCommentCount(-1);
                        }
                    }
                });
                commentHandleDialog.show();
            }
        });
    }

    /**
     * One handler serves the header's avatar, like, comment and play views and the input bar's
     * close and send buttons.
     */
    @Override
    public void onClick(View view) {
        // 头像
        if (view.getId() == R.id.iv_avatar) {
            // 非匿名才能进主页
            if (circleEntity != null && circleEntity.getIs_niming() != 1) {
                // Reached only for a loaded post that is not anonymous; IsNiMing is passed along
                // with the user id.
                Intent mHomeIntent = new Intent(this, HomePageActivity.class);
                mHomeIntent.putExtra("UserId", circleEntity.getUid()); // 用户id
                mHomeIntent.putExtra("IsNiMing", circleEntity.getIs_niming());
                startActivity(mHomeIntent);
            }
        }
        // 点赞
        else if (view.getId() == R.id.tv_praise) {
            // Each tap sends a like; the shown count rises only when onSubmitCirclePraiseSuccess
            // arrives.
            circleDetailsPresenter.submitCirclePraise(circleId);
        }
        // 评论圈子
        else if (view.getId() == R.id.tv_comment) {
            // A comment on the post needs no target, so commentId and replyId are left as they are
            // and are not sent.
            mCommentType = 1;
            showSoftInputFromWindow();
        }
        // 播放视频
        else if (view.getId() == R.id.iv_video_play) {
            // The first imgs entry is taken as the video path; with no entries there is nothing to
            // play.
            if (circleEntity == null || circleEntity.getImgs() == null || circleEntity.getImgs().size() == 0) {
                return;
            }
            Intent intent = new Intent(this, FullscreenActivity.class);
            intent.putExtra("VideoUrl", "http://campus.example/uploads" + circleEntity.getImgs().get(0));
            startActivity(intent);
            // Zero enter and exit animations make the player appear at once.
            overridePendingTransition(0, 0);
        }
        // 隐藏键盘
        else if (view.getId() == R.id.iv_close_keyboard) {
            hideSoftInputFromWindow();
        }
        // 评论
        else if (view.getId() == R.id.tv_comment_send) {
            // Trimmed, so input made only of whitespace counts as empty.
            String content = commentContentET.getText().toString().trim();
            if (content.length() == 0) {
                ToastUtil.showLongToast(this, "评论内容不能为空");
                return;
            }

            if (mCommentType == 1) {
                // A top-level comment has parent id 0 and no reply target.
                circleDetailsPresenter.submitCircleComment(circleId, content, 0, "");
            } else if (mCommentType == 2) {
                // A reply sends the top-level comment's id and the target user's id as text.
                circleDetailsPresenter.submitCircleComment(circleId, content, commentId, String.valueOf(replyId));
            }
            // Only the text is cleared; the bar stays open and mCommentType stays set until the
            // submit reply arrives and hides them.
            commentContentET.setText("");
        }
    }

    /**
     * The post's owner may delete any comment under it; everyone may delete their own.
     */
    private boolean canDelete(CommentEntity entity) {
        // Needs a signed-in user. Before the post has loaded, only the comment's author passes the
        // check.
        int userId = UserManager.getInstance().getUser().getId();
        return (circleEntity != null && circleEntity.getUid() == userId) || entity.getUid() == userId;
    }

    private void addCommentCount(int delta) {
        // Works from the number shown in commentTV, so that text must be a plain integer. The
        // floor of 0 stops a change such as 1 - 3 from showing -2.
        int count = Integer.parseInt(commentTV.getText().toString()) + delta;
        commentTV.setText(String.valueOf(Math.max(count, 0)));
    }

    /**
     * 打开软键盘
     */
    public void showSoftInputFromWindow() {
        // The bar is made visible before focusing, because a GONE view cannot take focus.
        commentInputLL.setVisibility(View.VISIBLE);
        commentContentET.setFocusable(true);
        commentContentET.setFocusableInTouchMode(true);
        commentContentET.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentContentET, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 关闭软键盘
     */
    protected void hideSoftInputFromWindow() {
        // Resetting mCommentType to 0 clears the target that was chosen when the bar was opened.
        mCommentType = 0;
        commentInputLL.setVisibility(View.GONE);
        commentContentET.setText("");

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window's decor exists, hence the check.
        View v = getWindow().peekDecorView();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Reads every header value from circleEntity, so it runs only after onCircleDetailsSuccess has
     * stored the post.
     */
    private void setCircleInfo() {
        // 用户信息
        UserEntity user = circleEntity.getUserinfo();
        // Without user info, the avatar, name and school keep what the layout shows.
        if (user != null) {
            // 匿名
            if (circleEntity.getIs_niming() == 1) {
                // An anonymous post shows a placeholder and a fixed name instead of the poster's.
                avatarIV.setImageResource(R.mipmap.ic_placeholder);
                nickTV.setText("匿名");
            }
            // 非匿名
            else {
                // Avatar paths are relative, so the uploads prefix is added before loading.
                String faceImg = "http://campus.example/uploads" + user.getFaceimg();
                ImageLoaderHelper.glideDisplayImage(this, avatarIV, faceImg);
                nickTV.setText(user.getUsername());
            }

            List<SchoolEntity> school = user.getSchool();
            // 学校名（只展示列表中最后一个学校）
            if (school != null && school.size() > 0) {
                // Example: a school list of [A, B] shows B.
                schoolTV.setText(school.get(school.size() - 1).getSchoolname());
            }
        }
        // 帖子内容
        contentTV.setText(circleEntity.getTitle());

        // 帖子类型为 视频
        if (circleEntity.getIs_video() == 1) {
            // Is_video 1 shows the cover and play button and hides the picture grid; any other
            // value does the reverse.
            videoRL.setVisibility(View.VISIBLE);
            nineGridView.setVisibility(View.GONE);
            String cover = "http://campus.example/uploads" + circleEntity.getVideo_img();
            ImageLoaderHelper.glideDisplayImage(this, videoPreviewIV, cover);
        }
        // 帖子类型为 图片
        else {
            videoRL.setVisibility(View.GONE);
            nineGridView.setVisibility(View.VISIBLE);
            // Each image path gets the uploads prefix; a null imgs list gives an empty grid.
            List<String> pics = new ArrayList<>();
            if (circleEntity.getImgs() != null) {
                for (String str : circleEntity.getImgs()) {
                    pics.add("http://campus.example/uploads" + str);
                }
            }
            nineGridView.setImagesData(pics);
        }

        // 发布时间
        timeTV.setText(DateUtil.getGapDate(circleEntity.getAddtime()));
        // 点赞数
        praiseTV.setText(circleEntity.getZan() + "");
        // The selected state shows whether the user has already liked the post.
        praiseTV.setSelected(circleEntity.isZan());
        // 评论数
        commentTV.setText(circleEntity.getRenums() + "");
    }

    private void refreshMessageList() {
        // Page 1 in REFRESH mode, so the reply replaces mList instead of adding to it.
        mPageNum = 1;
        mRequestMode = BaseFragment.RequestMode.REFRESH;
        circleDetailsPresenter.loadCircleCommentList(circleId, mPageNum, mPageCount);
    }

    private void loadMoreMessageList() {
        // Raised before sending, so the request asks for the page after the last one requested.
        mPageNum++;
        mRequestMode = BaseFragment.RequestMode.LOAD_MORE;
        circleDetailsPresenter.loadCircleCommentList(circleId, mPageNum, mPageCount);
    }

    private void moveToPosition(int position) {
        // An offset of 0 puts the row at the top of the list, not just somewhere in view.
        if (position != -1) {
            mRecyclerView.scrollToPosition(position);
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onCircleDetailsSuccess(CircleEntity result) {
        // Stored before setCircleInfo, which reads every header field from it.
        circleEntity = result;
        setCircleInfo();
    }

    @Override
    public void onCircleDetailsError(int code, String msg) {
        ToastUtil.showLongToast(this, msg);
    }

    @Override
    public void onCircleMessageListSuccess(CommentInfo result) {
        if (mRequestMode == BaseFragment.RequestMode.REFRESH) {
            mList.clear();
        }
        // Example: with a page size of 10, a first page of 10 comments keeps load-more on, and a
        // second page of 4 ends it.
        mList.addAll(result.getData());
        mAdapter.notifyDataSetChanged();
        // A page shorter than mPageCount means nothing is left.
        if (result.getData().size() < mPageCount) {
            // false keeps the end-of-list footer visible.
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onCircleMessageListError(int code, String msg) {
        ToastUtil.showLongToast(this, msg);
        // Also called when a refresh fails; mList keeps what it already had.
        mAdapter.loadMoreFail();
    }

    @Override
    public void onSubmitCirclePraiseSuccess(String result) {
        ToastUtil.showLongToast(this, result);

        // Updates from the shown number, not a server count; the result text is only shown as a
        // toast.
        praiseTV.setSelected(true);
        int praiseCount = Integer.parseInt(praiseTV.getText().toString());
        praiseTV.setText(String.valueOf(praiseCount + 1));
    }

    @Override
    public void onSubmitCirclePraiseError(int code, String msg) {
        ToastUtil.showLongToast(this, msg);
    }

    @Override
    public void onSubmitCircleMessageSuccess(CommentEntity result) {
        // 评论圈子：新评论放在最前（header 下第一行）
        if (mCommentType == 1) {
            // Entry 0 of mList is adapter row 1 under the header, hence moveToPosition(1).
            mList.add(0, result);
            mAdapter.notifyDataSetChanged();
            moveToPosition(1);
        }
        // 回复评论：放在所回复评论的子评论最前
        else if (mCommentType == 2 && commentPosition >= 0 && commentPosition < mList.size()) {
            // The parent's child list must exist; the range check covers only commentPosition.
            mList.get(commentPosition).getChild().add(0, result);
            mAdapter.notifyDataSetChanged();
            // commentPosition + 1 turns the mList index into the adapter row, skipping the header.
            moveToPosition(commentPosition + 1);
        }
        // Each accepted comment or reply raises the shown count by one, whichever branch above
        // ran.
        addCommentCount(1);
        // 隐藏键盘
        hideSoftInputFromWindow();
    }

    @Override
    public void onSubmitCircleMessageError(int code, String msg) {
        ToastUtil.showLongToast(this, msg);
    }

    @Override
    public void onDeleteCircleMessageSuccess(String result) {
        ToastUtil.showLongToast(this, result);
    }

    @Override
    public void onDeleteCircleMessageError(int code, String msg) {
        ToastUtil.showLongToast(this, msg);
    }

    /**
     * 填充HeaderView
     */
    private void addHeaderView() {
        // Inflated with the list's parent for layout params but not attached, since addHeaderView
        // attaches it.
        headerView = getLayoutInflater().inflate(R.layout.header_moment_details,
                (ViewGroup) mRecyclerView.getParent(), false);
        avatarIV = headerView.findViewById(R.id.iv_avatar);
        nickTV = headerView.findViewById(R.id.tv_user_name);
        schoolTV = headerView.findViewById(R.id.tv_user_school);
        contentTV = headerView.findViewById(R.id.tv_moment_content);

        timeTV = headerView.findViewById(R.id.tv_time);
        praiseTV = headerView.findViewById(R.id.tv_praise);
        commentTV = headerView.findViewById(R.id.tv_comment);
        videoRL = headerView.findViewById(R.id.rl_video);
        videoPreviewIV = headerView.findViewById(R.id.iv_video_preview);
        videoPlayTV = headerView.findViewById(R.id.iv_video_play);
        nineGridView = headerView.findViewById(R.id.iv_moment_picture);
        nineGridView.setAdapter(new NineGridImageViewAdapter<String>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String s) {
                // Grid cells load the prefixed paths built in setCircleInfo.
                ImageLoaderHelper.glideDisplayImage(context, imageView, s);
            }

            @Override
            protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                super.onItemImageClick(context, imageView, index, list);
                // 大图：去掉 "_thumb" 即原图
                ArrayList<String> bigImgUrlList = new ArrayList<>();
                for (String s : list) {
                    // Example: a path ending in pic_thumb.jpg opens as pic.jpg.
                    bigImgUrlList.add(s.replace("_thumb", ""));
                }
                // The browser opens at the tapped index and starts its enter animation from the
                // tapped cell.
                MNImageBrowser.with(CircleDetailsActivity.this)
                        .setCurrentPosition(index)
                        .setImageEngine(new GlideImageEngine())
                        .setImageList(bigImgUrlList)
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

        // Added once, so the header scrolls together with the comment list.
        mAdapter.addHeaderView(headerView);
    }
}
