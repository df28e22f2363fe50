/*
 * Declares the single entry point for injecting members into an MPNFirebaseMessagingService.
 */
package com.garbelix.app.io.ls.service;

public interface MPNFirebaseMessagingService_GeneratedInjector {
  void injectMPNFirebaseMessagingService(MPNFirebaseMessagingService mPNFirebaseMessagingService);
}
