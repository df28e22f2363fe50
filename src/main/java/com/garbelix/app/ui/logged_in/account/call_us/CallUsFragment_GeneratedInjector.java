/*
 * Declares the hook a Hilt component uses to fill CallUsFragment's injected fields.
 */
package com.garbelix.app.ui.logged_in.account.call_us;

public interface CallUsFragment_GeneratedInjector {
  void injectCallUsFragment(CallUsFragment callUsFragment);
}
