/*
 * Declares the method a Dagger component implements to inject a LandingFragment.
 */
package com.garbelix.app.ui.logged_out.landing;

public interface LandingFragment_GeneratedInjector {
  void injectLandingFragment(LandingFragment landingFragment);
}
