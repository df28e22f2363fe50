/*
 * Injects TabletMainActivity the same way, through a context listener that calls inject and casts
 * the component to the tablet injector. This method overrides inject without calling super.inject,
 * so only the tablet injector runs from it, and the flag limits it to one run.
 */
package com.garbelix.app.ui.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_TabletMainActivity extends MainActivity {
  private boolean injected = false;

  Hilt_TabletMainActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((TabletMainActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) this).generatedComponent()).injectTabletMainActivity(UnsafeCasts.<TabletMainActivity>unsafeCast(this));
    }
  }
}
