package com.obraria.android.listener;

/**
 * Answers of UserPresenter's sign-in requests; each success gets the raw response body.
 */
public interface ProfileView {
  void onLoginFailed();
  void onWxLoginSuccess(String json);
  void onWxLoginFailed();
  void onLoginSuccess(String json);
}
