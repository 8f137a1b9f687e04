/*
 * Requests project information through ProjectApiImpl and passes each raw response, or a failure
 * signal, to a GroupInfoListener.
 */
package com.obraria.android.presenter;

import com.obraria.android.api.ProjectApiImpl;
import com.obraria.android.api.ResultCallback;
import com.obraria.android.listener.GroupInfoListener;

/**
 * Both methods send a project id and token, to different project endpoints. Each passes the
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
     * The flow status response is passed on unchanged through onFlowStatusSuccess. An error calls
     * onFlowStatusFailed with no details.
     */
    public void getProjectFlowStatus(String projectId, String token) {
        api.getProjectFlowStatus(projectId, token, new ResultCallback() {
            @Override
            public void onError() {
                view.onFlowStatusFailed();
            }

            @Override
            public void onSuccess(String data) {
                view.onFlowStatusSuccess(data);
            }
        });
    }

    /**
     * The project record is passed on as the raw response string. An error gives only
     * onProjectInfoFailed.
     */
    public void getProjectById(String projectId, String token) {
        api.getProjectById(projectId, token, new ResultCallback() {
            @Override
            public void onError() {
                view.onProjectInfoFailed();
            }

            @Override
            public void onSuccess(String data) {
                view.onProjectInfoSuccess(data);
            }
        });
    }
}
