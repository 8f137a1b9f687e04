package com.obraria.android.listener;

/**
 * Answer of SetPwdPresenter's register request.
 */
public interface SetPwdCallback {
  void onRegisterSuccess(String json);
  void onRegisterFailed();
}
