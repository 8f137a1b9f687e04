package com.obraria.android.presenter;

import com.obraria.android.api.MemberApiImpl;
import com.obraria.android.api.ResultCallback;
import com.obraria.android.listener.ProfileView;

/**
 * loadUser and updateUser both report through replaceWith and goBack, so the view cannot tell
 * which request answered.
 */
public class UserPresenter {
    ProfileView view;
    MemberApiImpl api;

    public UserPresenter(ProfileView view) {
        this.view = view;
        api = new MemberApiImpl();
    }

    public void loadUser(String token) {
        api.getUserInfoByToken(token, new ResultCallback() {
            @Override
            public void onError() {
                view.goBack();
            }

            @Override
            public void onSuccess(String data) {
                view.replaceWith(data);
            }
        });
    }

    public void updateUser(String token, String avatarUrl) {
        // updateUser sends token and avatarUrl to api.login.
        api.login(token, avatarUrl, new ResultCallback() {
            @Override
            public void onError() {
                view.goBack();
            }

            @Override
            public void onSuccess(String data) {
                view.replaceWith(data);
            }
        });
    }

    /**
     * The openId is sent to wxLogin. A successful response goes to openPage, and an error calls
     * reload.
     */
    public void loadInfo(String openId) {
        api.wxLogin(openId, new ResultCallback() {
            @Override
            public void onError() {
                view.reload();
            }

            @Override
            public void onSuccess(String data) {
                view.openPage(data);
            }
        });
    }
}
