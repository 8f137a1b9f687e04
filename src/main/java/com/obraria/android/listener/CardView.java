package com.obraria.android.listener;

/**
 * Answers of CardPresenter's requests: each success gets the raw response body.
 */
public interface CardView {
  void onLinkageListSuccess(String json);
  void onCardSuccess(String json);
  void onUpdateCardSuccess(String json);
  void onCardFailed();
  void onLinkageListFailed();
  void onUpdateCardFailed();
}
