/*
 * Loads a user by token, logs in with an account and password, and logs in with a WeChat open id,
 * all through MemberApiImpl, and reports each outcome to a ProfileView as raw response strings.
 */
package com.obraria.android.presenter;

import com.obraria.android.api.MemberApiImpl;
import com.obraria.android.api.ResultCallback;
import com.obraria.android.listener.ProfileView;

/**
 * loadUser and login both report through onLoginSuccess and onLoginFailed, so the view cannot
 * tell which request answered.
 */
public class UserPresenter {
    ProfileView view;
    MemberApiImpl api;

    public UserPresenter(ProfileView view) {
        this.view = view;
        api = new MemberApiImpl();
    }

    /**
     * Only the token is sent. Success and failure arrive through the same login methods that login
     * uses.
     */
    public void loadUser(String token) {
        api.getUserInfoByToken(token, new ResultCallback() {
            @Override
            public void onError() {
                view.onLoginFailed();
            }

            @Override
            public void onSuccess(String data) {
                view.onLoginSuccess(data);
            }
        });
    }

    /**
     * The account and password go to the API unchanged. The raw login response is given to the
     * view.
     */
    public void login(String account, String password) {
        api.login(account, password, new ResultCallback() {
            @Override
            public void onError() {
                view.onLoginFailed();
            }

            @Override
            public void onSuccess(String data) {
                view.onLoginSuccess(data);
            }
        });
    }

    /**
     * Has its own pair of view methods, unlike loadUser and login.
     */
    public void wxLogin(String openId) {
        api.wxLogin(openId, new ResultCallback() {
            @Override
            public void onError() {
                view.onWxLoginFailed();
            }

            @Override
            public void onSuccess(String data) {
                view.onWxLoginSuccess(data);
            }
        });
    }
}
