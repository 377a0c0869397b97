/*
 * Shows an entry to the notices with their unread count, and a paged list of private-message
 * conversations. Two presenters call back into this fragment through MessageView and UnreadView.
 * Each time the fragment becomes visible, and on a swipe, the list reloads from page 1 in REFRESH
 * mode; scrolling to the end asks for the next page in LOAD_MORE mode. The request methods set
 * mRequestMode and delPosition just before calling the presenter. The callbacks read them to
 * decide whether to replace mList, append to it or remove a row from it.
 */
package com.lanleria.school.ui.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanleria.school.R;
import com.lanleria.school.adapter.MessageAdapter;
import com.lanleria.school.dialog.CommentHandleDialog;
import com.lanleria.school.entity.MessageEntity;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.presenter.MessagePresenter;
import com.lanleria.school.presenter.UnreadPresenter;
import com.lanleria.school.ui.activity.MessageChatActivity;
import com.lanleria.school.ui.activity.NoticeActivity;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.MessageView;
import com.lanleria.school.view.UnreadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：通知入口（未读数）和私信会话列表
 */
public class MessageFragment extends BaseFragment implements MessageView, UnreadView {

    // 通知入口
    private RelativeLayout noticeRL;
    // 通知未读数
    private TextView noticeUnreadTV;
    private SwipeRefreshLayout swipeRefreshLayout;
    // 私信会话列表
    private RecyclerView messageRV;
    private MessageAdapter mAdapter;
    /**
     * Rows shown by the adapter; the positions its click callbacks pass in index into this list.
     */
    private List<MessageEntity> mList = new ArrayList<>();

    private MessagePresenter mPresenter;
    private UnreadPresenter unreadPresenter;

    /**
     * Pages start at 1. A refresh resets this to 1, and each load-more adds one before its request.
     */
    private int mPageNum = 1;
    /**
     * Page size sent with every request; each returned page's size is compared with it to detect
     * the end.
     */
    private final int mPageCount = 10;
    /**
     * Tells onMessageConversationSuccess whether the page replaces the list or is appended to it.
     */
    private RequestMode mRequestMode = RequestMode.REFRESH;
    /**
     * Row whose delete request was last sent; -1 means none is pending.
     */
    private int delPosition = -1;

    @Override
    public int setLayout() {
        return R.layout.fragment_message;
    }

