/*
 * Declares the hook through which CreateAccountFragment receives its injected dependencies.
 */
package com.garbelix.app.ui.logged_out.create_account;

public interface CreateAccountFragment_GeneratedInjector {
  void injectCreateAccountFragment(CreateAccountFragment createAccountFragment);
}
