/*
 * Declares the hook a Hilt component uses to fill ChatWithUsFragment's injected fields.
 */
package com.garbelix.app.ui.logged_in.account.chat_with_us;

public interface ChatWithUsFragment_GeneratedInjector {
  void injectChatWithUsFragment(ChatWithUsFragment chatWithUsFragment);
}
