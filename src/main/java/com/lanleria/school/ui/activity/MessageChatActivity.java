/*
 * Private chat screen with one other user. initViews reads the other user's id, their name and the
 * conversation id from the intent, wires a MessageChatAdapter to mList and loads page 1 through a
 * MessagePresenter; pulling down loads the next page. Pages hold 10 messages, and mPageNum and
 * mRequestMode record which page and which kind of load is in flight, so onMessageListSuccess and
 * onMessageListError know whether to scroll to the bottom or stop the refresh spinner. Each loaded
 * page goes in front of the list, while a message sent through the same presenter is appended at
 * the end, only in onSendMessageSuccess.
 */
package com.lanleria.school.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanleria.school.R;
import com.lanleria.school.adapter.MessageChatAdapter;
import com.lanleria.school.entity.MessageEntity;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.presenter.MessagePresenter;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.MessageView;
import com.lanleria.school.widget.NavigationBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信会话
 */
public class MessageChatActivity extends BaseActivity implements MessageView {

    // 标题
    private NavigationBarView mNavbar;
    // 列表下拉刷新
    private SwipeRefreshLayout swipeRefreshLayout;
    // 私信列表
    private RecyclerView messageRV;
    // 私信
    private MessageChatAdapter mAdapter;
    // 私信编辑
    private EditText inputET;
    // 私信发送
    private TextView sendBtn;
    // 私信列表P
    private MessagePresenter messagePresenter;
    // 私信列表
    private List<MessageEntity> mList = new ArrayList<>();

    // 私信对象ID
    private int touid;
    // 私信对象名称
    private String touname;
    // 会话ID
    private int conversationId;

    /**
     * One-based page index: loadMessageList resets it to 1 and each pull-down raises it.
     */
    private int mPageNum = 1;

    /**
     * Page size passed with every list request.
     */
    private final int mPageCount = 10;

    /**
     * Kind of list load now outstanding: LOAD for page 1, LOAD_MORE for a pull-down.
     */
    private BaseActivity.RequestMode mRequestMode = RequestMode.LOAD;

    @Override
    public int setLayout() {
        return R.layout.activity_message_chat;
    }

    @Override
    public void initViews() {
        // Missing ids default to -1 and are passed to the presenter as they are.
        touid = getIntent().getIntExtra("touid", -1);
        touname = getIntent().getStringExtra("touname");
        conversationId = getIntent().getIntExtra("conversationid", -1);
        mNavbar = (NavigationBarView) findViewById(R.id.nav_bar);
        mNavbar.setTitleText(touname);
        // mList is the adapter's backing list, so every change below is followed by a notify call.
        mAdapter = new MessageChatAdapter(mList);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorTabSelected,
                R.color.colorTabSelected);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 加载更早的私信
                loadMoreMessageList();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        messageRV = (RecyclerView) findViewById(R.id.rv_message);
        messageRV.setLayoutManager(manager);
        messageRV.setAdapter(mAdapter);
        inputET = (EditText) findViewById(R.id.et_input);
        sendBtn = (TextView) findViewById(R.id.tv_send);
        messagePresenter = new MessagePresenter();
        messagePresenter.onAttach(this);
        loadMessageList();
    }

    @Override
    public void setListener() {

        messageRV.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // When the list's bottom edge moves up, as when the soft keyboard opens, the view
                // scrolls to the last message after a 100 ms delay.
                if (bottom < oldBottom) {
                    messageRV.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            messageRV.scrollToPosition(mList.size() - 1);
                        }
                    }, 100);
                }
            }
        });
        messageRV.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Any touch on the list closes the keyboard; returning false leaves scrolling and
                // item clicks to the RecyclerView.
                hideSoftKeyboard();
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_avatar) {
                    // The adapter position indexes mList directly because it is the adapter's
                    // list; the message's uid becomes the UserId extra.
                    MessageEntity entity = mList.get(position);
                    Intent intent = new Intent(MessageChatActivity.this, HomePageActivity.class);
                    intent.putExtra("UserId", entity.getUid());
                    startActivity(intent);
                }
            }
        });
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty and sends nothing.
                if (inputET.getText().toString().trim().length() == 0) {
                    ToastUtil.showLongToast(MessageChatActivity.this, "私信不能为空");
                } else {
                    sendMessage();
                    // The message appears, and the field is cleared, only in
                    // onSendMessageSuccess; a failure keeps the text for another try.
                    hideSoftKeyboard();
                }
            }
        });
    }

    /**
     * 发送私信
     */
    private void sendMessage() {
        String content = inputET.getText().toString().trim();
        messagePresenter.sendMessage(touid, content);
    }

    /**
     * 加载私信列表
     */
    private void loadMessageList() {
        // A fresh load always restarts at page 1.
        mPageNum = 1;
        mRequestMode = RequestMode.LOAD;
        loadMessageList(conversationId, mPageNum, mPageCount);
    }

    /**
     * 加载更多私信列表
     */
    private void loadMoreMessageList() {
        // The page number is raised before the request; onMessageListError lowers it again if the
        // request fails.
        mPageNum++;
        mRequestMode = RequestMode.LOAD_MORE;
        loadMessageList(conversationId, mPageNum, mPageCount);
    }

    /**
     * 加载私信列表
     *
     * @param conversationId
     * @param pageNum
     * @param pageCount
     */
    private void loadMessageList(int conversationId, int pageNum, int pageCount) {
        messagePresenter.loadMessageList(conversationId, pageNum, pageCount);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onMessageListSuccess(List<MessageEntity> res) {
        // A null or empty page adds nothing and only stops the refresh spinner.
        if (res == null || res.size() == 0) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            for (int i = 0; i < res.size(); i++) {
                MessageEntity entity = res.get(i);
                // Item type 1 marks messages from the signed-in user and 0 everyone else's.
                if (UserManager.getInstance().getUser().getId() == entity.getUid()) {
                    entity.setItemType(1);
                } else {
                    entity.setItemType(0);
                }
                // Each item is inserted at index 0, so a page lands reversed in front of the
                // existing entries: res [a, b, c] added to [x] gives [c, b, a, x].
                mList.add(0, entity);
            }
            mAdapter.notifyDataSetChanged();
            // The first load jumps to the last item; a pull-down keeps the current position and
            // just stops the spinner.
            if (mRequestMode == RequestMode.LOAD) {
                messageRV.scrollToPosition(mList.size() - 1);
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onMessageListError(int code, String errorInfo) {
        ToastUtil.showLongToast(this, errorInfo);
        // A failed pull-down asks for the same older page next time.
        if (mRequestMode == RequestMode.LOAD_MORE) {
            // Only a pull-down raised the page number, so only that case is undone.
            mPageNum--;
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onMessageConversationSuccess(List<MessageEntity> res) {

    }

    @Override
    public void onMessageConversationError(int code, String errorInfo) {

    }

    @Override
    public void onSendMessageSuccess(MessageEntity entity) {
        // A message sent from here is always the user's own, so it takes type 1 without the uid
        // check.
        entity.setItemType(1);
        inputET.setText("");
        mList.add(entity);
        mAdapter.notifyDataSetChanged();
        // The new message is at the end of mList, so scrolling to the last index brings it into
        // view.
        messageRV.scrollToPosition(mList.size() - 1);
    }

    @Override
    public void onSendMessageError(int code, String errorInfo) {
        // The input is not cleared on failure, so the same text can be sent again.
        ToastUtil.showLongToast(this, errorInfo);
    }

    @Override
    public void onDeleteConversationSuccess(SimpleEntity entity) {

    }

    @Override
    public void onDeleteConversationError(int code, String errorInfo) {

    }
}
