/*
 * Holds the account list that Gson fills from the automation JSON.
 */
package com.garbelix.app.automation

class AutomationSettings {
    var accounts: List<AutomationAccount> = ArrayList()
}
