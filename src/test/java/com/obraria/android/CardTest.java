/*
 * Opens person and company cards the ways the app does: through the JS bridge call
 * phone_showPersonCard, or directly with a CardActivity intent carrying a "phoneshow" JSON extra.
 * It then checks the card's fields, which parts are visible, and where each button leads. Every
 * test starts signed in. The server's card data can be changed per test with setCard before a card
 * is opened.
 */
package com.obraria.android;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.obraria.android.activity.CardActivity;
import com.obraria.android.activity.ChatUserActivity;
import com.obraria.android.activity.ClicentCompanyActivity;
import com.obraria.android.activity.ComplaintActivity;
import com.obraria.android.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/** Person cards (CardActivity) and the customer company card, as the app opens them. */
public class CardTest extends AppTestBase {

    @Before
    public void signedIn() {
        signIn();
    }

    private int shown(int id) {
        // Reads the visibility of a view on whichever activity is currently on top.
        return device.top().findViewById(id).getVisibility();
    }

    private static int year(long millis) {
        // Uses the default time zone, as the card's own year count presumably does near a year
        // boundary.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.YEAR);
    }

    /** Opens a card with the intent that ProjectIMFragment's and ChatUserActivity's callers build. */
    private void openCard(String uid, String userType) {
        // uid and userType are quoted as strings in the JSON, matching what the JS bridge passes.
        device.top().startActivity(new Intent(device.top(), CardActivity.class)
                .putExtra("phoneshow", "{\"uid\":\"" + uid + "\",\"userType\":\"" + userType + "\"}"));
        device.settle(1000);
    }

    private boolean sexIcon(int drawable) {
        ImageView sex = (ImageView) device.find("iv_sex_item");
        // Drawables inflated from the same resource share a ConstantState, so equal states mean
        // the background is that icon.
        return sex.getBackground().getConstantState().equals(device.top().getResources().getDrawable(drawable).getConstantState());
    }

    @Test
    public void personCardFromProjectPage() throws Exception {
        // uid 3 with user type 2 opens a person card; the same call with user type 1 opens the
        // company card instead.
        device.js("phone_showPersonCard", "{\"uid\":\"3\",\"userType\":\"2\"}");
        device.settle(1000);
        assertTrue(device.top() instanceof CardActivity);
        assertEquals("王强", text("tv_cardname"));
        assertTrue(sexIcon(R.drawable.sex_man));
        assertEquals("技术总监", text("tv_role"));
        assertEquals("本科", text("tv_education"));
        // The expected value is the difference of calendar years between now and the fixed
        // millisecond value, so the assertion keeps holding as the clock moves on.
        assertEquals((year(System.currentTimeMillis()) - year(1262275200000L)) + " 年", text("tv_jobAge"));
        assertEquals("数据中台", text("tv_projectexperience"));
        assertEquals("wangqiang@example.com", text("tv_email"));
        assertEquals("13800000003", text("tv_phone"));
        // Another user's card offers no edit button.
        assertEquals(View.GONE, shown(R.id.tv_edit));

        device.tap("tv_xiangmu_look");
        assertEquals("项目经验", text("tv_title"));
        assertEquals("数据中台", text("tv_card_contxt"));
        device.back();

        device.tap("btn_callphone");
        assertEquals("13800000003", text("phon_number"));
        device.tap("phone_call");
        device.grant(true);
        // The dialler intent is the last one recorded as started outside the app, after the phone
        // permission is granted.
        Intent dial = device.external.get(device.external.size() - 1).intent;
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000003", dial.getDataString());
        device.back();

        device.tap("tv_complaint");
        assertTrue(device.top() instanceof ComplaintActivity);
        // The complaint screen receives uid and userType as string extras taken from the card.
        assertEquals("3", device.top().getIntent().getStringExtra("uid"));
        assertEquals("2", device.top().getIntent().getStringExtra("userType"));
        device.back();

        device.tap("btn_sendsns");
        assertTrue(device.top() instanceof ChatUserActivity);
        // The chat is addressed by the IM id 1003 for uid 3, not by the card uid.
        assertEquals("1003", device.top().getIntent().getStringExtra("fwuid"));
        assertEquals("王强", device.top().getIntent().getStringExtra("fname"));
        device.back();
        // Back from the chat lands on MainActivity, so the card must have finished itself when it
        // opened the chat.
        assertTrue(device.top() instanceof MainActivity); // the card closed when the chat opened
    }

