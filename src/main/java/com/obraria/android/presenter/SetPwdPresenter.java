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
    public void register(String key, String mobile, String token, String psd) {
        // The log labels do not match the parameter names: "keyvalue" prints mobile and "code"
        // prints token. psd is not logged.
        Log.e("SetPwdPersenter", "register: "+key+",keyvalue="+mobile+
                ",code="+token);
        // A successful response goes to loadFrom, and an error calls refresh.
        api.register(key, mobile, token, psd, new ResultCallback() {
            @Override
            public void onError() {
                view.refresh();
            }

            @Override
            public void onSuccess(String data) {
                view.loadFrom(data);
            }
        });
    }
}
