/*
 * Sends verification codes, checks them, resets passwords and checks whether an account is
 * registered, all through MemberApiImpl, and reports results to one ApiCallback. Each request's
 * success is sent to its own view method. Failure callbacks carry no type or data, so a view
 * cannot tell which of its same-kind requests failed.
 */
package com.obraria.android.presenter;

import com.obraria.android.api.MemberApiImpl;
import com.obraria.android.api.ResultCallback;
import com.obraria.android.listener.ApiCallback;

/**
 * The int type in each method is never sent to the API. It is handed back with the response
 * so one view can tell its requests apart.
 */
public class ListPresenter {
    ApiCallback view;
    private final MemberApiImpl api;

    public ListPresenter(ApiCallback callback) {
        view = callback;
        api = new MemberApiImpl();
    }

    /**
     * kind and value go straight to the API. The raw response comes back with the caller's type.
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
     * The code the user entered is sent with kind and value. The response is passed on unparsed
     * with type.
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
     * The new password goes to the API in one call together with the code that proves the reset.
     */
    public void retrievePassword(int type, String kind, String value, String code, String password) {
        api.retrievePassword(kind, value, code, password, new ResultCallback() {
            @Override
            public void onError() {
                view.onRetrievePasswordFailed();
            }

            @Override
            public void onSuccess(String data) {
                view.onRetrievePasswordSuccess(type, data);
            }
        });
    }

    /**
     * Calls isRegistered on the API. Whether the account exists has to be read from the raw data
     * string by the view.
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
