package com.obraria.android.api;

import java.io.File;

/**
 * Image upload, ID card recognition, real-person check and WeChat binding.
 */
public class ImageApiImpl {
    public void uploadImage(File file, String category, String subType, String token, ResultCallback callback) {
        ApiClient.postFile("image/upload", file, callback, "category", category, "sub_type", subType, "token", token);
    }

    /** side is "face" or "back". */
    public void recognizeIdCard(String imagePath, String side, ResultCallback callback) {
        ApiClient.postFile("image/idcard", new File(imagePath), callback, "side", side);
    }

    public void getFaceRecognitionUrl(String token, String name, String idNumber, String endDate, String faceUrl,
                                      String backUrl, ResultCallback callback) {
        ApiClient.post("image/facetoken", callback, "token", token, "name", name, "id_number", idNumber,
                "end_date", endDate, "face_url", faceUrl, "back_url", backUrl);
    }

    public void getAliNoticeResult(String token, String result, String ticketId, ResultCallback callback) {
        ApiClient.post("image/alinotice", callback, "token", token, "result", result, "ticket_id", ticketId);
    }

    public void unbindWechat(String token, ResultCallback callback) {
        ApiClient.post("member/unbindwx", callback, "token", token);
    }

    /** a1..a9 are the WeChat profile values in the caller's order (expires_in, headimgurl, nickname, ...). */
    public void bindWechat(String token, String uid, String openId, String a1, String a2, String a3, String a4,
                           String a5, String a6, String a7, String a8, String a9, ResultCallback callback) {
        ApiClient.post("member/bindwx", callback, "token", token, "uid", uid, "openid", openId, "a1", a1,
                "a2", a2, "a3", a3, "a4", a4, "a5", a5, "a6", a6, "a7", a7, "a8", a8, "a9", a9);
    }
}
