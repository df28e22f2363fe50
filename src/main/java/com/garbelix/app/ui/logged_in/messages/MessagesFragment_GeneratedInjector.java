/*
 * Declares the entry point through which a component injects dependencies into a MessagesFragment.
 */
package com.garbelix.app.ui.logged_in.messages;

public interface MessagesFragment_GeneratedInjector {
  void injectMessagesFragment(MessagesFragment messagesFragment);
}
