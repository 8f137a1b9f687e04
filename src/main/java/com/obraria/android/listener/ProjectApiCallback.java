package com.obraria.android.listener;

/**
 * Answers of ProjectPresenter's identity requests; each success gets the raw response body.
 */
public interface ProjectApiCallback {
  void onUploadImageFailed();
  void onAliNoticeFailed();
  void onAliNoticeSuccess(String json);
  void onRecognizeIdCardSuccess(String json);
  void onRecognizeIdCardFailed();
  void onUploadImageSuccess(String json, int index);
  void onFaceTokenFailed();
  void onFaceTokenSuccess(String json);
}
