/*
 * Posts project_id and token through ApiClient.post. The callback gets the raw body, and gets
 * onError only when no answer arrived.
 */
package com.obraria.android.api;

/**
 * Project lookups by project id.
 */
public class ProjectApiImpl {
    public void getProjectFlowStatus(String projectId, String token, ResultCallback callback) {
        ApiClient.post("project/flowstatus", callback, "project_id", projectId, "token", token);
    }

    public void getProjectById(String projectId, String token, ResultCallback callback) {
        ApiClient.post("project/info", callback, "project_id", projectId, "token", token);
    }
}
