/*
 * Lists the users the current user follows, in pages of mPageCount, with pull-to-refresh and
 * load-more. Each row has a single right-side swipe action that unfollows. Tapping a row opens
 * HomePageActivity with the followed user's touid, and the chat icon opens MessageChatActivity
 * with conversation id 0 and the followed user's id and name. Paging works as on the other list
 * screens: the request methods set mPageNum and mRequestMode, and the concern-list callbacks read
 * them. An unfollow stores its row in cancelPosition, which both cancel callbacks reset to -1. As
 * a PersonageView, a profile result saves the user's phone, name and avatar address through
 * UserDao and opens ChatActivity keyed by the phone.
 */
package com.lanleria.school.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanleria.school.R;
import com.lanleria.school.adapter.FriendAdapter;
import com.lanleria.school.entity.FriendEntity;
import com.lanleria.school.entity.FriendInfo;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.entity.UserEntity;
import com.lanleria.school.im.ChatActivity;
import com.lanleria.school.im.cache.UserDao;
import com.lanleria.school.presenter.FriendPresenter;
import com.lanleria.school.presenter.PersonagePresenter;
import com.lanleria.school.ui.fragment.BaseFragment;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.FriendView;
import com.lanleria.school.view.PersonageView;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的朋友
 */
public class MineFriendActivity extends BaseActivity implements FriendView, PersonageView{
    private SwipeRecyclerView mRecyclerView;
    private List<FriendEntity> mList = new ArrayList<>();
    private FriendAdapter mAdapter;
    private FriendPresenter mPresenter;
    private PersonagePresenter personagePresenter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Passed to every loadConcernList call; nothing in this class assigns it, so it keeps its
     * default of 0.
     */
    private int type;
    /**
     * -1 means no unfollow is pending; otherwise it is the row index whose removal waits for
     * onCancelConcernSuccess.
     */
    private int cancelPosition = -1;

    /**
     * Pages start at 1 and go back to 1 on every refresh.
     */
    private int mPageNum = 1;                                   // 开始请求的页数
    private final int mPageCount = 10;                          // 每次请求的条目数
    /**
     * Uses the RequestMode enum declared in BaseFragment.
     */
    private BaseFragment.RequestMode mRequestMode = BaseFragment.RequestMode.REFRESH;


    @Override
    public int setLayout() {
        return R.layout.activity_mine_friend;
    }

    @Override
    public void initViews() {
        mAdapter = new FriendAdapter(mList);

        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.srl_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorTabSelected, R.color.colorTabSelected);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshConcernList();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView = (SwipeRecyclerView) findViewById(R.id.rv_friend);
        mRecyclerView.setLayoutManager(manager);
        // The swipe menu creator and its click listener are set before the adapter.
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        mRecyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
        mRecyclerView.setAdapter(mAdapter);

        mPresenter = new FriendPresenter();
        mPresenter.onAttach(this);
        personagePresenter = new PersonagePresenter();
        personagePresenter.onAttach(this);

