package com.obraria.android.api;

/**
 * Complaint submission; images is a comma list of uploaded object keys.
 */
public class ComplaintApiImpl {
    public void submitComplaint(String token, String content, String images, String userType, String uid,
                                ResultCallback callback) {
        ApiClient.post("complaint/submit", callback, "token", token, "content", content, "images", images,
                "user_type", userType, "uid", uid);
    }
}
