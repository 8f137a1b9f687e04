package com.obraria.android.presenter;

import com.obraria.android.api.ProjectApiImpl;
import com.obraria.android.api.ResultCallback;
import com.obraria.android.listener.GroupInfoListener;

/**
 * login and register both send city and phoneNo, to different project endpoints. Each passes the
 * raw response to a different view method.
 */
public class LoginPresenter {
    GroupInfoListener view;
    ProjectApiImpl api;

    public LoginPresenter(GroupInfoListener view) {
        this.view = view;
        api = new ProjectApiImpl();
    }

    /**
     * A successful response goes to removeItem, and an error calls clear.
     */
    public void login(String city, String phoneNo) {
        api.getProjectFlowStatus(city, phoneNo, new ResultCallback() {
            @Override
            public void onError() {
                view.clear();
            }

            @Override
            public void onSuccess(String data) {
                view.removeItem(data);
            }
        });
    }

    /**
     * A successful response goes to showTip, and an error calls reset.
     */
    public void register(String city, String phoneNo) {
        api.getProjectById(city, phoneNo, new ResultCallback() {
            @Override
            public void onError() {
                view.reset();
            }

            @Override
            public void onSuccess(String data) {
                view.showTip(data);
            }
        });
    }
}