    @Override
    public void initViews() {
        noticeRL = (RelativeLayout) rootView.findViewById(R.id.rl_notice);
        noticeUnreadTV = (TextView) rootView.findViewById(R.id.tv_notice_unread);

        mAdapter = new MessageAdapter(mList);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_swipe_refresh);
        // Both colour resources are the same, so the spinner shows a single colour.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorTabSelected,
                R.color.colorTabSelected);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads the same pair as onResume and onHiddenChanged: the conversations
                // and the notice count.
                refreshConversationList();
                loadNoticeUnread();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        messageRV = (RecyclerView) rootView.findViewById(R.id.rv_message);
        messageRV.setLayoutManager(manager);
        messageRV.setAdapter(mAdapter);

        // Each presenter is attached with this fragment as its view, so results arrive in the
        // callbacks below; both must be attached before onResume starts the first load.
        mPresenter = new MessagePresenter();
        mPresenter.onAttach(this);
        unreadPresenter = new UnreadPresenter();
        unreadPresenter.onAttach(this);
        // The first load comes from onResume, which follows right after the view is made.
    }

    @Override
    public void setListener() {
        noticeRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NoticeActivity.class));
            }
        });

        // Called when the list is scrolled to its end while loading more is still allowed;
        // loadMoreEnd in onMessageConversationSuccess turns it off.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreConversationList();
            }
        }, messageRV);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MessageEntity entity = mList.get(position);
                Intent intent = new Intent(getActivity(), MessageChatActivity.class);
                // MessageChatActivity receives the conversation id and the other party's id and
                // name, not the current user's.
                intent.putExtra("conversationid", entity.getId());
                intent.putExtra("touid", getOtherUid(entity));
                intent.putExtra("touname", getOtherName(entity));
                startActivity(intent);
            }
        });

        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                CommentHandleDialog dialog = new CommentHandleDialog(getActivity());
                dialog.setCallback(new CommentHandleDialog.CommentHandleCallback() {
                    @Override
                    public void onCommentHandle(int type) {
                        // Any other type from the dialog does nothing.
                        if (type == 0) { //删除
                            // Kept for onDeleteConversationSuccess, which gets no position.
                            delPosition = position;
                            // The delete request is keyed by the other party's uid, not by the
                            // conversation id.
                            mPresenter.deleteMessageConversation(getOtherUid(mList.get(position)));
                        }
                    }
                });
                dialog.show();
                // Returning true marks the long press as handled.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first show and on every return from a chat or the notices, so counts and
        // last messages are current.
        if (!isHidden()) {
            refreshConversationList();
            loadNoticeUnread();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // MainActivity only hides and shows the tabs, so a tap on this tab reloads here.
        if (!hidden) {
            refreshConversationList();
            loadNoticeUnread();
        }
    }

    /**
     * The row shows the other party: the sender when the user is the receiver (touid), else the
     * receiver, as MessageAdapter draws it.
     */
    private int getOtherUid(MessageEntity entity) {
        // Example: the current user id is 7. If touid is 7, the user received the message, so uid,
        // the sender, is returned. If touid is 9, 9 is returned.
        if (UserManager.getInstance().getUser().getId() == entity.getTouid()) {
            return entity.getUid();
        }
        return entity.getTouid();
    }

    private String getOtherName(MessageEntity entity) {
        // Same test as getOtherUid, so the id and the name passed to the chat describe the same
        // person.
        if (UserManager.getInstance().getUser().getId() == entity.getTouid()) {
            return entity.getUsername();
        }
        return entity.getTousername();
    }

    private void refreshConversationList() {
        // Starting again at page 1 means the next load-more asks for page 2.
        mPageNum = 1;
        mRequestMode = RequestMode.REFRESH;
        mPresenter.loadMessageConversationList(mPageNum, mPageCount);
    }

    private void loadMoreConversationList() {
        // After a refresh, the first load-more asks for page 2, the next for page 3, and so on.
        mPageNum++;
        mRequestMode = RequestMode.LOAD_MORE;
        mPresenter.loadMessageConversationList(mPageNum, mPageCount);
    }

    /**
     * 获取通知未读数
     */
    private void loadNoticeUnread() {
        unreadPresenter.loadNoticeUnread();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onMessageConversationSuccess(List<MessageEntity> list) {
        // A page shorter than mPageCount is the last one.
        if (mRequestMode == RequestMode.REFRESH) {
            // Stops the swipe spinner, which may have been started by a pull.
            swipeRefreshLayout.setRefreshing(false);
            mList.clear();
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
            if (list.size() < mPageCount) {
                // true hides the end-of-list footer, so a short first page, e.g. 4 rows of 10,
                // shows no "no more" footer under it.
                mAdapter.loadMoreEnd(true);
            } else {
                mAdapter.loadMoreComplete();
            }
        } else {
            // Appended after the rows already there, e.g. 10 rows plus a full page of 10 gives 20.
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
            if (list.size() < mPageCount) {
                // false keeps the end footer visible below rows that were added by paging.
                mAdapter.loadMoreEnd(false);
            } else {
                mAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onMessageConversationError(int code, String msg) {
        // Each mode clears only its own indicator.
        switch (mRequestMode) {
            case REFRESH:
                swipeRefreshLayout.setRefreshing(false);
                break;
            case LOAD_MORE:
                // Marks the load-more footer as failed instead of leaving it loading.
                mAdapter.loadMoreFail();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeleteConversationSuccess(SimpleEntity entity) {
        ToastUtil.showLongToast(getActivity(), entity.getInfo());
        // With no row recorded, a success only shows the server's message.
        if (delPosition != -1) {
            mList.remove(delPosition);
            mAdapter.notifyDataSetChanged();
        }
        // Cleared so a later success cannot remove a different row.
        delPosition = -1;
    }

    @Override
    public void onDeleteConversationError(int code, String msg) {
        // Cleared on failure too, so the row stays and no stale position is reused.
        delPosition = -1;
        ToastUtil.showLongToast(getActivity(), msg);
    }

    @Override
    public void onLoadNoticeUnreadSuccess(SimpleEntity entity) {
        // 0 hides the count, 1–99 shows the number, above 99 shows "99+".
        int nums = entity.getNums();
        if (nums == 0) {
            noticeUnreadTV.setVisibility(View.GONE);
        } else {
            noticeUnreadTV.setVisibility(View.VISIBLE);
            if (nums <= 99) {
                // Concatenating with "" turns the count into text for setText.
                noticeUnreadTV.setText(nums + "");
            } else {
                noticeUnreadTV.setText("99+");
            }
        }
    }

    /**
     * On failure the badge keeps whatever it last showed.
     */
    @Override
    public void onLoadNoticeUnreadError(int code, String msg) {

    }

    /**
     * Left empty; if this callback arrives, this fragment ignores it.
     */
    @Override
    public void onLoadAllUnreadSuccess(SimpleEntity entity) {

    }

    @Override
    public void onLoadAllUnreadError(int code, String msg) {

    }

    /**
     * The chat-message callbacks of MessageView are left empty; this fragment only uses the
     * conversation and delete results.
     */
    @Override
    public void onMessageListSuccess(List<MessageEntity> list) {

    }

    @Override
    public void onMessageListError(int code, String msg) {

    }

    @Override
    public void onSendMessageSuccess(MessageEntity entity) {

    }

    @Override
    public void onSendMessageError(int code, String msg) {

    }
}
