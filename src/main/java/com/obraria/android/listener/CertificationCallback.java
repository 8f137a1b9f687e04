package com.obraria.android.listener;

/**
 * Answers of MinePresenter's identity and WeChat requests; each success gets the raw response body.
 */
public interface CertificationCallback {
  void onUploadImageFailed();
  void onRecognizeIdCardFailed();
  void onUploadImageSuccess(String json, int index);
  void onFaceTokenFailed();
  void onBindWechatSuccess(String json);
  void onFaceTokenSuccess(String json);
  void onRecognizeIdCardSuccess(String json);
  void onAliNoticeSuccess(String json);
  void onUnbindWechatSuccess(String json);
  void onAliNoticeFailed();
  void onUnbindWechatFailed();
  void onBindWechatFailed();
}
