/*
 * Shows one category's paged feed of circle posts, picked by the tid argument set in newInstance.
 * initViews sets up pull-to-refresh, the RecyclerView and its visibility helper, attaches a
 * CirclePresenter and a ReportPresenter, registers a receiver for the publish broadcast and starts
 * the first refresh. Refresh and load-more both go through loadCircleList. mPageNum and
 * mRequestMode record which request is in flight, so the list callbacks know whether to replace or
 * append rows and how to settle the spinner and the load-more footer. Taps on row children open
 * home pages, full-screen video or reports, send praise, or share the post.
 */
package com.lanleria.school.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import chuangyuan.ycj.videolibrary.video.VideoPlayerManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lanleria.school.R;
import com.lanleria.school.adapter.CircleAdapter;
import com.lanleria.school.dialog.ReportDialog;
import com.lanleria.school.entity.CircleCategoryEntity;
import com.lanleria.school.entity.CircleEntity;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.helper.OnItemEnterOrExitVisibleHelper;
import com.lanleria.school.presenter.CirclePresenter;
import com.lanleria.school.presenter.ReportPresenter;
import com.lanleria.school.ui.activity.CircleDetailsActivity;
import com.lanleria.school.ui.activity.HomePageActivity;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.video.FullscreenActivity;
import com.lanleria.school.videolib.utils.TextUtils;
import com.lanleria.school.view.CircleView;
import com.lanleria.school.view.ReportView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CircleMomentFragment extends BaseFragment implements CircleView, ReportView {

    /**
     * Category id read from the arguments; tid 1 selects the first request variant in
     * refreshMomentList and loadMoreMomentList.
     */
    private int tid;
    private CirclePresenter mPresenter;
    private ReportPresenter reportPresenter;

    private RecyclerView mRecyclerView;
    private CircleAdapter mAdapter;
    private List<CircleEntity> mList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Registered in initViews and unregistered in onDestroy; BaseFragment runs initViews once per
     * instance, so the two calls pair up.
     */
    private PublishCircleReceiver mReceiver;

    /**
     * Page last requested, starting at 1. A refresh resets it, a load-more raises it and a failed
     * load-more lowers it again.
     */
    private int mPageNum = 1;
    /**
     * Page size; a reply shorter than this marks the end of the list.
     */
    private final int mPageCount = 10;
    /**
     * Records which request is in flight. LOAD is only the starting value, because initViews
     * switches to REFRESH at once.
     */
    private RequestMode mRequestMode = RequestMode.LOAD;
    /**
     * Row of the most recent praise tap, read back in onSubmitCirclePraiseSuccess to find the post
     * to update.
     */
    private int mPosition;

    /**
     * The tid travels in the fragment arguments so initViews can read it back.
     */
    public static CircleMomentFragment newInstance(int tid) {
        CircleMomentFragment fragment = new CircleMomentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tid", tid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_circle_moment;
    }

    @Override
    public void initViews() {
        tid = getArguments().getInt("tid");
        mAdapter = new CircleAdapter(mList, true);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorTabSelected, R.color.colorTabSelected);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshMomentList();
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_circle);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        OnItemEnterOrExitVisibleHelper visibleHelper = new OnItemEnterOrExitVisibleHelper();
        visibleHelper.setRecyclerScrollListener(mRecyclerView);
        // The helper reports rows that scroll into view, and the listener below then requests that
        // post's details.
        visibleHelper.setOnScrollStatusListener(listener);

        mPresenter = new CirclePresenter();
        mPresenter.onAttach(this);
        reportPresenter = new ReportPresenter();
        reportPresenter.onAttach(this);
        mReceiver = new PublishCircleReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanleria.publish.circle");
        getActivity().registerReceiver(mReceiver,filter);

        // The first page is fetched as a refresh, so it replaces the list and sets up the
        // load-more footer.
        refreshMomentList();
    }

    private OnItemEnterOrExitVisibleHelper.OnScrollStatusListener listener
            = new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() { // 对Item的监听

        @Override
        public void onSelectEnterPosition(int position) {
            // A position beyond the last index of mList is skipped rather than read.
            if (position <= mList.size() - 1) {
                CircleEntity circle = mList.get(position);
                mPresenter.loadCircleDetails(circle.getId());
            }
        }

        @Override
        public void onSelectExitPosition(int position) {

        }
    };

    @Override
    public void setListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CircleEntity circle = mList.get(position);

                // The hit count is raised locally before the details open; onResume's
                // notifyDataSetChanged redraws the rows, so the new count shows on return.
                circle.setHits(circle.getHits() + 1);

                Intent intent = new Intent(getActivity(), CircleDetailsActivity.class);
                intent.putExtra("CircleId", circle.getId());
                startActivity(intent);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.iv_publisher_avatar) {
                    CircleEntity circle = mList.get(position);
                    // Avatar taps open the publisher's home page only when is_niming is not 1.
                    if (circle.getIs_niming() != 1) {
                        Intent intent = new Intent(getActivity(), HomePageActivity.class);
                        intent.putExtra("UserId", circle.getUid());
                        intent.putExtra("IsNiMing", circle.getIs_niming());
                        startActivity(intent);
                    }
                } else if (view.getId() == R.id.iv_video_play) {
                    // The video address is the uploads base plus the first entry of getImgs().
                    String url = "http://campus-market.example/uploads" + mList.get(position).getImgs().get(0);
                    Intent intent = new Intent(getActivity(), FullscreenActivity.class);
                    intent.putExtra("VideoUrl", url);
                    startActivity(intent);
                    // Passing 0, 0 turns off the enter and exit animations for the full-screen
                    // video.
                    getActivity().overridePendingTransition(0, 0);
                } else if (view.getId() == R.id.iv_report) {
                    ReportDialog dialog = new ReportDialog(getActivity());
                    dialog.setCallback(new ReportDialog.ReportCallback() {
                        @Override
                        public void onReport(String reason) {
                            // The post is looked up again when a reason is submitted, using the
                            // row position captured at tap time.
                            CircleEntity circle = mList.get(position);
                            reportPresenter.submitReport(circle.getId(), reason);
                        }
                    });
                    dialog.show();
                } else if (view.getId() == R.id.tv_publisher_school) {

                } else if (view.getId() == R.id.tv_praise) {
                    // The position is kept because the praise result arrives later through
                    // onSubmitCirclePraiseSuccess, which gets no position of its own.
                    mPosition = position;
                    mPresenter.submitCirclePraise(mList.get(position).getId());
                } else if (view.getId() == R.id.iv_share) {
                    CircleEntity circle = mList.get(position);
                    compressPic(circle);
                }
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more is tied to scrolling in mRecyclerView, and each request asks for the
                // next page.
                loadMoreMomentList();
            }
        }, mRecyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Video playback is forwarded to VideoPlayerManager on resume, pause, destroy and
        // configuration changes.
        VideoPlayerManager.getInstance().onResume();
        // Redraws rows to show local edits, such as the raised hit count, after returning from
        // another screen.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoPlayerManager.getInstance().onPause(true);
    }

    @Override
    public void onDestroy() {
        VideoPlayerManager.getInstance().onDestroy();

        // Undoes the registration made in initViews before the fragment goes away.
        getActivity().unregisterReceiver(mReceiver);

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        VideoPlayerManager.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    private void refreshMomentList() {
        mPageNum = 1;
        mRequestMode = RequestMode.REFRESH;

        // tid 1 sends 1 as the second argument and any other tid sends 2. With mPageNum 1 and
        // mPageCount 10, a refresh of tid 1 calls loadCircleList(1, 1, 1, 10).
        if (tid == 1) {
            mPresenter.loadCircleList(tid, 1, mPageNum, mPageCount);
        } else {
            mPresenter.loadCircleList(tid, 2, mPageNum, mPageCount);
        }
    }

    private void loadMoreMomentList() {
        // The page is raised before the request, so from page 2 a load-more asks for page 3;
        // onCircleListError lowers it back on failure.
        mPageNum = mPageNum + 1;
        mRequestMode = RequestMode.LOAD_MORE;

        if (tid == 1) {
            mPresenter.loadCircleList(tid, 1, mPageNum, mPageCount);
        } else {
            mPresenter.loadCircleList(tid, 2, mPageNum, mPageCount);
        }
    }

    @Override
    public void onCircleListSuccess(List<CircleEntity> list) {
        // A refresh replaces the list and stops the spinner even when the reply is null.
        if (mRequestMode == RequestMode.REFRESH) {
            swipeRefreshLayout.setRefreshing(false);
            if (list != null) {
                mList.clear();
                mList.addAll(list);
                mAdapter.notifyDataSetChanged();

                // A short page ends loading: 7 items against a page size of 10 calls loadMoreEnd,
                // while exactly 10 leaves load-more enabled.
                if (list.size() < mPageCount) {
                    mAdapter.loadMoreEnd(false);
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        } else {
            // A load-more appends. A null reply adds nothing and, like a short page, ends further
            // loading.
            if (list != null) {
                mList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
            if (list == null || list.size() < mPageCount) {
                mAdapter.loadMoreEnd(false);
            } else {
                mAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onSubmitCirclePraiseSuccess(String message) {
        // Updates the row remembered in mPosition and redraws it, without reloading from the
        // presenter.
        CircleEntity circle = mList.get(mPosition);
        circle.setZan(true);
        circle.setZan(circle.getZan() + 1);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onReportSuccess(SimpleEntity entity) {
        ToastUtil.showLongToast(getActivity(), entity.getInfo());
    }

    @Override
    public void onCircleDetailsSuccess(CircleEntity circle) {

    }

    @Override
    public void onCircleCategorySuccess(List<CircleCategoryEntity> list) {

    }

    @Override
    public void onCircleCategoryError(int code, String msg) {

    }

    @Override
    public void onCircleDetailsError(int code, String msg) {

    }

    @Override
    public void onCircleListError(int code, String msg) {
        // LOAD needs no case here, since the first request is already made as REFRESH.
        switch (mRequestMode) {
            case REFRESH:
                swipeRefreshLayout.setRefreshing(false);
                break;
            case LOAD_MORE:
                // The page goes back, so a retry asks for the failed page again.
                mPageNum--;
                mAdapter.loadMoreFail();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSubmitCirclePraiseError(int code, String msg) {

    }

    @Override
    public void  onReportError(int code, String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    public class PublishCircleReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared ignoring case, and a match reloads the list from page 1 as a
            // refresh.
            if(intent.getAction().equalsIgnoreCase("com.lanleria.publish.circle")){
                refreshMomentList();
            }
        }
    }

    private void compressPic(final CircleEntity circle) {
        String imageUrl = "";

        // Video posts use their cover image and other posts use their first image. A post with no
        // images is shared at once with no thumbnail.
        if (circle.getIs_video() == 1) {
            imageUrl = circle.getVideo_img();
        } else {
            if (circle.getImgs().size() <= 0) {
                share(circle.getTitle(), null);
                return;
            }
            imageUrl = circle.getImgs().get(0);
        }
        String tempUrl = "http://campus-market.example/uploads" + imageUrl;
        // Escaped slashes (a backslash then a slash) in the joined path become plain slashes
        // before loading.
        tempUrl = tempUrl.replace("\\/", "/");

        // Glide loads the image as a bitmap asynchronously, and sharing starts only in
        // onResourceReady, so no share panel opens unless the load succeeds.
        Glide.with(this).asBitmap().load(tempUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Re-encoding as JPEG at quality 10 and decoding again gives a much smaller,
                // lower-quality bitmap for the share thumbnail.
                resource.compress(Bitmap.CompressFormat.JPEG, 10, bos);
                byte[] bytes = bos.toByteArray();
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                share(circle.getTitle(), bitmap);
            }
        });
    }

    private void share(String title, Bitmap bitmap) {
        UMWeb umWeb = new UMWeb("https://appstore.huawei.com/app/APP_ID");
        // The title is set only when non-empty and the thumbnail only when a bitmap exists, so the
        // text-only path from compressPic still shares the link.
        if (title != null && !TextUtils.isEmpty(title)) {
            umWeb.setTitle(title);
        }
        if (bitmap != null) {
            UMImage umImage = new UMImage(getContext(), bitmap);
            umWeb.setThumb(umImage);
        }

        // Opens the share panel with three targets; the callback ignores start, result, error and
        // cancel.
        new ShareAction(getActivity()).withMedia(umWeb).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        }).open();
    }

}
