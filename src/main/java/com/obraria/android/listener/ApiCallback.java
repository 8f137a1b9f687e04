package com.obraria.android.listener;

/**
 * Id-based methods pair an int id with a message string.
 */
public interface ApiCallback {
  void cancel();
  void cancelById(int id, String message);
  void failById(int id, String message);
  void pause();
  void pauseById(int id, String message);
  void release();
  void resumeById(int id, String message);
  void retry();
}
