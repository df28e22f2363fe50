/*
 * Declares the hook a Hilt component uses to fill AboutUsFragment's injected fields.
 */
package com.garbelix.app.ui.logged_in.account.about_us;

public interface AboutUsFragment_GeneratedInjector {
  void injectAboutUsFragment(AboutUsFragment aboutUsFragment);
}
