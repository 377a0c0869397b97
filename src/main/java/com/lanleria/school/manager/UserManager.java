/*
 * Process-wide holder of the signed-in user's profile, kept in key-value storage through SPUtils.
 * The first getUser rebuilds the profile from that storage, and later calls return the same cached
 * object. setUser writes a profile back and replaces the cache. The network models send the
 * authentication value read from here as a request header.
 */
package com.lanleria.school.manager;

import com.lanleria.school.YMApplication;
import com.lanleria.school.entity.UserEntity;
import com.lanleria.school.util.SPUtils;

public class UserManager {

    private static volatile UserManager mManager;

    /**
     * Double-checked locking; the volatile field keeps another thread from seeing a partly built
     * instance.
     */
    public static UserManager getInstance() {
        if (mManager == null) {
            synchronized (UserManager.class) {
                if (mManager == null) {
                    mManager = new UserManager();
                }
            }
        }
        return mManager;
    }

    private UserManager() {

    }

    private UserEntity mUser;

    public UserEntity getUser() {
        // Missing keys fall back to 0 or the empty string; the casts assume each stored value has
        // the same type as its default.
        if (mUser == null) {
            mUser = new UserEntity();
            mUser.setId((Integer) SPUtils.get(YMApplication.getContext(), "UserId", 0));
            mUser.setUsername((String) SPUtils.get(YMApplication.getContext(), "UserName", ""));
            mUser.setSex((Integer) SPUtils.get(YMApplication.getContext(), "Sex", 0));
            mUser.setPhone((String) SPUtils.get(YMApplication.getContext(), "Phone", ""));
            mUser.setFaceimg((String) SPUtils.get(YMApplication.getContext(), "Faceimg", ""));
            mUser.setBirthday((String) SPUtils.get(YMApplication.getContext(), "Birthday", ""));
            mUser.setIsauth((Integer) SPUtils.get(YMApplication.getContext(), "isAuth", 0));
            mUser.setStatus((Integer) SPUtils.get(YMApplication.getContext(), "Status", 0));
            mUser.setAuthentication((String) SPUtils.get(YMApplication.getContext(), "Authentication", ""));
        }
        return mUser;
    }

    public void setUser(UserEntity user) {
        if (user != null) {
            SPUtils.put(YMApplication.getContext(), "UserId", user.getId());
            SPUtils.put(YMApplication.getContext(), "UserName", user.getUsername());
            SPUtils.put(YMApplication.getContext(), "Sex", user.getSex());
            SPUtils.put(YMApplication.getContext(), "Phone", user.getPhone());
            SPUtils.put(YMApplication.getContext(), "Email", user.getEmail());
            SPUtils.put(YMApplication.getContext(), "Faceimg", user.getFaceimg());
            SPUtils.put(YMApplication.getContext(), "Birthday", user.getBirthday());
            SPUtils.put(YMApplication.getContext(), "isAuth", user.getIsauth());
            SPUtils.put(YMApplication.getContext(), "Status", user.getStatus());
            // A null or empty token in the incoming user is replaced by the stored one, so saving
            // a profile without a token keeps the session token.
            if (user.getAuthentication() == null || user.getAuthentication().length() == 0) {
                user.setAuthentication((String) SPUtils.get(YMApplication.getContext(), "Authentication", ""));
            } else {
                SPUtils.put(YMApplication.getContext(), "Authentication", user.getAuthentication());
            }
        }
        // Assigned even when user is null, which makes the next getUser rebuild from storage.
        mUser = user;
    }
}
