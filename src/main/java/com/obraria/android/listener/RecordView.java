package com.obraria.android.listener;

/**
 * Answers of RecordPresenter's sign-up requests; type is the int handed to the request.
 */
public interface RecordView {
  void onCheckRegisteredFailed();
  void onSendCodeSuccess(int type, String json);
  void onSendCodeFailed();
  void onVerifyCodeSuccess(int type, String json);
  void onVerifyCodeFailed();
  void onCheckRegisteredSuccess(int type, String json);
}
