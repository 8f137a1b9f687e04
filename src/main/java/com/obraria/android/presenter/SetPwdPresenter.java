/*
 * Registers an account through MemberApiImpl and reports the raw result or a failure to a
 * SetPwdCallback.
 */
package com.obraria.android.presenter;

import android.util.Log;

import com.obraria.android.api.MemberApiImpl;
import com.obraria.android.api.ResultCallback;
import com.obraria.android.listener.SetPwdCallback;

public class SetPwdPresenter {
    SetPwdCallback view;
    MemberApiImpl api;

    public SetPwdPresenter(SetPwdCallback view) {
        this.view = view;
        api = new MemberApiImpl();
    }
    /**
     * Logs kind, value and code, then sends all four values, including the password, to register.
     */
    public void register(String kind, String value, String code, String password) {
        // The password is not logged.
        Log.e("SetPwdPersenter", "register: "+kind+",keyvalue="+value+
                ",code="+code);
        api.register(kind, value, code, password, new ResultCallback() {
            @Override
            public void onError() {
                view.onRegisterFailed();
            }

            @Override
            public void onSuccess(String data) {
                view.onRegisterSuccess(data);
            }
        });
    }
}
