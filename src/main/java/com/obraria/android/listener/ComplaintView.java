package com.obraria.android.listener;

/**
 * Implementers receive the url as given; no checks happen here.
 */
public interface ComplaintView {
  void pause();
  void playUrl(String url);
}
