package com.lanleria.school.im;

import com.lanleria.school.R;
import com.lanleria.school.ui.activity.BaseActivity;

/**
 *  聊天界面：started with the peer's phone in "userId", which ChatFragment reads from its arguments.
 */
public class ChatActivity extends BaseActivity {

    private ChatFragment chatFragment;

    @Override
    public int setLayout() {
        return R.layout.activity_chat;
    }

    @Override
    public void initViews() {
        chatFragment = new ChatFragment();
        // The activity's extras ("userId") become the fragment's arguments.
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_chat, chatFragment).commit();
    }

    @Override
    public void setListener() {

    }
}
