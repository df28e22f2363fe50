/*
 * Declares the one method an injector uses to populate SwitchAccountFragment.
 */
package com.garbelix.app.ui.logged_in.account.switch_account;

public interface SwitchAccountFragment_GeneratedInjector {
  void injectSwitchAccountFragment(SwitchAccountFragment switchAccountFragment);
}
