package com.obraria.android.presenter;

import android.util.Log;

import com.obraria.android.api.ImageApiImpl;
import com.obraria.android.api.ResultCallback;
import com.obraria.android.listener.CertificationCallback;

import java.io.File;

/**
 * This class forwards image and identity requests to ImageApiImpl and passes each raw response
 * string to the CertificationCallback.
 */
public class MinePresenter {
    CertificationCallback view;
    ImageApiImpl api;

    public MinePresenter(CertificationCallback view) {
        this.view = view;
        api = new ImageApiImpl();
    }

    /**
     * The id is not sent to the server. It is captured by the callback and returned with the
     * response, so the caller can match replies to uploads.
     */
    public void uploadFile(File file, String key, String token, String appId, int id) {
        api.uploadImage(file, key, token, appId, new ResultCallback() {
            @Override
            public void onError() {
                view.close();
            }

            @Override
            public void onSuccess(String data) {
                view.connectTo(data, id);
            }
        });
    }

    /**
     * This calls unbindWechat. A successful response goes to onStart, and an error calls start2.
     */
    public void loadMine(String idNumber) {
        api.unbindWechat(idNumber, new ResultCallback() {
            @Override
            public void onError() {
                view.start2();
            }

            @Override
            public void onSuccess(String data) {
                view.onStart(data);
            }
        });
    }

    /**
     * The success response goes to onReceive; it holds identity data, so it is not logged.
     */
    public void fetchMineData(String idNumber, String token) {
        api.recognizeIdCard(idNumber, token, new ResultCallback() {
            @Override
            public void onError() {
                view.connect();
                Log.e("MinePersenter", "fail: ");
            }

            @Override
            public void onSuccess(String data) {
                Log.e("MinePersenter", "success");
                view.onReceive(data);
            }
        });
    }

    /**
     * All three strings go to getAliNoticeResult in this order.
     */
    public void updateMine(String idNumber, String token, String esToken) {
        api.getAliNoticeResult(idNumber, token, esToken, new ResultCallback() {
            @Override
            public void onError() {
                view.retry();
            }

            @Override
            public void onSuccess(String data) {
                view.onSend(data);
            }
        });
    }

    /**
     * The six strings are positional and must keep getFaceRecognitionUrl's parameter order.
     */
    public void saveMine(String name, String code, String orgId, String projectId, String controlId, String token) {
        api.getFaceRecognitionUrl(name, code, orgId, projectId, controlId, token, new ResultCallback() {
            @Override
            public void onError() {
                view.disconnect();
            }

            @Override
            public void onSuccess(String data) {
                view.onFail(data);
            }
        });
    }

    /**
     * All twelve strings are positional. Swapping two same-typed arguments would not be caught by
     * the compiler.
     */
    public void submitMineDetails(String idNo, String idName, String idCode, String wxOpenId, String phoneNo, String code, String orgName, String name, String mobile, String phone, String address, String email) {
        api.bindWechat(idNo, idName, idCode, wxOpenId, phoneNo, code, orgName, name, mobile, phone, address, email, new ResultCallback() {
            @Override
            public void onError() {
                view.stop();
            }

            @Override
            public void onSuccess(String data) {
                view.onClose(data);
            }
        });
    }
}
