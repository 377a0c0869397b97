/*
 * Shows one moment passed in the intent, with its author, text, pictures and counts in a header
 * above a paged list of its comments, and lets the user like it, comment on it or reply to a
 * comment. initViews builds the list and header, attaches MomentDetailsPresenter and requests page
 * one; the presenter's callbacks then fill the list or show messages. Paging state lives in
 * mPageNum and mRequestMode. The input bar's target lives in mCommentType, commentId and replyId,
 * which the click handlers set before a comment is sent.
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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;
import com.lanleria.school.R;
import com.lanleria.school.adapter.CircleDetailsCommentAdapter;
import com.lanleria.school.entity.CommentEntity;
import com.lanleria.school.entity.CommentInfo;
import com.lanleria.school.entity.MomentEntity;
import com.lanleria.school.entity.SchoolEntity;
import com.lanleria.school.entity.UserEntity;
import com.lanleria.school.helper.GlideImageEngine;
import com.lanleria.school.helper.ImageLoaderHelper;
import com.lanleria.school.presenter.MomentDetailsPresenter;
import com.lanleria.school.ui.fragment.BaseFragment;
import com.lanleria.school.util.DateUtil;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.MomentDetailsView;

import java.util.ArrayList;
import java.util.List;

/**
 *  人生圈详情Activity
 */
public class MomentDetailsActivity extends BaseActivity implements View.OnClickListener, MomentDetailsView {

    /**
     * Read from the "Moment" extra in initViews; setCircleInfo, the click handlers and the comment
     * loads all use it without a null check, so the extra must be present.
     */
    private MomentEntity moment;

    private List<CommentEntity> mList = new ArrayList<>();
    private CircleDetailsCommentAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View headerView;

    private RoundedImageView avatarIV;
    private TextView nickTV, schoolTV, contentTV, timeTV, praiseTV, commentTV;
    private NineGridImageView<String> nineGridView;

    private LinearLayout commentInputLL;
    private ImageView closeKeyboardIV;
    private EditText commentContentET;
    private TextView commentSendTV;

    /**
     * Next comment page to request, starting at 1; each page holds up to mPageCount comments.
     */
    private int mPageNum = 1;
    private final int mPageCount = 10;
    /**
     * Tells the list callbacks whether the pending answer replaces the list (REFRESH) or is
     * appended to it (LOAD_MORE).
     */
    private BaseFragment.RequestMode mRequestMode = BaseFragment.RequestMode.LOAD;

    /**
     * 1 sends the input as a comment on the moment and 2 as a reply to a comment; hiding the input
     * resets it to 0.
     */
    private int mCommentType;
    /**
     * Id of the comment being replied to, with replyId holding the uid of its author; both are set
     * when a comment's text is tapped and are sent only with replies.
     */
    private int commentId;
    private int replyId;

    private MomentDetailsPresenter momentPresenter;

    @Override
    public int setLayout() {
        return R.layout.activity_moment_details;
    }

    @Override
    public void initViews() {
        moment = (MomentEntity) getIntent().getSerializableExtra("Moment");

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

        // The header must be built before setCircleInfo and setListener, because it creates the
        // views they fill and listen to.
        addHeaderView();

        // 网络请求对象
        momentPresenter = new MomentDetailsPresenter();
        momentPresenter.onAttach(this);
        // 设置圈子相关信息
        setCircleInfo();
        // 加载评论列表
        refreshMessageList();
    }

