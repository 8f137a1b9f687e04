package com.obraria.android.presenter;

import com.obraria.android.api.MemberApiImpl;
import com.obraria.android.api.ResultCallback;
import com.obraria.android.listener.ApiCallback;

/**
 * The int type or id in each method is never sent to the API. It is handed back with the response
 * so one view can tell its requests apart.
 */
public class ListPresenter {
    ApiCallback view;
    private final MemberApiImpl api;

    public ListPresenter(ApiCallback callback) {
        view = callback;
        api = new MemberApiImpl();
    }

    public void loadList(int type, String url, String path) {
        // url and path are passed to sendCode as its two arguments.
        api.sendCode(url, path, new ResultCallback() {
            @Override
            public void onError() {
                view.cancel();
            }

            @Override
            public void onSuccess(String data) {
                view.resumeById(type, data);
            }
        });
    }

    /**
     * A successful response goes to cancelById with type, and an error calls pause.
     */
    public void addItem(int type, String uri, String mobile, String city) {
        api.verifyCode(uri, mobile, city, new ResultCallback() {
            @Override
            public void onError() {
                view.pause();
            }

            @Override
            public void onSuccess(String data) {
                view.cancelById(type, data);
            }
        });
    }

    /**
     * A successful response goes to failById with type, and an error calls release.
     */
    public void updateItem(int type, String baseUrl, String mobile, String fileUrl, String city) {
        api.retrievePassword(baseUrl, mobile, fileUrl, city, new ResultCallback() {
            @Override
            public void onError() {
                view.release();
            }

            @Override
            public void onSuccess(String data) {
                view.failById(type, data);
            }
        });
    }

    /**
     * A successful response goes to pauseById with id, and an error calls retry.
     */
    public void deleteItem(int id, String url, String mobile) {
        api.isRegistered(url, mobile, new ResultCallback() {
            @Override
            public void onError() {
                view.retry();
            }

            @Override
            public void onSuccess(String data) {
                view.pauseById(id, data);
            }
        });
    }
}
