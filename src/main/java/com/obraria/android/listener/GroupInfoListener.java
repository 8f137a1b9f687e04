package com.obraria.android.listener;

/**
 * All callbacks return nothing; implementers act only through side effects.
 */
public interface GroupInfoListener {
  void clear();
  void removeItem(String id);
  void reset();
  void showTip(String tip);
}
