/*
 * Shows one second-hand item with its paged comment thread, and lets the user praise it, collect
 * it, message the seller, comment, reply, delete comments, share the item and save enlarged
 * pictures. initViews builds the comment list with a header view holding the item info, and
 * attaches four presenters to this activity. It then reads the item id from the intent and
 * requests both the details and the first comment page; the presenters answer through the callback
 * methods further down. The loaded GoodsEntity is shared state: most actions return early until
 * onUnusedDetailsSuccess sets it. Opening the input bar sets mCommentType, commentId, replyId and
 * commentPosition, which the send button and onSubmitUnusedMessageSuccess read later.
 */
package com.lanleria.school.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.maning.imagebrowserlibrary.listeners.OnLongClickListener;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lanleria.school.R;
import com.lanleria.school.adapter.UnusedDetailsCommentAdapter;
import com.lanleria.school.adapter.UnusedDetailsPictureAdapter;
import com.lanleria.school.dialog.CommentHandleDialog;
import com.lanleria.school.dialog.SavePictureDialog;
import com.lanleria.school.entity.CollectEntity;
import com.lanleria.school.entity.CommentEntity;
import com.lanleria.school.entity.CommentInfo;
import com.lanleria.school.entity.GoodsEntity;
import com.lanleria.school.entity.SchoolEntity;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.entity.UserEntity;
import com.lanleria.school.helper.GlideImageEngine;
import com.lanleria.school.helper.ImageLoaderHelper;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.presenter.CollectPresenter;
import com.lanleria.school.presenter.LikePresenter;
import com.lanleria.school.presenter.PraisePresenter;
import com.lanleria.school.presenter.UnusedDetailsPresenter;
import com.lanleria.school.ui.fragment.BaseFragment;
import com.lanleria.school.util.DateUtil;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.CollectView;
import com.lanleria.school.view.LikeView;
import com.lanleria.school.view.PraiseView;
import com.lanleria.school.view.UnusedDetailsView;
import com.lanleria.school.widget.NavigationBarView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for four presenters and as the click listener for the header avatar, the bottom
 * bar and the comment input bar.
 */
