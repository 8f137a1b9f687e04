package com.obraria.android.listener;

/**
 * Two callbacks only: one takes a source string, one takes none.
 */
public interface SetPwdCallback {
  void loadFrom(String source);
  void refresh();
}
