package com.obraria.android.listener;

/**
 * Methods return void; results reach callers only through implementer side effects.
 */
public interface ProjectApiCallback {
  void finish2();
  void flush();
  void handleData(String data);
  void handleError(String error);
  void open();
  void openAt(String target, int index);
  void ping();
  void write(String data);
}
