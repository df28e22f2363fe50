/*
 * Carries the symbols whose history quotes should be updated; the list is empty by default.
 */
package com.garbelix.app.io.events

class UpdateHistoryQuotesEvent(var symbolsToUpdate: List<String> = ArrayList<String>()) : BaseInternalEvent()
