/*
 * Lets a component inject dependencies into the VerificationBottomSheetDialogFragment passed to
 * it.
 */
package com.garbelix.app.ui.logged_in.dialogs.verification;

public interface VerificationBottomSheetDialogFragment_GeneratedInjector {
  void injectVerificationBottomSheetDialogFragment(
      VerificationBottomSheetDialogFragment verificationBottomSheetDialogFragment);
}
