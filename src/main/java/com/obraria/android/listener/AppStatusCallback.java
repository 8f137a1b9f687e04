package com.obraria.android.listener;

/**
 * Both callbacks carry only a message string and return nothing.
 */
public interface AppStatusCallback {
  void onTimeout(String message);
  void onTick(String message);
}
