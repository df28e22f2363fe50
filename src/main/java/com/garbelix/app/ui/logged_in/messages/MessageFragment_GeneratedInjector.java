/*
 * Declares the entry point through which a component injects dependencies into a MessageFragment.
 */
package com.garbelix.app.ui.logged_in.messages;

public interface MessageFragment_GeneratedInjector {
  void injectMessageFragment(MessageFragment messageFragment);
}
