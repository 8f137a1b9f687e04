package com.obraria.android.listener;

/**
 * Every operation returns void, so any outcome must be reported separately.
 */
public interface CardView {
  void addMember(String member);
  void renameTo(String name);
  void setTopic(String topic);
  void markRead();
  void leave();
  void mute();
}
