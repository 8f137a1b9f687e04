package com.obraria.android.listener;

/**
 * Index-based variants take an int position plus a source string.
 */
public interface RecordView {
  void stop();
  void seekTo(int position, String message);
  void prepare();
  void prepareAt(int index, String source);
  void play();
  void playAt(int index, String source);
}
