/*
 * Sends verification codes, checks codes and checks registration through MemberApiImpl for a
 * RecordView. On success the caller's int type is returned with the raw response. Failure methods
 * take no arguments.
 */
package com.obraria.android.presenter;

import com.obraria.android.api.MemberApiImpl;
import com.obraria.android.api.ResultCallback;
import com.obraria.android.listener.RecordView;

public class RecordPresenter {
    MemberApiImpl api;
    RecordView view;

    public RecordPresenter(RecordView callback) {
        api = new MemberApiImpl();
        view = callback;
    }

    /**
     * type never reaches the API. It is only echoed in onSendCodeSuccess.
     */
    public void sendCode(int type, String kind, String value) {
        api.sendCode(kind, value, new ResultCallback() {
            @Override
            public void onError() {
                view.onSendCodeFailed();
            }

            @Override
            public void onSuccess(String data) {
                view.onSendCodeSuccess(type, data);
            }
        });
    }

    /**
     * kind, value and code are sent together. The result comes back unparsed along with type.
     */
    public void verifyCode(int type, String kind, String value, String code) {
        api.verifyCode(kind, value, code, new ResultCallback() {
            @Override
            public void onError() {
                view.onVerifyCodeFailed();
            }

            @Override
            public void onSuccess(String data) {
                view.onVerifyCodeSuccess(type, data);
            }
        });
    }

    /**
     * Calls isRegistered on the API. The view reads the answer from the raw data.
     */
    public void checkRegistered(int type, String kind, String value) {
        api.isRegistered(kind, value, new ResultCallback() {
            @Override
            public void onError() {
                view.onCheckRegisteredFailed();
            }

            @Override
            public void onSuccess(String data) {
                view.onCheckRegisteredSuccess(type, data);
            }
        });
    }
}
