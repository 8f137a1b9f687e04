/*
 * Checks which project web pages open from a project's group chat and from GroupWebActivity. Each
 * check compares the URL the WebView was given with one built by page from frontendUrl, the page
 * name, the project id, the signed-in token and a title. The test server's project 301 and its
 * flow status decide the page, and an unknown id gives a toast and no load. The last test calls
 * bridge methods off the main thread, using ProjectTabTest's helper.
 */
package com.obraria.android;

import android.content.Intent;
import android.net.Uri;

import com.obraria.android.activity.ChatUserActivity;
import com.obraria.android.activity.GroupWebActivity;
import com.obraria.android.activity.GroupWebProActivity;
import com.obraria.android.util.ServerConfig;

import org.junit.Before;
import org.junit.Test;

import static com.obraria.android.ProjectTabTest.script;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The project's pages opened from its group chat (GroupWebProActivity) and GroupWebActivity. */
public class ProjectPagesTest extends AppTestBase {

    @Before
    public void signedIn() {
        signIn();
    }

    /**
     * Puts title into the query as given, so callers pass Uri.encode for the project name, which
     * the app encodes, and plain text for the fixed titles; type is always 1 and the token is the
     * one signIn gives.
     */
    private String page(String name, String pid, String title) {
        return ServerConfig.frontendUrl + name + "?pid=" + pid + "&token=tok-zhangwei&type=1&name=" + title;
    }

    @Test
    public void groupChatOpensTheProjectsPages() throws Exception {
        device.tap("沟通协作");
        device.tap("智慧园区项目群");
        assertTrue(device.top() instanceof ChatUserActivity);
        // Each page entry is reached by tapping ll_ok first, and again after each return to the
        // chat.
        device.tap("ll_ok");
        device.tap("ll_project_detail");
        device.settle(300);
        assertTrue(device.top() instanceof GroupWebProActivity);
        assertEquals(page("contractsigning", "301", Uri.encode("智慧园区项目")), script(device)); // flow status 2, the name URL-encoded
        // Following a link inside the frontend and then popping returns to the first page within
        // the same activity; only the second pop closes it back to the chat.
        device.link(ServerConfig.frontendUrl + "contractsigning/detail");
        device.js("phone_popToLastController", "{}");
        assertTrue(device.top() instanceof GroupWebProActivity);
        assertEquals(page("contractsigning", "301", Uri.encode("智慧园区项目")), device.page(device.web()));
        device.js("phone_popToLastController", "{}");
        assertTrue(device.top() instanceof ChatUserActivity);
        device.tap("ll_ok");
        device.tap("ll_project_data");
        assertEquals(page("projectfiles", "301", "项目资料"), script(device));
        device.js("phone_jumpToIMGroupRoom", "{}");
        assertTrue(device.top() instanceof ChatUserActivity);
        device.tap("ll_ok");
        device.tap("ll_project_log");
        assertEquals(page("projectlog", "301", "项目日志"), script(device));
    }

    @Test
    public void groupWebActivityOpensThePageOfTheFlowStatus() throws Exception {
        String[] pages = {"requireform", "contractsigning", "projectimplementation", "projectclosure"};
        // Status 1 to 4 picks pages[status - 1]; for example, status 3 opens
        // projectimplementation.
        for (int status = 1; status <= 4; status++) {
            server.setProjectStatus("301", status);
            open(1, "301");
            assertEquals(page(pages[status - 1], "301", Uri.encode("智慧园区项目")), script(device)); // the name URL-encoded
            device.back();
        }
        // Type 3 opens the project log, whatever the flow status.
        open(3, "301");
        assertEquals(page("projectlog", "301", "项目日志"), script(device));
        device.back();
        // Project 999 does not exist on the server, so the activity toasts and loads nothing,
        // making script null; a pop still closes the activity.
        open(1, "999");
        assertEquals("项目不存在", device.toast());
        assertNull(script(device));
        device.js("phone_popToLastController", "{}");
        assertTrue(!(device.top() instanceof GroupWebActivity));
    }

    private void open(int type, String projectId) {
        device.start(new Intent(device.app(), GroupWebActivity.class).putExtra("type", type).putExtra("project_id", projectId));
        assertTrue(device.top() instanceof GroupWebActivity);
    }

    @Test
    public void projectPageDialogsAskedOnTheBridgeThreadShow() throws Throwable {
        device.start(new Intent(device.app(), GroupWebProActivity.class).putExtra("type", 3).putExtra("project_id", "301"));
        ProjectTabTest.jsOnBridgeThread(device, "phone_callPhoneNum", "{\"phoneNum\":\"13800000002\"}");
        assertTrue(device.find("phone_call").isShown());
        device.back();
        ProjectTabTest.jsOnBridgeThread(device, "phone_showOriginalSheetAlert", "{\"text\":\"0,1\",\"flag\":\"back\"}");
        assertTrue(device.find("拍照").isShown());
    }
}
