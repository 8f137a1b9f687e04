package com.obraria.android.listener;

/**
 * Two methods take a target with an index; others carry text.
 */
public interface CertificationCallback {
  void close();
  void connect();
  void connectTo(String target, int index);
  void disconnect();
  void onClose(String reason);
  void onFail(String error);
  void onReceive(String message);
  void onSend(String message);
  void onStart(String message);
  void retry();
  void start2();
  void stop();
}
