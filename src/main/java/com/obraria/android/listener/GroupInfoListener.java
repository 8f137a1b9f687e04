package com.obraria.android.listener;

/**
 * Answers of LoginPresenter's project requests; each success gets the raw response body.
 */
public interface GroupInfoListener {
  void onFlowStatusFailed();
  void onFlowStatusSuccess(String json);
  void onProjectInfoFailed();
  void onProjectInfoSuccess(String json);
}
