/*
 * Sets up the EaseUI chat SDK and keeps a local cache of chat partners' nicknames and avatars.
 * init must run first, because it creates the UserDao that the profile provider and the message
 * listener both use. The nickname and avatar attributes that ChatFragment attaches to sent
 * messages are upserted into that cache on receipt. EaseUI's profile provider later reads them
 * back through getUserInfo. Login state and logout pass straight through to the EMClient
 * singleton.
 */
package com.lanleria.school.im;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.lanleria.school.im.cache.User;
import com.lanleria.school.im.cache.UserDao;

import java.util.List;
import java.util.Map;

public class DemoHelper {

    protected static final String TAG = "DemoHelper";

    private EaseUI easeUI;

    private static DemoHelper instance = null;
    protected EMMessageListener messageListener = null;

    private Map<String, EaseUser> contactList;


    private LocalBroadcastManager broadcastManager;
    private Context appContext;

    private UserDao userDao;
    private String username;

    private DemoHelper() {
    }

    /**
     * Lazy singleton; synchronized so two threads calling at once cannot create two helpers.
     */
    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        EMOptions options = initChatOptions();

        // The rest runs only when EaseUI.init returns true; otherwise userDao and easeUI stay null
        // and no provider or listener is installed.
        if (EaseUI.getInstance().init(context, options)) {
            appContext = context;
            // userDao has to exist before the provider and listener below are installed, since
            // both callbacks go through it.
            userDao = new UserDao(context);
            EMClient.getInstance().setDebugMode(true);
            //获取easeui实例
            easeUI = EaseUI.getInstance();
            //需要easeui对下面的事件进行处理，才能设置下面的provider
            setEaseUIProviders();

            registerMessageListener();
        }
    }

    private EMOptions initChatOptions() {
        // Friend invitations are not auto-accepted, read receipts are requested and delivery
        // receipts are not.
        EMOptions options = new EMOptions();
        // 不自动同意好友邀请
        options.setAcceptInvitationAlways(false);
        // 设置是否需要已读回执
        options.setRequireAck(true);
        // 设置是否需要已送达回执
        options.setRequireDeliveryAck(false);

        return options;
    }

    protected void setEaseUIProviders() {
        // 用来提供用户信息。
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }
        });
    }

    /**
     * With a cached row, the EaseUser gets that avatar and nickname. With no row, it holds only
     * the username plus an initial letter set by EaseCommonUtils.
     */
    private EaseUser getUserInfo(String username){
        User user = userDao.get(username);
        EaseUser easeUser = new EaseUser(username);
        if(user != null){
            easeUser.setAvatar(user.getAvatar());
            easeUser.setNickname(user.getNickname());
        }else{
            easeUser = new EaseUser(username);
            EaseCommonUtils.setUserInitialLetter(easeUser);
        }

        return easeUser;
    }

    protected void registerMessageListener() {
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    // Each message's timestamp is replaced with the device's current time before
                    // its sender is cached. Missing attributes become empty strings, which add
                    // then writes over any earlier values.
                    message.setMsgTime(System.currentTimeMillis());
                    String username = message.getFrom();
                    String nickname = message.getStringAttribute("nickname","");
                    String avatar = message.getStringAttribute("avatar","");
                    userDao.add(username,nickname,avatar);
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {

            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        });
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * Logs the outcome and forwards every callback only when callback is not null, so callers may
     * pass null.
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "logout: onSuccess");
                if (callback != null) {
                    callback.onSuccess();
                }

            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String error) {
                Log.d(TAG, "logout: onError");
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    public void setContactList(Map<String, EaseUser> contactList) {
        // Null clears the current map in place if there is one but keeps the reference; any other
        // map replaces the field as-is, so the caller's later changes show through.
        if(contactList == null){
            if (this.contactList != null) {
                this.contactList.clear();
            }

            return;
        }

        this.contactList = contactList;
    }
}
