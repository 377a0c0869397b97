/*
 * Hosts the four bottom tabs and a publish button. initViews binds the tab views into parallel
 * image and text lists, selects and shows the first tab, registers a local logout receiver and
 * asks an UnreadPresenter for the unread count, which returns through onLoadAllUnreadSuccess to
 * drive the badge. A tab click goes through setSelectedPosition, which moves the selected state
 * using lastPosition, and showFragment, which hides every created fragment and then adds or shows
 * one, all in a single transaction. Every click also reloads the unread count. A logout broadcast
 * opens LoginActivity, clears stored preferences and closes this screen.
 */
package com.lanleria.school.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleria.school.R;
import com.lanleria.school.dialog.PublishDialog;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.presenter.UnreadPresenter;
import com.lanleria.school.ui.fragment.CircleFragment;
import com.lanleria.school.ui.fragment.HomeFragment;
import com.lanleria.school.ui.fragment.MessageFragment;
import com.lanleria.school.ui.fragment.MineFragment;
import com.lanleria.school.util.SPUtils;
import com.lanleria.school.view.UnreadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, UnreadView {

    private LinearLayout mTabHome;
    private ImageView mTabHomeIV;
    private TextView mTabHomeTV;
    private LinearLayout mTabCircle;
    private ImageView mTabCircleIV;
    private TextView mTabCircleTV;
    private ImageView mTabPublish;
    private RelativeLayout mTabMessage;
    private ImageView mTabMessageIV;
    private TextView mTabMessageTV;
    private LinearLayout mTabMine;
    private ImageView mTabMineIV;
    private TextView mTabMineTV;
    private LogoutReceiver mReceiver;
    /**
     * Index order is home, circle, message, mine; mTabTextList uses the same order, and
     * setSelectedPosition indexes both lists with one position.
     */
    private List<ImageView> mTabImageList = new ArrayList<>();
    private List<TextView> mTabTextList = new ArrayList<>();
    /**
     * Unread badge over the message tab, updated only by onLoadAllUnreadSuccess.
     */
    private TextView mUnreadTV;

    /**
     * Each fragment is created on its first display and kept afterwards; null means it has never
     * been shown.
     */
    private HomeFragment homeFragment;
    private CircleFragment circleFragment;
    private MessageFragment messageFragment;
    private MineFragment mineFragment;

    private FragmentManager fm;
    /**
     * Index of the tab currently marked selected; it starts at 0, which matches the first
     * setSelectedPosition(0) call.
     */
    private int lastPosition;

    private PublishDialog publishDialog;
    // 获取未读
    private UnreadPresenter unreadPresenter;

    @Override
    public int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        mTabHome = (LinearLayout) findViewById(R.id.ll_tab_home);
        mTabHomeIV = (ImageView) findViewById(R.id.iv_tab_home);
        mTabHomeTV = (TextView) findViewById(R.id.tv_tab_home);

        mTabCircle = (LinearLayout) findViewById(R.id.ll_tab_circle);
        mTabCircleIV = (ImageView) findViewById(R.id.iv_tab_circle);
        mTabCircleTV = (TextView) findViewById(R.id.tv_tab_circle);
        mTabPublish = (ImageView) findViewById(R.id.iv_tab_publish);
        mTabMessage = (RelativeLayout) findViewById(R.id.ll_tab_message);
        mTabMessageIV = (ImageView) findViewById(R.id.iv_tab_message);
        mTabMessageTV = (TextView) findViewById(R.id.tv_tab_message);
        mUnreadTV = (TextView) findViewById(R.id.tv_unread);
        mTabMine = (LinearLayout) findViewById(R.id.ll_tab_mine);
        mTabMineIV = (ImageView) findViewById(R.id.iv_tab_mine);
        mTabMineTV = (TextView) findViewById(R.id.tv_tab_mine);
        mTabImageList.add(mTabHomeIV);
        mTabImageList.add(mTabCircleIV);
        mTabImageList.add(mTabMessageIV);
        mTabImageList.add(mTabMineIV);
        mTabTextList.add(mTabHomeTV);
        mTabTextList.add(mTabCircleTV);
        mTabTextList.add(mTabMessageTV);
        mTabTextList.add(mTabMineTV);

        fm = getSupportFragmentManager();
        // On this first call lastPosition is already 0, so tab 0 is cleared and then selected
        // again.
        setSelectedPosition(0);
        showFragment(0);

        mReceiver = new LogoutReceiver();
        IntentFilter filter = new IntentFilter();
        // The receiver reacts only to this action string, which senders must match. It is
        // registered with the app's local manager, so only this app can reach it, and is
        // unregistered in onDestroy.
        filter.addAction("com.shop.app.logout_action");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

        unreadPresenter = new UnreadPresenter();
        unreadPresenter.onAttach(this);
        // The badge is requested at startup and again on every tab or publish click.
        loadAllUnread();
    }

    @Override
    public void setListener() {
        mTabHome.setOnClickListener(this);
        mTabCircle.setOnClickListener(this);
        mTabPublish.setOnClickListener(this);
        mTabMessage.setOnClickListener(this);
        mTabMine.setOnClickListener(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tab_home:
                setSelectedPosition(0);
                showFragment(0);
                loadAllUnread();
                break;
            case R.id.ll_tab_circle:
                setSelectedPosition(1);
                showFragment(1);
                loadAllUnread();
                break;
            case R.id.iv_tab_publish:
                // Publishing opens a separate activity, so the selected tab and the visible
                // fragment stay as they were.
                openPublishGoods();
                loadAllUnread();
                break;
            case R.id.ll_tab_message:
                // Tab indices and fragment cases are separate numberings: the message tab is entry
                // 2 in the tab lists but fragment case 3, and the mine tab is entry 3 but case 4.
                setSelectedPosition(2);
                showFragment(3);
                loadAllUnread();
                break;
            case R.id.ll_tab_mine:
                setSelectedPosition(3);
                showFragment(4);
                loadAllUnread();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 打开发布商品页面
     */
    private void openPublishGoods() {
        // Started without a request code, so onActivityResult receives nothing from it.
        startActivity(new Intent(this, PublishGoodsActivity.class));
    }

    /**
     * An inner class, so it can start LoginActivity from this activity and finish it.
     */
    public class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared ignoring case, although the filter already limits deliveries
            // to this action.
            if (intent.getAction().equalsIgnoreCase("com.shop.app.logout_action")) {
                Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(loginIntent);
                // Preferences are cleared after LoginActivity is started and before this screen
                // finishes.
                SPUtils.clear(MainActivity.this);
                finish();
            }
        }
    }

    /**
     * 设置选择位置
     *
     * @param position
     */
    private void setSelectedPosition(int position) {
        // The old tab is cleared before the new one is set, so when position equals lastPosition
        // the tab still ends up selected because the true calls run last.
        mTabImageList.get(lastPosition).setSelected(false);
        mTabTextList.get(lastPosition).setSelected(false);
        mTabImageList.get(position).setSelected(true);
        mTabTextList.get(position).setSelected(true);
        lastPosition = position;
    }

    /**
     * 展示内容
     *
     * @param position
     */
    private void showFragment(int position) {
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding every existing fragment before adding or showing the target keeps at most one
        // visible, and all steps take effect together on commit.
        hideFragment(transaction);
        switch (position) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    // Added only the first time; later visits show the same instance, so its state
                    // survives tab switches.
                    transaction.add(R.id.fl_content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                if (circleFragment == null) {
                    circleFragment = CircleFragment.newInstance();
                    transaction.add(R.id.fl_content, circleFragment);
                } else {
                    transaction.show(circleFragment);
                }
                break;
            case 3:
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                    transaction.add(R.id.fl_content, messageFragment);
                } else {
                    transaction.show(messageFragment);
                }
                break;
            case 4:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.fl_content, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                break;
            // Any other position, including 2, adds or shows nothing, so the transaction only
            // hides fragments.
            default:
                break;
        }
        // commit schedules the transaction on the main thread rather than running it at once.
        transaction.commit();
    }

    /**
     * 隐藏
     *
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        // The null checks skip fragments that were never created.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (circleFragment != null) {
            transaction.hide(circleFragment);
        }
        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * 获取未读数
     */
    private void loadAllUnread() {
        unreadPresenter.loadAllUnread();
    }

    @Override
    public void onLoadAllUnreadSuccess(SimpleEntity entity) {
        // Badge rules: a count of 0 hides it, 1 to 99 shows the number, and anything above 99
        // shows 99+; for example, 150 shows 99+.
        int nums = entity.getNums();
        if (nums == 0) {
            mUnreadTV.setVisibility(View.GONE);
        } else {
            mUnreadTV.setVisibility(View.VISIBLE);
            if (nums <= 99) {
                mUnreadTV.setText(nums + "");
            } else {
                mUnreadTV.setText("99+");
            }
        }
    }

    /**
     * A failed request leaves the badge as it was.
     */
    @Override
    public void onLoadAllUnreadError(int code, String errorInfo) {

    }

    /**
     * This screen uses only the total unread count, so the notice callbacks stay empty.
     */
    @Override
    public void onLoadNoticeUnreadSuccess(SimpleEntity entity) {

    }

    @Override
    public void onLoadNoticeUnreadError(int code, String errorInfo) {

    }
}