    @Override
    public void setListener() {
        avatarIV.setOnClickListener(this);
        praiseTV.setOnClickListener(this);
        commentTV.setOnClickListener(this);
        closeKeyboardIV.setOnClickListener(this);
        commentSendTV.setOnClickListener(this);

        // Fires as the list scrolls to its end and asks for the next page.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreMessageList();
            }
        }, mRecyclerView);

        // item点击事件
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 头像
                if (view.getId() == R.id.iv_comment_avatar) {
                    CommentEntity entity = mList.get(position);
                    Intent mIntent = new Intent(MomentDetailsActivity.this, HomePageActivity.class);
                    mIntent.putExtra("UserId", entity.getUid()); // 用户id
                    startActivity(mIntent);
                }
                // 回复
                else if (view.getId() == R.id.tv_comment_content) {
                    CommentEntity entity = mList.get(position);
                    // The tapped comment becomes the reply target: its id becomes the parent
                    // comment, and its author's uid becomes the person replied to.
                    commentId = entity.getId();
                    replyId = entity.getUid();

                    mCommentType = 2;
                    // 弹出键盘
                    showSoftInputFromWindow();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // 头像
        if (view.getId() == R.id.iv_avatar) {
            // 非匿名才能进主页
            if (moment.getIsniming() == 0) {
                Intent mHomeIntent = new Intent(this, HomePageActivity.class);
                mHomeIntent.putExtra("UserId", moment.getUid()); // 用户id
                startActivity(mHomeIntent);
            }
        }
        // 点赞
        else if (view.getId() == R.id.tv_praise) {
            // The shown count changes only when onSubmitMomentPraiseSuccess adds one to the
            // displayed number.
            momentPresenter.submitMomentPraise(moment.getId());
        }
        // 弹出键盘
        else if (view.getId() == R.id.tv_comment) {
            mCommentType = 1;
            showSoftInputFromWindow();
        }
        // 隐藏键盘
        else if (view.getId() == R.id.iv_close_keyboard) {
            mCommentType = 1;
            hideSoftInputFromWindow();
        }
        // 评论
        else if (view.getId() == R.id.tv_comment_send) {
            // Input that is only whitespace trims to empty and is rejected before any request is
            // made.
            String content = commentContentET.getText().toString().trim();
            if (content.length() == 0) {
                ToastUtil.showLongToast(this, "评论内容不能为空");
                return;
            }

            // 评论圈子
            if (mCommentType == 1) {
                // A top-level comment has no parent, so 0 and an empty reply id are sent.
                momentPresenter.submitMomentComment(moment.getId(), content, 0, "");
            }
            // 回复评论
            else {
                // Any type other than 1 is sent as a reply, using the target stored by the last
                // tapped comment.
                momentPresenter.submitMomentComment(moment.getId(), content, commentId, String.valueOf(replyId));
            }
            // The input is cleared as soon as the request is sent, whatever the server later
            // answers.
            commentContentET.setText("");
        }
    }

    /**
     * 打开软键盘
     */
    public void showSoftInputFromWindow() {
        // 显示输入条
        commentInputLL.setVisibility(View.VISIBLE);
        // 获取焦点
        commentContentET.setFocusable(true);
        // Both focus flags are set so that requestFocus can succeed; the keyboard is then
        // requested for this field.
        commentContentET.setFocusableInTouchMode(true);
        commentContentET.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentContentET, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 关闭软键盘
     */
    protected void hideSoftInputFromWindow() {
        // Clears the comment type; the next tap on the comment button or on a comment's text sets
        // it again.
        mCommentType = 0;
        // 隐藏输入条
        commentInputLL.setVisibility(View.GONE);
        // 清空数据
        commentContentET.setText("");

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window's decor has not been created yet, and hiding
        // needs that view's window token, so the call is skipped in that case.
        View v = getWindow().peekDecorView();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void setCircleInfo() {
        // 用户信息
        UserEntity user = moment.getUserinfo();
        // Without user info the avatar, name and school keep their layout defaults, but the text,
        // pictures, time and counts below are still filled.
        if (user != null) {
            // 非匿名
            if (moment.getIsniming() == 0) {
                // 用户头像
                String faceImg = "http://uploads.example/uploads" + user.getFaceimg();
                // Stored image paths are relative, so the upload base is put in front of them
                // before loading.
                ImageLoaderHelper.glideDisplayImage(this, avatarIV, faceImg);
                // 用户昵称
                if (user.getUsername().length() == 0) {
                    // An empty username falls back to showing the phone number.
                    nickTV.setText(user.getPhone());
                } else {
                    nickTV.setText(user.getUsername());
                }
            }
            // 匿名
            else {
                // 用户头像
                avatarIV.setImageResource(R.mipmap.ic_placeholder);
                // 用户昵称
                nickTV.setText("佚名");
            }

            List<SchoolEntity> school = user.getSchool();
            // 学校名
            if (school != null && school.size() > 0) {
                // Only the last school in the user's list is shown; for example, with two entries
                // the second one's name appears.
                SchoolEntity entity = school.get(school.size() - 1);
                schoolTV.setText(entity.getSchoolname());
            }
        }
        // 帖子信息
        contentTV.setText(moment.getTitle());
        // 图片
        List<String> pics = new ArrayList<>();
        // Each picture path gets the same upload prefix as the avatar.
        for (String str : moment.getImgs()) {
            pics.add("http://uploads.example/uploads" + str);
        }
        nineGridView.setImagesData(pics);

        // 发布时间
        timeTV.setText(DateUtil.getGapDate(moment.getAddtime()));
        // 点赞数
        praiseTV.setText(moment.getZan() + "");
        // 评论数
        commentTV.setText(moment.getRenums() + "");
    }

    private void refreshMessageList() {
        // Resets to page 1 so that the answer replaces the whole list; this runs on the first load
        // and after a comment is posted.
        mPageNum = 1;
        mRequestMode = BaseFragment.RequestMode.REFRESH;
        // 加载评论列表
        momentPresenter.loadMomentCommentList(moment.getId(), mPageNum, mPageCount);
    }

    private void loadMoreMessageList() {
        // The page number goes up before the request and is rolled back by
        // onMomentMessageListError if the request fails.
        mPageNum++;
        mRequestMode = BaseFragment.RequestMode.LOAD_MORE;
        // 加载评论列表
        momentPresenter.loadMomentCommentList(moment.getId(), mPageNum, mPageCount);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onMomentDetailsError(int errorCode, String message) {
        ToastUtil.showLongToast(this, message);
    }

    @Override
    public void onMomentDetailsSuccess(MomentEntity entity) {

    }

    @Override
    public void onMomentMessageListError(int errorCode, String message) {
        ToastUtil.showLongToast(this, message);

        // Example: after pages 1 and 2 have loaded, a failed load of page 3 sets mPageNum back to
        // 2, so the next load-more asks for 3 again; a failed refresh stays on page 1.
        switch (mRequestMode) {
            case REFRESH:
                mAdapter.loadMoreFail();
                break;

            case LOAD_MORE:
                // the failed page is requested again on retry
                mPageNum--;
                mAdapter.loadMoreFail();
                break;

            default:
                break;
        }
    }

    @Override
    public void onMomentMessageListSuccess(CommentInfo info) {
        // A refresh replaces the list and any other mode appends to it; in both cases, a page
        // shorter than mPageCount means there are no more comments.
        if (mRequestMode == BaseFragment.RequestMode.REFRESH) {
            mList.clear();
            mList.addAll(info.getData());
            mAdapter.notifyDataSetChanged();
            // 设置加载状态
            if (info.getData().size() < mPageCount) {
                mAdapter.loadMoreEnd(false);
            } else {
                mAdapter.loadMoreComplete();
            }
        } else {
            mList.addAll(info.getData());
            mAdapter.notifyDataSetChanged();
            // 设置加载状态
            if (info.getData().size() < mPageCount) {
                mAdapter.loadMoreEnd(false);
            } else {
                mAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onSubmitMomentPraiseError(int errorCode, String message) {
        ToastUtil.showLongToast(this, message);
    }

    @Override
    public void onSubmitMomentPraiseSuccess(String message) {
        ToastUtil.showLongToast(this, message);

        praiseTV.setSelected(true);
        // The new count comes from the text on screen, which setCircleInfo wrote as a plain
        // integer, so "5" becomes "6"; the moment object itself is not updated.
        int praiseCount = Integer.parseInt(praiseTV.getText().toString());
        // 设置点赞个数
        praiseTV.setText(String.valueOf(praiseCount + 1));
    }

    @Override
    public void onSubmitMomentMessageError(int errorCode, String message) {
        ToastUtil.showLongToast(this, message);
    }

    @Override
    public void onSubmitMomentMessageSuccess(String message) {
        // After a comment is posted, the list reloads from page 1 so the new entry appears, and
        // the input bar closes.
        ToastUtil.showLongToast(this, message);
        // 刷新消息列表
        refreshMessageList();
        // 隐藏键盘
        hideSoftInputFromWindow();
    }

    /**
     * 填充HeaderView
     */
    private void addHeaderView() {
        // Inflated against the list's parent to get layout params but not attached, because the
        // adapter adds it as the list header.
        headerView = getLayoutInflater().inflate(R.layout.header_moment_details,
                (ViewGroup) mRecyclerView.getParent(), false);
        avatarIV = headerView.findViewById(R.id.iv_avatar);
        nickTV = headerView.findViewById(R.id.tv_user_name);
        schoolTV = headerView.findViewById(R.id.tv_user_school);
        contentTV = headerView.findViewById(R.id.tv_moment_content);

        timeTV = headerView.findViewById(R.id.tv_time);
        praiseTV = headerView.findViewById(R.id.tv_praise);
        commentTV = headerView.findViewById(R.id.tv_comment);
        nineGridView = headerView.findViewById(R.id.iv_moment_picture);
        nineGridView.setAdapter(new NineGridImageViewAdapter<String>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String s) {
                ImageLoaderHelper.glideDisplayImage(context, imageView, s);
            }

            @Override
            protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                // Tapping a picture opens a full-screen browser over the same list of URLs,
                // starting at the tapped index.
                super.onItemImageClick(context, imageView, index, list);

                MNImageBrowser.with(MomentDetailsActivity.this)
                        .setCurrentPosition(index) //初始化的时候显示的页码(从0开始）
                        .setImageEngine(new GlideImageEngine()) //图片加载方式
                        .setImageList((ArrayList<String>) list) //图片的序列化数据
                        .setTransformType(ImageBrowserConfig.TransformType.Transform_Default)
                        .setIndicatorType(ImageBrowserConfig.IndicatorType.Indicator_Number) //显示指示器的类型
                        .setCustomProgressViewLayoutID(R.layout.layout_imagebrowser_progress_view) //加载自定义布局
                        .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait) //设置屏幕方向
                        .setIndicatorHide(false) //是否隐藏指示器
                        .setFullScreenMode(true) //设置是否是全屏模式
                        .setActivityOpenAnime(R.anim.mn_browser_enter_anim) //添加自定义activity启动动画
                        .setActivityExitAnime(R.anim.mn_browser_exit_anim) //添加自定义activity退出动画
                        .show(imageView); //显示
            }
        });

        // As a header, this view sits above the comment rows.
        mAdapter.addHeaderView(headerView);
    }
}
