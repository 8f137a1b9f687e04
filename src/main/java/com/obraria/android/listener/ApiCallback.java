package com.obraria.android.listener;

/**
 * Answers of ListPresenter's account requests; type is the int handed to the request.
 */
public interface ApiCallback {
  void onSendCodeFailed();
  void onVerifyCodeSuccess(int type, String json);
  void onRetrievePasswordSuccess(int type, String json);
  void onVerifyCodeFailed();
  void onCheckRegisteredSuccess(int type, String json);
  void onRetrievePasswordFailed();
  void onSendCodeSuccess(int type, String json);
  void onCheckRegisteredFailed();
}
