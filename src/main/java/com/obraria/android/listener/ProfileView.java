package com.obraria.android.listener;

/**
 * Both url methods pass the string through as given to implementers.
 */
public interface ProfileView {
  void goBack();
  void openPage(String url);
  void reload();
  void replaceWith(String url);
}
