/*
 * Declares the method a Dagger component implements to inject a ForgotPasswordFragment.
 */
package com.garbelix.app.ui.logged_out.forgot_password;

public interface ForgotPasswordFragment_GeneratedInjector {
  void injectForgotPasswordFragment(ForgotPasswordFragment forgotPasswordFragment);
}