        // The first load runs in REFRESH mode, so its result replaces whatever mList holds.
        refreshConcernList();
    }

    @Override
    public void setListener() {
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadConcernList();
            }
        }, mRecyclerView);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.iv_chat) {
                    FriendEntity entity = mList.get(position);
                    Intent intent = new Intent(MineFriendActivity.this, MessageChatActivity.class);
                    // Conversation id 0 is sent together with the other user's id and name.
                    intent.putExtra("conversationid", 0);
                    intent.putExtra("touid", entity.getUserinfo().getId());
                    intent.putExtra("touname", entity.getUserinfo().getUsername());
                    startActivity(intent);
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FriendEntity entity = mList.get(position);
                Intent intent = new Intent(MineFriendActivity.this, HomePageActivity.class);
                // The profile screen is keyed by touid, while chat and unfollow use
                // getUserinfo().getId().
                intent.putExtra("UserId", entity.getTouid());
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the same menu for every row: one red, full-height item on the right side, and no left
     * menu.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // 如果想为不同类型的列表设置不同的宽高，那么你可以通过viewType设置。
            int itemWidth = getResources().getDimensionPixelSize(R.dimen.dp_70);

            SwipeMenuItem cancelItem = new SwipeMenuItem(MineFriendActivity.this)
                    .setBackgroundColor(Color.parseColor("#FE0000"))
                    .setText("取消关注")
                    .setTextColor(Color.WHITE)
                    .setWidth(itemWidth)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(cancelItem);

        }
    };
    /**
     * Handles taps on a swipe menu item. Only right-side taps act, and since that side holds just
     * the unfollow item, any right tap unfollows.
     */
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // 先关闭菜单。
            menuBridge.closeMenu();
            // 左侧还是右侧菜单。
            int direction = menuBridge.getDirection();
            // RecyclerView的Item的position。
            int adapterPosition = menuBridge.getPosition();

            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                // Uses the listener's position argument to index mList, and stores it so the
                // success callback can remove the same row.
                cancelPosition = position;
                FriendEntity entity = mList.get(position);
                mPresenter.cancelConcern(entity.getUserinfo().getId());
            }
        }
    };

    //刷洗关注列表
    private void refreshConcernList() {
        // Refresh sets page 1 and REFRESH mode before requesting, so the callback clears and
        // refills the list.
        mPageNum = 1;
        mRequestMode = BaseFragment.RequestMode.REFRESH;
        mPresenter.loadConcernList(type, mPageNum, mPageCount);
    }

    //加载关注列表
    private void loadConcernList() {
        // Load-more advances the page first; if the request fails, onConcernListError steps it
        // back so the same page is asked for again.
        mPageNum++;
        mRequestMode = BaseFragment.RequestMode.LOAD_MORE;
        mPresenter.loadConcernList(type, mPageNum, mPageCount);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onAddConcernSuccess(String msg) {

    }

    @Override
    public void onAddConcernError(int code, String msg) {

    }

    @Override
    public void onCancelConcernSuccess(String msg) {

        ToastUtil.showLongToast(this, msg);
        // The guard skips removal when no unfollow index is stored.
        if (cancelPosition != -1) {
            mList.remove(cancelPosition);
            mAdapter.notifyDataSetChanged();
        }
        // Reset after every success so a later callback cannot remove a row twice.
        cancelPosition = -1;
    }

    @Override
    public void onCancelConcernError(int code, String msg) {
        // On failure the stored index is dropped and the row stays in the list.
        cancelPosition = -1;
        ToastUtil.showLongToast(this, msg);
    }

    @Override
    public void onIsConcernError(int code, String msg) {

    }

    @Override
    public void onIsConcernSuccess(SimpleEntity data) {

    }

    @Override
    public void onConcernListError(int code, String msg) {
        // Only the indicator of the mode that failed is closed. Nothing is toasted here, unlike
        // the unfollow error.
        switch (mRequestMode) {
            case REFRESH:
                swipeRefreshLayout.setRefreshing(false);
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
    public void onConcernListSuccess(FriendInfo result) {
        // A null result or null data leaves the list and both indicators as they are.
        if (result != null && result.getData() != null) {
            if (mRequestMode == BaseFragment.RequestMode.REFRESH) {
                swipeRefreshLayout.setRefreshing(false);
                mList.clear();
                mList.addAll(result.getData());
                mAdapter.notifyDataSetChanged();

                // A page shorter than mPageCount ends paging. For example, 4 rows with mPageCount
                // 10 calls loadMoreEnd, while a full 10 keeps load-more available.
                if (result.getData().size() < mPageCount) {
                    // After a refresh, loadMoreEnd(true) ends paging with the end footer hidden;
                    // the load-more branch below passes false, so the end footer stays visible
                    // there.
                    mAdapter.loadMoreEnd(true);
                } else {
                    mAdapter.loadMoreComplete();
                }
            } else {
                // Load-more results go after the rows already present, in the order received.
                mList.addAll(result.getData());
                mAdapter.notifyDataSetChanged();

                if (result.getData().size() < mPageCount) {
                    mAdapter.loadMoreEnd(false);
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        }
    }

    @Override
    public void onPersonageError(int code, String msg) {

    }

    @Override
    public void onPersonageSuccess(UserEntity data) {
        // 保存用户信息
        UserDao dao = new UserDao(this);
        // The avatar address is the uploads base address followed by the user's faceimg path,
        // stored with phone and username.
        dao.add(data.getPhone(), data.getUsername(), "http://campus.example/uploads" + data.getFaceimg());
        Intent intent = new Intent(this, ChatActivity.class);
        // The user's phone number serves as the chat id, matching the key saved to UserDao above.
        intent.putExtra("userId", data.getPhone());
        startActivity(intent);
    }
}
