/*
 * Exchanges the WeChat authorization code for an access token and forwards the result to one of
 * the app's screens. The WeChat SDK's handleIntent calls back into onReq or onResp. onReq closes
 * the screen at once. A successful SendAuth response starts a GET to the token endpoint, and its
 * JSON answer is copied into intent extras for the screen chosen by CharsetUtil.wxAuthScreen. Both
 * ApiClient callbacks end in finish.
 */
package com.obraria.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obraria.android.activity.LoginActivity;
import com.obraria.android.activity.MainActivity;
import com.obraria.android.api.ApiClient;
import com.obraria.android.api.ResultCallback;
import com.obraria.android.util.ServerConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat's callback screen. An auth code is exchanged for the user's openid and tokens, which go to
 * LoginActivity (CharsetUtil.wxAuthScreen 1) or MainActivity (binding) as extras openId, accessToken,
 * refreshToken, expires_in and scope. No app secret is in the code, so none is sent.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent parses the intent WeChat started this activity with and calls onReq or
        // onResp on this activity as the handler.
        WXAPIFactory.createWXAPI(this, APP_ID, false).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancelled or denied authorization, or any response that is not SendAuth, closes the
        // screen without contacting the server.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        ApiClient.get(ServerConfig.wxApiUrl + "sns/oauth2/access_token?appid=" + APP_ID + "&code="
                + ((SendAuth.Resp) resp).code + "&grant_type=authorization_code", new ResultCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject token = new JSONObject(body);
                    // wxAuthScreen is a static that the caller must set before asking WeChat for
                    // authorization; any value other than 1 routes to MainActivity.
                    Intent intent = new Intent(WXEntryActivity.this, CharsetUtil.wxAuthScreen == 1 ? LoginActivity.class : MainActivity.class);
                    // With CLEAR_TOP and SINGLE_TOP together, a running instance of the target is
                    // brought forward and receives the intent, instead of a new instance being
                    // stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // getString throws when openid or access_token is missing, which skips
                    // startActivity and only logs the body; the optString fields become empty
                    // strings when absent.
                    intent.putExtra("openId", token.getString("openid"));
                    intent.putExtra("accessToken", token.getString("access_token"));
                    intent.putExtra("refreshToken", token.optString("refresh_token"));
                    intent.putExtra("expires_in", token.optString("expires_in"));
                    intent.putExtra("scope", token.optString("scope"));
                    startActivity(intent);
                } catch (JSONException e) {
                    Log.e("WXEntryActivity", "access_token answer: " + body);
                }
                finish();
            }

            @Override
            public void onError() {
                finish();
            }
        });
    }
}
