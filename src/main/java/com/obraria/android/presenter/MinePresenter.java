/*
 * Sends image uploads, WeChat binding and unbinding, ID card recognition, face recognition setup
 * and notice results through ImageApiImpl, and reports each outcome to a CertificationCallback.
 * Every method passes its arguments unchanged and sends the raw response string to a success
 * method named for the request, or calls its failure method, which carries no data. Only
 * uploadImage adds anything to the response: the caller's index.
 */
package com.obraria.android.presenter;

import android.util.Log;

import com.obraria.android.api.ImageApiImpl;
import com.obraria.android.api.ResultCallback;
import com.obraria.android.listener.CertificationCallback;

import java.io.File;

public class MinePresenter {
    CertificationCallback view;
    ImageApiImpl api;

    public MinePresenter(CertificationCallback view) {
        this.view = view;
        api = new ImageApiImpl();
    }

    /**
     * The index is not sent to the server. It is captured by the callback and returned with the
     * response, so the caller can match replies to uploads.
     */
    public void uploadImage(File file, String category, String subType, String token, int index) {
        api.uploadImage(file, category, subType, token, new ResultCallback() {
            @Override
            public void onError() {
                view.onUploadImageFailed();
            }

            @Override
            public void onSuccess(String data) {
                view.onUploadImageSuccess(data, index);
            }
        });
    }

    /**
     * Only the token is sent. The raw response is given to onUnbindWechatSuccess.
     */
    public void unbindWechat(String token) {
        api.unbindWechat(token, new ResultCallback() {
            @Override
            public void onError() {
                view.onUnbindWechatFailed();
            }

            @Override
            public void onSuccess(String data) {
                view.onUnbindWechatSuccess(data);
            }
        });
    }

    /**
     * The success response holds identity data, so it is not logged.
     */
    public void recognizeIdCard(String imagePath, String side) {
        api.recognizeIdCard(imagePath, side, new ResultCallback() {
            @Override
            public void onError() {
                view.onRecognizeIdCardFailed();
                // On failure the view is called before logging. On success, below, the log comes
                // first.
                Log.e("MinePersenter", "fail: ");
            }

            @Override
            public void onSuccess(String data) {
                Log.e("MinePersenter", "success");
                view.onRecognizeIdCardSuccess(data);
            }
        });
    }

    /**
     * Sends the token, result and ticket id to getAliNoticeResult. The response reaches the view
     * as onAliNoticeSuccess.
     */
    public void sendAliNotice(String token, String result, String ticketId) {
        api.getAliNoticeResult(token, result, ticketId, new ResultCallback() {
            @Override
            public void onError() {
                view.onAliNoticeFailed();
            }

            @Override
            public void onSuccess(String data) {
                view.onAliNoticeSuccess(data);
            }
        });
    }

    /**
     * Calls getFaceRecognitionUrl, passing name, ID number, end date and both image URLs in the
     * same order. The returned data goes to onFaceTokenSuccess.
     */
    public void getFaceToken(String token, String name, String idNumber, String endDate, String faceUrl, String backUrl) {
        api.getFaceRecognitionUrl(token, name, idNumber, endDate, faceUrl, backUrl, new ResultCallback() {
            @Override
            public void onError() {
                view.onFaceTokenFailed();
            }

            @Override
            public void onSuccess(String data) {
                view.onFaceTokenSuccess(data);
            }
        });
    }

    /**
     * All twelve strings go to the API in the order given, with no checks. Swapping two same-typed
     * arguments would compile but send wrong fields.
     */
    public void bindWechat(String token, String uid, String openId, String expiresIn, String headimgurl, String nickname, String sex, String language, String province, String country, String city, String reserved) {
        api.bindWechat(token, uid, openId, expiresIn, headimgurl, nickname, sex, language, province, country, city, reserved, new ResultCallback() {
            @Override
            public void onError() {
                view.onBindWechatFailed();
            }

            @Override
            public void onSuccess(String data) {
                view.onBindWechatSuccess(data);
            }
        });
    }
}
