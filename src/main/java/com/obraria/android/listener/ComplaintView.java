package com.obraria.android.listener;

/**
 * Answer of VerifyPresenter's complaint submission; the success url is always empty.
 */
public interface ComplaintView {
  void onSubmitComplaintFailed();
  void onSubmitComplaintSuccess(String url);
}
