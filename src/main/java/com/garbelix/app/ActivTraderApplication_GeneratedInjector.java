/*
 * Single-method contract for filling in an ActivTraderApplication instance that the caller passes
 * in.
 */
package com.garbelix.app;

public interface ActivTraderApplication_GeneratedInjector {
  void injectActivTraderApplication(ActivTraderApplication activTraderApplication);
}