public class UnusedDetailsActivity extends BaseActivity implements View.OnClickListener,
        UnusedDetailsView, PraiseView, CollectView, LikeView {

    private NavigationBarView navBar;
    private RecyclerView mCommentRV;
    private UnusedDetailsCommentAdapter mCommentAdapter;
    private RecyclerView mPictureRV;
    private UnusedDetailsPictureAdapter mPictureAdapter;
    /**
     * Full image URLs for the picture list. mPictureAdapter is built over this same list, so it is
     * filled in place and then notified rather than replaced.
     */
    private List<String> mList = new ArrayList<>();

    /**
     * Inflated in addHeaderView and added to mCommentAdapter as its header row, above the
     * comments.
     */
    private View headerView;

    private RoundedImageView avatarIV;
    private TextView nameTV;
    private ImageView sexIV;
    private TextView timeTV;
    private TextView schoolTV;
    private TextView priceTV;
    private TextView oldPriceTV;
    private TextView bargainTV;
    private TextView descTV;
    private TextView messageAmountTV;
    private TextView messageTV;
    private TextView collectTV;
    private TextView wantTV;
    private TextView browseTV;

    private LinearLayout commentInputLL;
    private ImageView closeKeyboardIV;
    private EditText commentContentET;
    private TextView commentSendTV;

    private UnusedDetailsPresenter unusedDetailsPresenter;
    private PraisePresenter praisePresenter;
    private CollectPresenter collectPresenter;
    private LikePresenter likePresenter;

    /**
     * Item id from the intent extra "id", or -1 when the extra is absent; it is passed unchanged
     * to the detail and comment-list requests.
     */
    private int unusedId;
    /**
     * Null until onUnusedDetailsSuccess runs; the click handlers and the permission checks test it
     * before use.
     */
    private GoodsEntity goodsEntity;
    /**
     * Backing list of mCommentAdapter, which is built over it. It is replaced, appended to or
     * edited in place, then the adapter is notified.
     */
    private List<CommentEntity> commentList = new ArrayList<>();

    /**
     * Index into commentList of the comment that receives a reply, also used as the scroll target
     * after posting; -1 makes moveToPosition do nothing.
     */
    private int commentPosition = -1;

    /**
     * One-based page of comments being requested. Load-more moves it forward before the request,
     * and a failed load-more moves it back.
     */
    private int mPageNum = 1;
    /**
     * Page size sent with each list request; a page shorter than this is treated as the last one.
     */
    private final int mPageCount = 10;
    /**
     * Set just before each list request, so onUnusedMessageListSuccess knows whether to replace
     * commentList or append to it.
     */
    private BaseFragment.RequestMode mRequestMode = BaseFragment.RequestMode.LOAD;
    /**
     * 评论类型 1：评论 2：回复
     */
    private int mCommentType;
    /**
     * Id of the top-level comment a reply belongs to, sent with type-2 submissions.
     */
    private int commentId;
    /**
     * User id of the person being replied to, sent as a string with type-2 submissions.
     */
    private int replyId;

    @Override
    public int setLayout() {
        return R.layout.activity_unused_details;
    }

    /**
     * Builds the views, attaches the presenters and starts both requests. The comment adapter and
     * mCommentRV must exist before addHeaderView, which inflates against the list's parent and
     * adds the header to that adapter. The presenters are attached before any request so their
     * callbacks reach this activity.
     */
    @Override
    public void initViews() {
        navBar = (NavigationBarView) findViewById(R.id.nav_bar);
        navBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //将所占用的内存清空
                ImageLoaderHelper.glideCancelLoad(UnusedDetailsActivity.this, avatarIV);
                finish();
            }
        });
        navBar.setMoreImgAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });


        // The adapter wraps commentList itself, so every later change to that list shows after a
        // notify call.
        mCommentAdapter = new UnusedDetailsCommentAdapter(commentList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mCommentRV = (RecyclerView) findViewById(R.id.rv_unused_comment);
        mCommentRV.setLayoutManager(manager);
        mCommentRV.setAdapter(mCommentAdapter);

        browseTV = (TextView) findViewById(R.id.tv_browse);
        messageTV = (TextView) findViewById(R.id.tv_message);
        collectTV = (TextView) findViewById(R.id.tv_collect);
        wantTV = (TextView) findViewById(R.id.tv_want);

        commentInputLL = (LinearLayout) findViewById(R.id.ll_comment_input);
        closeKeyboardIV = (ImageView) findViewById(R.id.iv_close_keyboard);
        commentContentET = (EditText) findViewById(R.id.et_comment_content);
        commentSendTV = (TextView) findViewById(R.id.tv_comment_send);

        // Also creates avatarIV and the other header views, which setListener and
        // setHeaderGoodsInfo use.
        addHeaderView();


        unusedDetailsPresenter = new UnusedDetailsPresenter();
        unusedDetailsPresenter.onAttach(this);

        praisePresenter = new PraisePresenter();
        praisePresenter.onAttach(this);

        collectPresenter = new CollectPresenter();
        collectPresenter.onAttach(this);

        likePresenter = new LikePresenter();
        likePresenter.onAttach(this);

        unusedId = getIntent().getIntExtra("id", -1);
        // Details and the first comment page are requested separately, and their answers can
        // arrive in either order. This is why the comment handlers below allow goodsEntity to
        // still be null.
        unusedDetailsPresenter.loadUnusedDetails(unusedId);
        /**加载二手商品详情留言列表*/
        refreshMessageList();
    }

    /**
     * Wires the click targets and the adapter callbacks. avatarIV lives in the header, so it is
     * only non-null after addHeaderView has run.
     */
    @Override
    public void setListener() {
        avatarIV.setOnClickListener(this);
        messageTV.setOnClickListener(this);
        findViewById(R.id.tv_praise).setOnClickListener(this);
        collectTV.setOnClickListener(this);
        wantTV.setOnClickListener(this);
        closeKeyboardIV.setOnClickListener(this);
        commentSendTV.setOnClickListener(this);

        // The RecyclerView is passed so the adapter can fire load-more when scrolling reaches the
        // end of the comments.
        mCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreMessageList();
            }
        }, mCommentRV);

        mCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a comment opens the input in reply mode. commentPosition records which
                // entry of commentList receives the new reply on success, commentId is that
                // comment's id, and replyId is its author's uid.
                commentPosition = position;
                CommentEntity commentEntity = commentList.get(commentPosition);
                commentId = commentEntity.getId();
                replyId = commentEntity.getUid();
                mCommentType = 2;
                showSoftInputFromWindow();
            }
        });

        mCommentAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                CommentEntity commentEntity = commentList.get(position);
                // Only the goods owner or the comment's author gets the delete dialog. Everyone
                // else gets nothing. Until the details arrive the owner is not known, so only the
                // author gets it.
                if ((goodsEntity == null || UserManager.getInstance().getUser().getId() != goodsEntity.getUserinfo().getId())
                        && UserManager.getInstance().getUser().getId() != commentEntity.getUid()) {
                    return false;
                }

                // The row is removed locally as soon as delete is chosen, while the request runs
                // in the background. A later error only shows a toast; the row is not put back.
                CommentHandleDialog commentHandleDialog = new CommentHandleDialog(UnusedDetailsActivity.this);
                commentHandleDialog.setCallback(new CommentHandleDialog.CommentHandleCallback() {
                    @Override
                    public void onCommentHandle(int type) {
                        if (type == 0) { //删除
                            deleteComment(commentEntity.getId());
                            commentList.remove(position);
                            mCommentAdapter.notifyDataSetChanged();
                        }
                    }
                });
                commentHandleDialog.show();
                // Both paths return false, so the long press is reported as not consumed.
                return false;
            }
        });

        mCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Only the avatar child view is handled; a click on any other child view does
                // nothing here.
                if (view.getId() == R.id.iv_comment_avatar) {
                    CommentEntity commentEntity = commentList.get(position);
                    Intent intent = new Intent(UnusedDetailsActivity.this, HomePageActivity.class);
                    intent.putExtra("UserId", commentEntity.getUid());
                    startActivity(intent);
                }
            }
        });

        mCommentAdapter.setOnItemChildCommentClickListener(new UnusedDetailsCommentAdapter.OnItemChildCommentClickListener() {
            @Override
            public void onItemChildCommentClickListener(BaseQuickAdapter adapter, View view, int position,
                                                        int childPosition) {
                // Subtracting one turns the adapter position into a commentList index; position 3
                // gives index 2. commentId stays the top-level comment while replyId is the author
                // of the tapped child reply, so the new reply joins the parent thread and is
                // addressed to that child's author.
                commentPosition = position - 1;
                CommentEntity commentEntity = commentList.get(commentPosition);
                CommentEntity childCommentEntity = commentEntity.getChild().get(childPosition);
                commentId = commentEntity.getId();
                replyId = childCommentEntity.getUid();
                mCommentType = 2;
                showSoftInputFromWindow();
            }
        });

        mCommentAdapter.setOnItemChildCommentLongClickListener(new UnusedDetailsCommentAdapter.OnItemChildCommentLongClickListener() {
            @Override
            public void onItemChildCommentLongClickListener(BaseQuickAdapter adapter, View view, int position,
                                                            int childPosition) {
                // Uses the same position-minus-one mapping as the child click. The author check
                // uses the child reply's uid, not the parent's.
                CommentEntity commentEntity = commentList.get(position - 1);
                CommentEntity childCommentEntity = commentEntity.getChild().get(childPosition);
                if ((goodsEntity == null || UserManager.getInstance().getUser().getId() != goodsEntity.getUserinfo().getId())
                        && UserManager.getInstance().getUser().getId() != childCommentEntity.getUid()) {
                    return;
                }
                CommentHandleDialog commentHandleDialog = new CommentHandleDialog(UnusedDetailsActivity.this);
                commentHandleDialog.setCallback(new CommentHandleDialog.CommentHandleCallback() {
                    @Override
                    public void onCommentHandle(int type) {
                        if (type == 0) { //删除
                            deleteComment(childCommentEntity.getId());
                            // Removes only this reply from its parent's child list; the parent
                            // comment stays in commentList.
                            commentEntity.getChild().remove(childPosition);
                            mCommentAdapter.notifyDataSetChanged();
                        }
                    }
                });
                commentHandleDialog.show();
            }
        });
    }

    /**
     * Forwards every result to the share SDK so a share that went through another app can complete
     * and deliver its callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches on the clicked view's id. Each item-related branch does nothing while goodsEntity
     * is still null.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_avatar) {
            if (goodsEntity != null) {
                UserEntity userEntity = goodsEntity.getUserinfo();
                Intent intent = new Intent(UnusedDetailsActivity.this, HomePageActivity.class);
                intent.putExtra("UserId", userEntity.getId());
                startActivity(intent);
            }

        } else if (view.getId() == R.id.tv_praise) { //点赞
            if (goodsEntity == null) {
                return;
            }
            // The outcome arrives in onPraiseSuccess or onPraiseError.
            praisePresenter.addUnusedPraise(goodsEntity.getId());

        } else if (view.getId() == R.id.tv_message) { //留言
            // Opens the input for a top-level comment. The value 1 becomes the scroll target that
            // onSubmitUnusedMessageSuccess passes to moveToPosition after the new comment is
            // inserted at index 0.
            commentPosition = 1;
            mCommentType = 1;
            showSoftInputFromWindow();

        } else if (view.getId() == R.id.tv_collect) { //收藏
            if (goodsEntity == null) {
                return;
            }
            // The selected state flips before the request is sent, so the icon changes at once. On
            // error only a toast is shown and the flipped state stays.
            if (collectTV.isSelected()) {
                collectTV.setSelected(false);
                collectPresenter.delCollect(String.valueOf(goodsEntity.getId()));
            } else {
                collectTV.setSelected(true);
                collectPresenter.addCollect(String.valueOf(goodsEntity.getId()));
            }

        } else if (view.getId() == R.id.tv_want) { //想要
            if (goodsEntity == null) {
                return;
            }
            final UserEntity userEntity = goodsEntity.getUserinfo();
            if (userEntity != null) {
                // Messaging is refused when the seller is the signed-in user.
                if (userEntity.getId() == UserManager.getInstance().getUser().getId()) {
                    ToastUtil.showLongToast(this, "不能给自己发私信");
                    return;
                }
                // Records the "want" like and opens a chat addressed to the seller, passing
                // conversation id 0. The chat opens whatever the like request returns.
                likePresenter.likeUnused(goodsEntity.getId());
                Intent intent = new Intent(UnusedDetailsActivity.this, MessageChatActivity.class);
                intent.putExtra("conversationid", 0);
                intent.putExtra("touid", userEntity.getId());
                intent.putExtra("touname", userEntity.getUsername());
                startActivity(intent);
            } else {
                ToastUtil.showLongToast(this, "为找到发布人");
            }

        } else if (view.getId() == R.id.iv_close_keyboard) {
            // With mCommentType at 0, neither send branch matches, so sending does nothing until
            // the input is opened again from a message tap or a comment tap.
            mCommentType = 0;
            hideSoftInputFromWindow();
        } else if (view.getId() == R.id.tv_comment_send) { //发送评论
            if (goodsEntity == null) {
                return;
            }
            // Trimmed first, so input made only of whitespace counts as empty.
            String comment = commentContentET.getText().toString().trim();
            if (comment.length() == 0) {
                ToastUtil.showLongToast(this, "评论内容不能为空");
                return;
            }
            if (mCommentType == 1) {

                // A top-level comment sends 0 as the parent id and an empty reply target.
                unusedDetailsPresenter.submitUnusedMessage(goodsEntity.getId(), comment, 0, "");
            } else if (mCommentType == 2) {
                unusedDetailsPresenter.submitUnusedMessage(goodsEntity.getId(), comment, commentId,
                        String.valueOf(replyId));
            }
            // The text is cleared as soon as the request is sent. The bar stays open until a
            // successful submit hides it.
            commentContentET.setText("");
        }
    }

    /**
     * Loads the cover image as a bitmap through Glide, JPEG-compresses it at quality 10 into
     * memory and decodes the bytes back into a bitmap inside the Glide callback.
     */
    private void compressPic() {

        String url = "http://files.example/uploads" + goodsEntity.getLitpic();
        // Turns escaped slashes into plain ones, so "\/a\/b.jpg" becomes "/a/b.jpg".
        url = url.replace("\\/", "/");



        Glide.with(this)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        resource.compress(Bitmap.CompressFormat.JPEG, 10, out);
                        byte[] imgByte = out.toByteArray();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);

                    }
                });
    }

    /**
     * Builds a web share card with the item's title, description and cover thumbnail, then opens
     * the share board offering three platforms. The listener methods are empty, so nothing is
     * shown for start, success, error or cancel.
     */
    private void share() {

        if (goodsEntity == null) {
            return;
        }
        String url = "http://files.example/uploads" + goodsEntity.getLitpic();
        url = url.replace("\\/", "/");
        // The shared link is a fixed page; it does not carry the item id.
        UMWeb web = new UMWeb("https://appstore.huawei.com/app/YOUR_APP_ID");
        web.setTitle(goodsEntity.getTitle());//标题
        web.setDescription(goodsEntity.getDescription());//描述
        web.setThumb(new UMImage(this, url));//图片地址


        new ShareAction(this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA shareMedia) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA shareMedia) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA shareMedia) {

                    }
                }).open();
    }

    /***************************************************
     * 对评论部分的操作
     ****************************************************/

    /**
     * 展开评论
     */
    public void showSoftInputFromWindow() {
        // Focus must be on the EditText before showSoftInput, because the input method attaches to
        // the focused view. SHOW_IMPLICIT is only a request, and the system may decline to show
        // the keyboard.
        commentInputLL.setVisibility(View.VISIBLE);
        commentContentET.setFocusable(true);
        commentContentET.setFocusableInTouchMode(true);
        commentContentET.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentContentET, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏评论
     */
    protected void hideSoftInputFromWindow() {
        // Hides the bar and clears any draft. peekDecorView returns null when the window has no
        // decor yet, and in that case the keyboard hide call is skipped.
        commentInputLL.setVisibility(View.GONE);
        commentContentET.setText("");
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View decorView = this.getWindow().peekDecorView();
        if (decorView != null) {
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    /**
     * 刷新加载
     */
    private void refreshMessageList() {
        // Resets to page 1 and marks the request as REFRESH, so a successful answer replaces the
        // whole comment list.
        mPageNum = 1;
        mRequestMode = BaseFragment.RequestMode.REFRESH;
        unusedDetailsPresenter.loadUnusedMessageList(unusedId, mPageNum, mPageCount);
    }

    /**
     * 加载更多
     */
    private void loadMoreMessageList() {
        // mPageNum always holds the page being asked for, so it moves first. After page 2 has
        // loaded, this requests page 3.
        ++mPageNum;
        mRequestMode = BaseFragment.RequestMode.LOAD_MORE;
        unusedDetailsPresenter.loadUnusedMessageList(unusedId, mPageNum, mPageCount);

    }

    /**
     * 设置头部信息
     */
    private void setHeaderGoodsInfo() {
        // Fills the header from goodsEntity and does nothing while it is null.
        if (goodsEntity == null) {
            return;
        }
        UserEntity entity = goodsEntity.getUserinfo();
        if (entity != null) {
            String avatarUrl = "http://files.example/uploads" + entity.getFaceimg();
            ImageLoaderHelper.glideDisplayImage(getApplicationContext(), avatarIV, avatarUrl);
            nameTV.setText(entity.getUsername());
            // A sex value of 0 shows the male icon; any other value shows the female icon.
            if (entity.getSex() == 0) {
                sexIV.setImageResource(R.mipmap.ic_male);
            } else {
                sexIV.setImageResource(R.mipmap.ic_female);
            }
            // Shows the last school in the list: with three entries, index 2 is used. An empty or
            // null list leaves the school text unchanged.
            if (entity.getSchool() != null && entity.getSchool().size() > 0) {
                SchoolEntity school = entity.getSchool().get(entity.getSchool().size() - 1);
                schoolTV.setText(school.getSchoolname());
            }
        }
        timeTV.setText(DateUtil.getGapDate(goodsEntity.getAddtime()));
        priceTV.setText("¥" + goodsEntity.getPrice());
        oldPriceTV.setText("¥" + goodsEntity.getYuanjia());
        // A pricing value of "1", in any case, shows the item as negotiable; any other value shows
        // it as fixed price.
        if (goodsEntity.getPricing().equalsIgnoreCase("1")) {
            bargainTV.setText("可讲价");
        } else {
            bargainTV.setText("不讲价");
        }
        descTV.setText(goodsEntity.getDescription());

        // Each relative path gets the upload prefix and is appended to mList, which the picture
        // adapter reads directly.
        if (goodsEntity.getImgs() != null && goodsEntity.getImgs().size() > 0) {
            for (String path : goodsEntity.getImgs()) {
                mList.add("http://files.example/uploads" + path);
            }
            mPictureAdapter.notifyDataSetChanged();
        }

        // Concatenating with an empty string turns the hit count into text.
        browseTV.setText("" + goodsEntity.getHits());

        // A value of 1 marks the item as collected. The selected state set here decides whether
        // the next collect tap adds or removes the collection.
        if (goodsEntity.getIs_shouchang() == 1) {
            collectTV.setSelected(true);
        } else {
            collectTV.setSelected(false);
        }
    }

    /**
     * 加载失败
     */
    @Override
    public void onUnusedDetailsError(int code, String msg) {

    }

    @Override
    public void onPraiseError(int code, String msg) {
        ToastUtil.showLongToast(this, msg);
    }

    @Override
    public void onCollectError(int code, String msg) {
        ToastUtil.showLongToast(this, msg);
    }

    @Override
    public void onUnusedDetailsSuccess(GoodsEntity entity) {
        goodsEntity = entity;
        setHeaderGoodsInfo();
    }

    /**
     * 加载失败
     */
    @Override
    public void onUnusedMessageListError(int code, String msg) {
        // Both modes report the failure through the load-more footer. A failed load-more steps
        // mPageNum back, so the retry asks for the same page again.
        switch (mRequestMode) {
            case REFRESH:
                mCommentAdapter.loadMoreFail();
                break;

            case LOAD_MORE:
                mPageNum--;
                mCommentAdapter.loadMoreFail();
                break;
        }
    }

    @Override
    public void onUnusedMessageListSuccess(CommentInfo entity) {
        if (mRequestMode == BaseFragment.RequestMode.REFRESH) {
            commentList.clear();
            commentList.addAll(entity.getData());
            mCommentAdapter.notifyDataSetChanged();
            if (entity.getData().size() < mPageCount) {
                mCommentAdapter.loadMoreEnd(false);
            } else {
                mCommentAdapter.loadMoreComplete();
            }

        } else {

            commentList.addAll(entity.getData());
            mCommentAdapter.notifyDataSetChanged();
            if (entity.getData().size() < mPageCount) {
                mCommentAdapter.loadMoreEnd(false);
            } else {
                mCommentAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onSubmitUnusedMessageError(int code, String msg) {
        // The input bar stays open, so the user can try again.
        ToastUtil.showLongToast(this, msg);

    }

    @Override
    public void onSubmitUnusedMessageSuccess(CommentEntity entity) {
        if (mCommentType == 1) {
            commentList.add(0, entity);
            mCommentAdapter.notifyDataSetChanged();
            moveToPosition(commentPosition);
        } else if (mCommentType == 2) {
            commentList.get(commentPosition).getChild().add(0, entity);
            mCommentAdapter.notifyDataSetChanged();
            moveToPosition(commentPosition + 1);
        }

        hideSoftInputFromWindow();
    }

    private void moveToPosition(int position) {
        // scrollToPositionWithOffset with offset 0 puts the target row at the top of the list. A
        // position of -1 means there is no target.
        if (position != -1) {
            mCommentRV.scrollToPosition(position);
            ((LinearLayoutManager) mCommentRV.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * Only sends the request; each caller removes the row from its list itself.
     */
    private void deleteComment(int commentId) {
        unusedDetailsPresenter.deleteUnusedMessage(commentId);
    }

    @Override
    public void onDeleteUnusedMessageError(int code, String msg) {
        ToastUtil.showLongToast(this, msg);
    }

    @Override
    public void onDeleteUnusedMessageSuccess(String msg) {
        ToastUtil.showLongToast(this, msg);
    }

    @Override
    public void onCollectSuccess(SimpleEntity entity) {
        ToastUtil.showLongToast(this, entity.getInfo());
    }

    /**
     * Inflates the header, keeping its field references, and attaches it to the comment adapter.
     * The list's parent is passed only so the layout parameters resolve; false keeps the view
     * detached until addHeaderView adds it. The picture list inside the header opens the full-size
     * image browser on a tap.
     */
    private void addHeaderView() {
        headerView = getLayoutInflater().inflate(R.layout.header_unused_details,
                (ViewGroup) mCommentRV.getParent(), false);

        avatarIV = (RoundedImageView) headerView.findViewById(R.id.iv_avatar);
        sexIV = (ImageView) headerView.findViewById(R.id.iv_sex);
        nameTV = (TextView) headerView.findViewById(R.id.tv_name);
        timeTV = (TextView) headerView.findViewById(R.id.tv_time);
        schoolTV = (TextView) headerView.findViewById(R.id.tv_school);
        priceTV = (TextView) headerView.findViewById(R.id.tv_price);
        oldPriceTV = (TextView) headerView.findViewById(R.id.tv_old_price);
        bargainTV = (TextView) headerView.findViewById(R.id.tv_bargain);
        descTV = (TextView) headerView.findViewById(R.id.tv_desc);
        messageAmountTV = (TextView) headerView.findViewById(R.id.tv_message_amount);

        // setFlags replaces every paint flag with strike-through alone, which is why anti-aliasing
        // is switched back on in the next step.
        oldPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldPriceTV.getPaint().setAntiAlias(true);

        mPictureAdapter = new UnusedDetailsPictureAdapter(mList);
        mPictureRV = (RecyclerView) headerView.findViewById(R.id.rv_unused_picture);
        LinearLayoutManager pictureManager = new LinearLayoutManager(this);
        pictureManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPictureRV = (RecyclerView) headerView.findViewById(R.id.rv_unused_picture);
        mPictureRV.setLayoutManager(pictureManager);
        mPictureRV.setAdapter(mPictureAdapter);
        mPictureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Builds full-size URLs by removing "_thumb", so "x_thumb.jpg" becomes "x.jpg";
                // mList itself keeps the thumbnails.
                ArrayList<String> tmpList = new ArrayList<>();
                for (String url : mList) {
                    String tmp = url.replace("_thumb", "");
                    tmpList.add(tmp);
                }
                // Opens the browser on the tapped index, over every image of the item.
                MNImageBrowser.with(UnusedDetailsActivity.this)
                        .setCurrentPosition(position)
                        .setImageEngine(new GlideImageEngine())
                        .setImageList(tmpList)
                        .setTransformType(ImageBrowserConfig.TransformType.Transform_Default)
                        .setIndicatorType(ImageBrowserConfig.IndicatorType.Indicator_Number)
                        .setCustomProgressViewLayoutID(R.layout.layout_imagebrowser_progress_view)
                        .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                        .setIndicatorHide(false)
                        .setFullScreenMode(true)
                        .setActivityOpenAnime(R.anim.mn_browser_enter_anim)
                        .setActivityExitAnime(R.anim.mn_browser_exit_anim)
                        .setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public void onLongClick(FragmentActivity activity, ImageView view, int pos, String imageUrl) {
                                // The cast requires the browser's image view to hold a
                                // BitmapDrawable. The current time in milliseconds gives a file
                                // name without an extension.
                                Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
                                String bitName = System.currentTimeMillis() + "";
                                showDialog(bitmap, bitName, activity);
                            }
                        })
                        .show(view);
            }
        });
        mCommentAdapter.addHeaderView(headerView);
    }

    /**
     * Any choice in the dialog saves, because the type is ignored. A toast appears only when
     * saving succeeds; a failure shows nothing.
     */
    private void showDialog(Bitmap bitmap, String bitName, Context context) {
        SavePictureDialog savePictureDialog = new SavePictureDialog(context);
        savePictureDialog.setCallback(new SavePictureDialog.SaveCallback() {
            @Override
            public void onSave(int type) {
                if (saveBitmap(bitmap, bitName)) {
                    ToastUtil.showLongToast(UnusedDetailsActivity.this, "保存成功");
                }
            }
        });
        savePictureDialog.show();
    }

    /**
     * 保存图片到相册
     */
    public boolean saveBitmap(Bitmap bm, String picName) {
        String path;
        String brand = Build.BRAND;
        // Two device brands get the DCIM/Camera folder and all others get the DCIM root. The first
        // brand is compared case-sensitively and the second ignoring case.
        if (brand.equals("xiaomi")) { // 小米手机
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + picName;
        } else if (brand.equalsIgnoreCase("Huawei")) {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + picName;
        } else {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + picName;
        }

        // On Android 10 and above, the image goes through MediaStore instead of a file path, and
        // saveSignImage's result is reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//Android 10 及以上
            return saveSignImage(picName, bm);
        }
        File f = new File(path);
        // A file already at this path is deleted first, so the new image replaces it.
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            if (bm.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//Android 10 及以上

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                    Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    getContentResolver().insert(external, values);

                } else {
                    // Registers the written file with the images provider under picName.
                    MediaStore.Images.Media.insertImage(getContentResolver(), f.getAbsolutePath(), picName, null);
                }
            } else {
                out.close();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        return true;
    }

    /**
     * Inserts an images row with the file name and JPEG type, placed under DCIM/ on Android 10 and
     * above, then writes a quality-90 JPEG into the returned URI. It returns false only when an
     * exception is thrown; a null URI or stream skips the write and still returns true.
     */
    public boolean saveSignImage(String fileName, Bitmap bitmap) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
            } else {
                values.put(MediaStore.Images.Media.DATA, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
            }
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                OutputStream out = getContentResolver().openOutputStream(uri);
                if (out != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onPraiseSuccess(SimpleEntity entity) {

    }

    @Override
    public void onCollectSuccess(List<CollectEntity> data) {

    }

    @Override
    public void onLikeSuccess(SimpleEntity entity) {

    }

    @Override
    public void onLikeError(int code, String msg) {

    }
}
