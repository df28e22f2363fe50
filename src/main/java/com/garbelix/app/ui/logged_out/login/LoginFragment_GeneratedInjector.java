/*
 * Declares the method a Dagger component implements to inject a LoginFragment.
 */
package com.garbelix.app.ui.logged_out.login;

public interface LoginFragment_GeneratedInjector {
  void injectLoginFragment(LoginFragment loginFragment);
}
