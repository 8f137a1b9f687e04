package com.obraria.android.presenter;

import android.util.Log;

import com.obraria.android.api.ImageApiImpl;
import com.obraria.android.api.ResultCallback;
import com.obraria.android.listener.ProjectApiCallback;

import java.io.File;

/**
 * This class uses the same ImageApiImpl endpoints as MinePresenter but reports to a
 * ProjectApiCallback.
 */
public class ProjectPresenter {
    private final ImageApiImpl api;
    ProjectApiCallback view;


    public ProjectPresenter(ProjectApiCallback projApiCallback) {
        view = projApiCallback;
        api = new ImageApiImpl();
    }

    /**
     * The id never reaches the API. It is returned with the response through openAt, so results
     * can be matched to the file that was sent.
     */
    public void uploadFile(File file, String key ,String token, String qbid, int id) {
        api.uploadImage(file, key, token, qbid, new ResultCallback() {
            @Override
            public void onError() {
                view.finish2();
            }

            @Override
            public void onSuccess(String data) {
                view.openAt(data, id);
            }
        });
    }

    public void loadProjects(String token, String qbid) {
        // The token is passed first and qbid second.
        api.recognizeIdCard(token, qbid, new ResultCallback() {
            @Override
            public void onError() {
                view.open();
                Log.e("ProjectPersenter", "fail: ");
            }

            @Override
            public void onSuccess(String data) {
                // The response holds identity data, so it is not logged; it goes to handleError
                // even on success.
                Log.e("ProjectPersenter", "success");
                view.handleError(data);
            }
        });
    }

    public void addProject(String key ,String token, String qbid) {
        api.getAliNoticeResult(key, token, qbid, new ResultCallback() {
            @Override
            public void onError() {
                view.flush();
            }

            @Override
            public void onSuccess(String data) {
                view.handleData(data);
            }
        });
    }

    /**
     * The six strings are passed straight through by position, so their order must match
     * getFaceRecognitionUrl.
     */
    public void saveProject(String qbid, String url, String orgId, String icon, String tag, String name) {
        api.getFaceRecognitionUrl(qbid, url, orgId, icon, tag, name, new ResultCallback() {
            @Override
            public void onError() {
                view.ping();
            }

            @Override
            public void onSuccess(String data) {
                view.write(data);
            }
        });
    }
}
