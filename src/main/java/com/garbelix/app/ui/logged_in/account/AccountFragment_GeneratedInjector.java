/*
 * Declares the hook a Hilt component uses to fill AccountFragment's injected fields.
 */
package com.garbelix.app.ui.logged_in.account;

public interface AccountFragment_GeneratedInjector {
  void injectAccountFragment(AccountFragment accountFragment);
}
