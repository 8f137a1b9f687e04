package com.obraria.android.listener;

/**
 * Answers of VersionPresenter: the latest app version, and a login that the server refused.
 */
public interface AppStatusCallback {
  void onTokenExpired(String code);
  void onVersionSuccess(String version);
}
