package com.obraria.android.presenter;

import com.obraria.android.api.MemberApiImpl;
import com.obraria.android.api.ResultCallback;
import com.obraria.android.listener.RecordView;

/**
 * This class uses the same MemberApiImpl calls as ListPresenter. The int argument is echoed back
 * to RecordView rather than sent to the API.
 */
public class RecordPresenter {
    MemberApiImpl api;
    RecordView view;

    public RecordPresenter(RecordView callback) {
        api = new MemberApiImpl();
        view = callback;
    }

    public void loadRecords(int type, String mobile, String city) {
        // mobile and city are passed to sendCode in that order.
        api.sendCode(mobile, city, new ResultCallback() {
            @Override
            public void onError() {
                view.prepare();
            }

            @Override
            public void onSuccess(String data) {
                view.seekTo(type, data);
            }
        });
    }

    public void addRecord(int id, String uri, String mobile, String city) {
        // A successful response goes to prepareAt with id, and an error calls play.
        api.verifyCode(uri, mobile, city, new ResultCallback() {
            @Override
            public void onError() {
                view.play();
            }

            @Override
            public void onSuccess(String data) {
                view.prepareAt(id, data);
            }
        });
    }

    public void deleteRecord(int type, String mid, String word) {
        // The mid and word values go to isRegistered in that order.
        api.isRegistered(mid, word, new ResultCallback() {
            @Override
            public void onError() {
                view.stop();
            }

            @Override
            public void onSuccess(String data) {
                view.playAt(type, data);
            }
        });
    }
}
