/*
 * Thin wrappers over ApiClient.post: each method turns its arguments into the form fields of one
 * request. The raw answer body goes to the callback on the main thread.
 */
package com.obraria.android.api;

/**
 * Business cards and the option lists (linkage) their fields pick from.
 */
public class CardApiImpl {
    /** groupIds is a JSON array of option group ids, e.g. "[6,110]". */
    public void getLinkageList(String groupIds, String token, ResultCallback callback) {
        ApiClient.post("card/linkage", callback, "group_ids", groupIds, "token", token);
    }

    public void getCard(String uid, String userType, String token, ResultCallback callback) {
        ApiClient.post("card/info", callback, "uid", uid, "user_type", userType, "token", token);
    }

    public void updateCard(String uid, String avatar, String name, String sex, String position, String education,
                           String workLife, String customerExperience, String projectExperience, String email,
                           String phone, ResultCallback callback) {
        // ApiClient.post sends null arguments as "", so a field left null reaches the server empty
        // instead of missing. The card is picked by uid alone; no token is sent.
        ApiClient.post("card/update", callback, "uid", uid, "avatar", avatar, "name", name, "sex", sex,
                "position", position, "education", education, "work_life", workLife,
                "customer_experience", customerExperience, "project_experience", projectExperience,
                "email", email, "phone", phone);
    }
}
