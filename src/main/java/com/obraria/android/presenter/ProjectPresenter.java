/*
 * Uploads images, recognizes ID cards, sends notice results and fetches face recognition data
 * through ImageApiImpl, and reports to a ProjectApiCallback. Each method passes its arguments
 * through unchanged and maps the API's error or success to the matching view method, with success
 * carrying the raw response. This is the same set of calls as MinePresenter, without the WeChat
 * methods.
 */
package com.obraria.android.presenter;

import android.util.Log;

import com.obraria.android.api.ImageApiImpl;
import com.obraria.android.api.ResultCallback;
import com.obraria.android.listener.ProjectApiCallback;

import java.io.File;

public class ProjectPresenter {
    private final ImageApiImpl api;
    ProjectApiCallback view;


    public ProjectPresenter(ProjectApiCallback projApiCallback) {
        view = projApiCallback;
        api = new ImageApiImpl();
    }

    /**
     * The index never reaches the API. It is returned with the response through
     * onUploadImageSuccess, so results can be matched to the file that was sent.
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
     * imagePath and side go to the API as they are. A failure is logged with an empty message
     * after the view is told.
     */
    public void recognizeIdCard(String imagePath, String side) {
        api.recognizeIdCard(imagePath, side, new ResultCallback() {
            @Override
            public void onError() {
                view.onRecognizeIdCardFailed();
                Log.e("ProjectPersenter", "fail: ");
            }

            @Override
            public void onSuccess(String data) {
                // The response holds identity data, so it is not logged.
                Log.e("ProjectPersenter", "success");
                view.onRecognizeIdCardSuccess(data);
            }
        });
    }

    /**
     * Calls getAliNoticeResult on the API. The view receives only the raw response or a failure
     * call.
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
     * Calls getFaceRecognitionUrl, passing the identity fields and the two image URLs in the same
     * order. The raw result goes to onFaceTokenSuccess.
     */
    public void getFaceToken(String token, String name, String idNumber, String endDate,
                             String faceUrl, String backUrl) {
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
}
