/*
 * Submits a complaint through ComplaintApiImpl and turns the JSON reply into a success or failure
 * call on a ComplaintView that can be swapped or cleared.
 */
package com.obraria.android.presenter;

import org.json.JSONException;
import org.json.JSONObject;

import com.obraria.android.api.ComplaintApiImpl;
import com.obraria.android.api.ResultCallback;
import com.obraria.android.listener.ComplaintView;

/**
 * setView can replace or clear the view; both callbacks check it for null.
 */
public class VerifyPresenter {
    ComplaintApiImpl api;
    ComplaintView view;

    public VerifyPresenter(ComplaintView view) {
        this.view = view;
        api = new ComplaintApiImpl();
    }

    /**
     * Passing null makes both callbacks drop the result.
     */
    public void setView(ComplaintView view) {
        this.view = view;
    }

    public void submitComplaint(String token, String content, String images,
                                String userType, String uid) {
        api.submitComplaint(token, content, images, userType, uid, new ResultCallback() {
            @Override
            public void onError() {
                if (view != null) {
                    view.onSubmitComplaintFailed();
                }
            }

            @Override
            public void onSuccess(String data) {
                if (view != null) {
                    try {
                        // Reply text that is not valid JSON, or a missing or non-numeric "code",
                        // throws here. It is only printed, so the view gets neither success nor
                        // failure.
                        JSONObject object = new JSONObject(data);
                        int code = object.getInt("code");
                        // Only code 1 counts as success. Any other value is a failure.
                        if (code == 1) {
                            String url = "";
                            view.onSubmitComplaintSuccess(url);
                        } else {
                            view.onSubmitComplaintFailed();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
