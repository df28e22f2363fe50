/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.garbelix.app.io.events

class VerificationDialogActionEventExternalSyntheticBackport0 {
}
