/*
 * Checks the app version and registers a push id through SystemApi, reading each JSON reply with
 * the opt getters so that missing fields become defaults. Network errors are ignored. A view only
 * hears about a version when "code" is 1, or about an expired token on a 401 status.
 */
package com.obraria.android.presenter;

import com.obraria.android.api.ResultCallback;
import com.obraria.android.api.SystemApi;
import com.obraria.android.listener.AppStatusCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionPresenter {
    AppStatusCallback view;
    SystemApi api;

    public VersionPresenter(AppStatusCallback view) {
        this.view = view;
        api = new SystemApi();
    }

    /**
     * A null view makes both success callbacks ignore replies.
     */
    public void setView(AppStatusCallback view) {
        this.view = view;
    }

    public void checkVersion(String platform, String token) {
        api.getVersion(platform, token, new ResultCallback() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess(String data) {
                if (view != null) {
                    try {
                        JSONObject object = new JSONObject(data);
                        // optInt returns 0 when "code" is missing, so such replies count as not
                        // successful.
                        int code = object.optInt("code");
                        if (code == 1) {
                            // onVersionSuccess is called only when code is 1 and "data" is an object.
                            JSONObject dataObject = object.optJSONObject("data");
                            if (dataObject != null) {
                                // A missing "version" becomes an empty string, and it is still
                                // passed on.
                                String version = dataObject.optString("version");
                                if (view != null) {
                                    view.onVersionSuccess(version);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Nothing is reported when registration succeeds. For example, {"code":1,"status":200}
     * produces no call, while {"status":401} calls onTokenExpired("0").
     */
    public void registerPushId(String pushId, String token) {
        api.registerPushId(pushId, token, new ResultCallback() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess(String data) {
                if (view != null) {
                    try {
                        // Only reply text that is not JSON at all can throw here. It is printed
                        // and skipped.
                        JSONObject object = new JSONObject(data);
                        int code = object.optInt("code");
                        int status = object.optInt("status");
                        // Status 401 with code 3 or code 0 reports onTokenExpired("0"). Because a
                        // missing code also reads as 0, a bare 401 is enough.
                        if ((code == 3 && status == 401) || (code == 0 && status == 401)) {
                            if (view != null) {
                                view.onTokenExpired("0");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
