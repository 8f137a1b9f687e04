/*
 * Uploads go through ApiClient.postFile as multipart, with the file in part "file"; the other
 * calls go through ApiClient.post as form fields. A path that names no regular file gets onError
 * on the main thread, and no request is made.
 */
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
        // imagePath is wrapped in a File here, so a bad path takes the early onError branch of
        // postFile.
        ApiClient.postFile("image/idcard", new File(imagePath), callback, "side", side);
    }

    public void getFaceRecognitionUrl(String token, String name, String idNumber, String endDate, String faceUrl,
                                      String backUrl, ResultCallback callback) {
        // The ID-card details and both image URLs are forwarded as given. The answer body reaches
        // the callback untouched, so reading the URL out of it is the caller's work.
        ApiClient.post("image/facetoken", callback, "token", token, "name", name, "id_number", idNumber,
                "end_date", endDate, "face_url", faceUrl, "back_url", backUrl);
    }

    public void getAliNoticeResult(String token, String result, String ticketId, ResultCallback callback) {
        ApiClient.post("image/alinotice", callback, "token", token, "result", result, "ticket_id", ticketId);
    }

    public void unbindWechat(String token, ResultCallback callback) {
        ApiClient.post("member/unbindwx", callback, "token", token);
    }

    /** The WeChat profile values in the caller's order; the caller leaves reserved empty. */
    public void bindWechat(String token, String uid, String openId, String expiresIn, String headimgurl, String nickname,
                           String sex, String language, String province, String country, String city, String reserved,
                           ResultCallback callback) {
        // Fields go out in parameter order. Because null becomes "", a reserved of null and a
        // reserved of "" look the same to the server.
        ApiClient.post("member/bindwx", callback, "token", token, "uid", uid, "openid", openId, "expires_in", expiresIn,
                "headimgurl", headimgurl, "nickname", nickname, "sex", sex, "language", language, "province", province,
                "country", country, "city", city, "reserved", reserved);
    }
}
