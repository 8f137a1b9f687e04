/*
 * Each account call posts its fields as a form and passes the raw body on. onSuccess means only
 * that the server answered, not that the login or registration went through.
 */
package com.obraria.android.api;

/**
 * Account requests. kind is "phone" or "email", value the number or address.
 */
public class MemberApiImpl {
    public void login(String account, String password, ResultCallback callback) {
        ApiClient.post("member/login", callback, "account", account, "password", password);
    }

    public void getUserInfoByToken(String token, ResultCallback callback) {
        ApiClient.post("member/userinfo", callback, "token", token);
    }

    public void wxLogin(String openId, ResultCallback callback) {
        ApiClient.post("member/wxlogin", callback, "openid", openId);
    }

    public void isRegistered(String kind, String value, ResultCallback callback) {
        // kind goes out under the form name "type", the same for the sendcode, verifycode,
        // register and retrieve calls.
        ApiClient.post("member/registered", callback, "type", kind, "value", value);
    }

    public void sendCode(String kind, String value, ResultCallback callback) {
        ApiClient.post("member/sendcode", callback, "type", kind, "value", value);
    }

    public void verifyCode(String kind, String value, String code, ResultCallback callback) {
        ApiClient.post("member/verifycode", callback, "type", kind, "value", value, "code", code);
    }

    public void register(String kind, String value, String code, String password, ResultCallback callback) {
        // register and retrievePassword send the same four fields to different paths. The code
        // travels with each request, apart from any earlier verifyCode call.
        ApiClient.post("member/register", callback, "type", kind, "value", value, "code", code, "password", password);
    }

    public void retrievePassword(String kind, String value, String code, String password, ResultCallback callback) {
        ApiClient.post("member/retrieve", callback, "type", kind, "value", value, "code", code, "password", password);
    }
}