    @Test
    public void customerCompanyCardFromProjectPage() throws Exception {
        device.js("phone_showPersonCard", "{\"uid\":\"2\",\"userType\":\"1\"}");
        device.settle(1000);
        assertTrue(device.top() instanceof ClicentCompanyActivity);
        assertEquals("星辰科技有限公司", text("tv_company"));
        assertEquals("甲方负责人", text("tv_remakeName"));
        assertEquals("制造业", text("tv_hangye"));
        assertEquals("www.xingchen.example", text("tv_companyWeb"));
        assertEquals("园区信息化", text("tv_xiangmu"));
        assertEquals("lina@example.com", text("tv_email"));
        assertEquals("13800000002", text("tv_phone"));
    }

    @Test
    public void ownOtherAndPartnerCardsShowTheirParts() throws Exception {
        // one's own card of user type 1, as the project page opens it: a partner card (is_customer 0)
        device.js("phone_showPersonCard", "{\"uid\":\"1\",\"userType\":\"1\"}");
        device.settle(1000);
        // Own card via the JS route: edit and complaint are visible, while the action buttons,
        // e-mail and mobile rows are hidden.
        assertEquals(View.VISIBLE, shown(R.id.tv_edit));
        assertEquals(View.GONE, shown(R.id.ll_btn_view));
        assertEquals(View.VISIBLE, shown(R.id.tv_complaint));
        assertEquals(View.GONE, shown(R.id.cart_email_linear));
        assertEquals(View.GONE, shown(R.id.card_mobile));
        device.back();
        // one's own card opened directly (a project group page)
        openCard("1", "1");
        // The same own card opened by intent hides the complaint entry and shows e-mail instead,
        // so the entry route changes what is shown.
        assertEquals(View.VISIBLE, shown(R.id.tv_edit));
        assertEquals(View.GONE, shown(R.id.ll_btn_view));
        assertEquals(View.GONE, shown(R.id.tv_complaint));
        assertEquals(View.VISIBLE, shown(R.id.cart_email_linear));
        device.back();
        // one's own card as user type 2: no edit
        openCard("1", "2");
        assertEquals(View.GONE, shown(R.id.tv_edit));
        device.back();
        // someone else's card of user type 1
        openCard("2", "1");
        assertEquals(View.GONE, shown(R.id.tv_edit));
        assertEquals(View.VISIBLE, shown(R.id.ll_btn_view));
        // Another user's type-1 card shows the action buttons and the complaint entry, but no
        // edit.
        assertEquals(View.VISIBLE, shown(R.id.tv_complaint));
    }

    @Test
    public void labelsAndYearsWorked() {
        // a year count of one or two characters is shown as it is; sex 2 is the women icon
        openCard("2", "2");
        assertEquals("5 年", text("tv_jobAge"));
        assertTrue(sexIcon(R.drawable.sex_women));
        assertEquals("硕士", text("tv_education"));
        assertEquals("产品经理", text("tv_role"));
        device.back();
        // an id that no label list holds shows nothing
        server.setCard("3", "position", "99");
        server.setCard("3", "education", "0");
        openCard("3", "2");
        assertEquals("", text("tv_role"));
        assertEquals("", text("tv_education"));
        // Labels missing from the lists must not stop the rest of the card from filling in.
        assertEquals("王强", text("tv_cardname"));
    }

    @Test
    public void cardThatFailedToLoadStillTakesMessageAndComplaintTaps() {
        openCard("99", "2"); // no such account: card/info answers code 0
        device.tap("btn_sendsns");
        // With no card data, the message button opens no chat and the card stays on top.
        assertTrue(device.top() instanceof CardActivity);
        device.tap("tv_complaint");
        assertTrue(device.top() instanceof ComplaintActivity);
        // The complaint screen still opens, using the uid from the card's own intent.
        assertEquals("99", device.top().getIntent().getStringExtra("uid"));
    }

    @Test
    public void responseAfterTheCardClosedIsDropped() {
        openCard("2", "2");
        CardActivity card = (CardActivity) device.top();
        device.back();
        // Only requests sent after the card closed are checked.
        int before = server.requests.size();
        // Called directly on the closed activity. The test expects that a late list response
        // starts no card/info request.
        card.onLinkageListSuccess("{\"code\":1,\"data\":{\"6\":{},\"110\":{}}}"); // the list response, late
        device.settle(1000);
        assertFalse(server.requests.subList(before, server.requests.size()).contains("POST /v1/card/info"));
    }

    @Test
    public void companyCardOpensNoDialler() throws Exception {
        device.js("phone_showPersonCard", "{\"uid\":\"2\",\"userType\":\"1\"}");
        device.settle(1000);
        assertTrue(device.top() instanceof ClicentCompanyActivity);
        // Every intent started outside the app is checked, so no dial intent of any kind may
        // appear.
        for (ShadowActivity.IntentForResult r : device.external) {
            assertNotEquals(Intent.ACTION_DIAL, r.intent.getAction());
        }
    }
}
