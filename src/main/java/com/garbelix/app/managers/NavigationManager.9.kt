package com.garbelix.app.managers

import android.os.Bundle
import androidx.navigation.NavController
import com.garbelix.app.R
import com.garbelix.app.io.extensions.StringExtensions

/**
 * Routes to the Message and Account screens from whichever screen is current. Each route uses an
 * action ID named after its source screen, so the action is chosen by matching the current
 * destination rather than being passed in by the caller.
 */
class NavigationManager(): BaseManager() {

    //region Navigation

    /**
     *  Shows the Message screen.
     *
     *  @param navController The current navigation controller.
     *  @param messageId Optional Message ID used to set the selected Message when navigating to the Message screen.
     *  @param comesFromNotification Whether the message details screen is coming from a notification or not.
     */
    fun showMessage(navController: NavController?, messageId: String?, comesFromNotification: Boolean) {
        // The bundle is built before the null check on navController so every branch below can
        // share it. When navController is null it is simply discarded.
        val bundle = Bundle()
        // Both extras are written only when messageId passes StringExtensions.isNotNullAndEmpty.
        // Otherwise the bundle stays empty, so comesFromNotification is dropped as well and the
        // Message screen receives no keys at all.
        if (StringExtensions.isNotNullAndEmpty(messageId)) {
            // These two key strings are the only data this bundle carries. Whatever reads the
            // bundle must use exactly the same strings, so a rename here changes what the receiver
            // can find.
            bundle.putString("client_message_id", messageId)
            bundle.putBoolean("client_message_comes_from_notification", comesFromNotification)
        }

        // A null controller makes the whole call a no-op, including the last-screen record at the
        // end.
        if (navController != null) {
            // This is null when the controller has no current destination. In that case every
            // "currentFragment == null ||" test below is true, so the chain falls through to the
            // innermost check, which requires a non-null ID. The result is no navigation, although
            // the last-screen record is still written.
            val currentFragment: Int? = navController.currentDestination?.id
            // Each level rules out one source screen. On a match, its else branch navigates to the
            // Message destination with that screen's own action. Destination IDs are distinct, so
            // at most one level matches, and the order of the levels does not change which action
            // runs. Example: from the News screen the tests for landing through news story pass,
            // the news test fails, and action_navigation_news_to_message is used.
            if (currentFragment == null || currentFragment != R.id.navigation_landing) {
                if (currentFragment == null || currentFragment != R.id.navigation_login) {
                    if (currentFragment == null || currentFragment != R.id.navigation_create_account) {
                        if (currentFragment == null || currentFragment != R.id.navigation_forgot_password) {
                            if (currentFragment == null || currentFragment != R.id.navigation_messages) {
                                if (currentFragment == null || currentFragment != R.id.navigation_settings) {
                                    if (currentFragment == null || currentFragment != R.id.navigation_settings_appearance) {
                                        if (currentFragment == null || currentFragment != R.id.navigation_settings_order_data_input) {
                                            if (currentFragment == null || currentFragment != R.id.navigation_settings_notifications) {
                                                if (currentFragment == null || currentFragment != R.id.navigation_switch_account) {
                                                    if (currentFragment == null || currentFragment != R.id.navigation_trading_view_trading_chart) {
                                                        if (currentFragment == null || currentFragment != R.id.navigation_trades) {
                                                            if (currentFragment == null || currentFragment != R.id.navigation_news_story) {
                                                                if (currentFragment == null || currentFragment != R.id.navigation_news) {
                                                                    // Being on the Message screen already still
                                                                    // navigates, using the message-to-message action, so
                                                                    // a new bundle reaches that destination even while
                                                                    // it is showing.
                                                                    if (currentFragment == null || currentFragment != R.id.navigation_message) {
                                                                        if (currentFragment == null || currentFragment != R.id.navigation_call_us) {
                                                                            if (currentFragment == null || currentFragment != R.id.navigation_chat_with_us) {
                                                                                if (currentFragment == null || currentFragment != R.id.navigation_about_us) {
                                                                                    if (currentFragment == null || currentFragment != R.id.navigation_account) {
                                                                                        if (currentFragment == null || currentFragment != R.id.navigation_new_order) {
                                                                                            if (currentFragment == null || currentFragment != R.id.navigation_modify_order) {
                                                                                                if (currentFragment == null || currentFragment != R.id.navigation_close_position_order) {
                                                                                                    if (currentFragment == null || currentFragment != R.id.navigation_instruments) {
                                                                                                        if (currentFragment == null || currentFragment != R.id.navigation_markets) {
                                                                                                            if (currentFragment == null || currentFragment != R.id.navigation_create_modify_price_alert) {
                                                                                                                if (currentFragment == null || currentFragment != R.id.navigation_economic_calendar) {
                                                                                                                    // A new source screen needs its own level above the
                                                                                                                    // innermost check. Otherwise it falls through, and
                                                                                                                    // the call does nothing on that screen.
                                                                                                                    if (currentFragment == null || currentFragment != R.id.navigation_explore) {
                                                                                                                        // This is the innermost case: only the right
                                                                                                                        // empty-background destination navigates here. Any
                                                                                                                        // destination not listed above, and a null
                                                                                                                        // destination, leaves the current screen unchanged.
                                                                                                                        if (currentFragment != null && currentFragment == R.id.navigation_tablet_right_empty_background) {
                                                                                                                            navigateWithDefaultAnimation(
                                                                                                                                navController,
                                                                                                                                R.id.action_navigation_tablet_right_empty_background_to_message,
                                                                                                                                R.id.navigation_message,
                                                                                                                                bundle
                                                                                                                            )
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        navigateWithDefaultAnimation(
                                                                                                                            navController,
                                                                                                                            R.id.action_navigation_explore_to_message,
                                                                                                                            R.id.navigation_message,
                                                                                                                            bundle
                                                                                                                        )
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    navigateWithDefaultAnimation(
                                                                                                                        navController,
                                                                                                                        R.id.action_navigation_economic_calendar_to_message,
                                                                                                                        R.id.navigation_message,
                                                                                                                        bundle
                                                                                                                    )
                                                                                                                }

                                                                                                            } else {
                                                                                                                navigateWithDefaultAnimation(
                                                                                                                    navController,
                                                                                                                    R.id.action_navigation_create_modify_price_alert_to_message,
                                                                                                                    R.id.navigation_message,
                                                                                                                    bundle
                                                                                                                )
                                                                                                            }
                                                                                                        } else {
                                                                                                            navigateWithDefaultAnimation(
                                                                                                                navController,
                                                                                                                R.id.action_navigation_markets_to_message,
                                                                                                                R.id.navigation_message,
                                                                                                                bundle
                                                                                                            )
                                                                                                        }
                                                                                                    } else {
                                                                                                        navigateWithDefaultAnimation(
                                                                                                            navController,
                                                                                                            R.id.action_navigation_instruments_to_message,
                                                                                                            R.id.navigation_message,
                                                                                                            bundle
                                                                                                        )
                                                                                                    }
                                                                                                } else {
                                                                                                    navigateWithDefaultAnimation(
                                                                                                        navController,
                                                                                                        R.id.action_navigation_close_position_order_to_message,
                                                                                                        R.id.navigation_message,
                                                                                                        bundle
                                                                                                    )
                                                                                                }
                                                                                            } else {
                                                                                                navigateWithDefaultAnimation(
                                                                                                    navController,
                                                                                                    R.id.action_navigation_modify_order_to_message,
                                                                                                    R.id.navigation_message,
                                                                                                    bundle
                                                                                                )
                                                                                            }
                                                                                        } else {
                                                                                            navigateWithDefaultAnimation(
                                                                                                navController,
                                                                                                R.id.action_navigation_new_order_to_message,
                                                                                                R.id.navigation_message,
                                                                                                bundle
                                                                                            )
                                                                                        }
                                                                                    } else {
                                                                                        navigateWithDefaultAnimation(
                                                                                            navController,
                                                                                            R.id.action_navigation_account_to_message,
                                                                                            R.id.navigation_message,
                                                                                            bundle
                                                                                        )
                                                                                    }
                                                                                } else {
                                                                                    navigateWithDefaultAnimation(
                                                                                        navController,
                                                                                        R.id.action_navigation_about_us_to_message,
                                                                                        R.id.navigation_message,
                                                                                        bundle
                                                                                    )
                                                                                }
                                                                            } else {
                                                                                navigateWithDefaultAnimation(
                                                                                    navController,
                                                                                    R.id.action_navigation_chat_with_us_to_message,
                                                                                    R.id.navigation_message,
                                                                                    bundle
                                                                                )
                                                                            }
                                                                        } else {
                                                                            navigateWithDefaultAnimation(
                                                                                navController,
                                                                                R.id.action_navigation_call_us_to_message,
                                                                                R.id.navigation_message,
                                                                                bundle
                                                                            )
                                                                        }
                                                                    } else {
                                                                        navigateWithDefaultAnimation(
                                                                            navController,
                                                                            R.id.action_navigation_message_to_message,
                                                                            R.id.navigation_message,
                                                                            bundle
                                                                        )
                                                                    }
                                                                } else {
                                                                    navigateWithDefaultAnimation(
                                                                        navController,
                                                                        R.id.action_navigation_news_to_message,
                                                                        R.id.navigation_message,
                                                                        bundle
                                                                    )
                                                                }
                                                            } else {
                                                                navigateWithDefaultAnimation(
                                                                    navController,
                                                                    R.id.action_navigation_news_story_to_message,
                                                                    R.id.navigation_message,
                                                                    bundle
                                                                )
                                                            }
                                                        } else {
                                                            navigateWithDefaultAnimation(
                                                                navController,
                                                                R.id.action_navigation_trades_to_message,
                                                                R.id.navigation_message,
                                                                bundle
                                                            )
                                                        }
                                                    } else {
                                                        navigateWithDefaultAnimation(
                                                            navController,
                                                            R.id.action_navigation_trading_view_trading_chart_to_message,
                                                            R.id.navigation_message,
                                                            bundle
                                                        )
                                                    }
                                                } else {
                                                    navigateWithDefaultAnimation(
                                                        navController,
                                                        R.id.action_navigation_switch_account_to_message,
                                                        R.id.navigation_message,
                                                        bundle
                                                    )
                                                }
                                            } else {
                                                navigateWithDefaultAnimation(
                                                    navController,
                                                    R.id.action_navigation_settings_notifications_to_message,
                                                    R.id.navigation_message,
                                                    bundle
                                                )
                                            }
                                        } else {
                                            navigateWithDefaultAnimation(
                                                navController,
                                                R.id.action_navigation_settings_order_data_input_to_message,
                                                R.id.navigation_message,
                                                bundle
                                            )
                                        }
                                    } else {
                                        navigateWithDefaultAnimation(
                                            navController,
                                            R.id.action_navigation_settings_appearance_to_message,
                                            R.id.navigation_message,
                                            bundle
                                        )
                                    }
                                } else {
                                    navigateWithDefaultAnimation(
                                        navController,
                                        R.id.action_navigation_settings_to_message,
                                        R.id.navigation_message,
                                        bundle
                                    )
                                }
                            } else {
                                navigateWithDefaultAnimation(
                                    navController,
                                    R.id.action_navigation_messages_to_message,
                                    R.id.navigation_message,
                                    bundle
                                )
                            }
                        } else {
                            // From forgot password, and likewise from create account, login and
                            // landing below, the bundle is not passed. The Message screen
                            // therefore opens with no message ID and no notification flag, even
                            // when messageId was given.
                            navigateWithDefaultAnimation(
                                navController,
                                R.id.action_navigation_forgot_password_to_message,
                                R.id.navigation_message
                            )
                        }
                    } else {
                        navigateWithDefaultAnimation(
                            navController,
                            R.id.action_navigation_create_account_to_message,
                            R.id.navigation_message
                        )
                    }
                } else {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_login_to_message,
                        R.id.navigation_message
                    )
                }
            } else {
                navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_landing_to_message,
                    R.id.navigation_message
                )
            }
            // The record is written whenever navController is non-null, regardless of which branch
            // ran or whether any branch navigated.
            crashManager.setLastNavigateToScreen("MESSAGE")
        }
    }

    /**
     *  Shows the Account screen.
     *
     *  @param navController The current navigation controller.
     */
    fun showAccount(navController: NavController?) {
        // This follows the same structure as showMessage but never passes a bundle. Each level
        // rules out one source screen, and its else branch uses that screen's action to the
        // Account destination. A null controller does nothing.
        if (navController != null) {
            // With a null destination every level below passes and the innermost check fails, so
            // no navigation happens.
            val currentFragment: Int? = navController.currentDestination?.id
            // Screens not listed in this chain fall through to the innermost check and do not
            // navigate. These include the Account screen itself, the settings sub-screens, the
            // trading chart and close-position order.
            if (currentFragment == null || currentFragment != R.id.navigation_landing) {
                if (currentFragment == null || currentFragment != R.id.navigation_login) {
                    if (currentFragment == null || currentFragment != R.id.navigation_create_account) {
                        if (currentFragment == null || currentFragment != R.id.navigation_forgot_password) {
                            // Example: from Trades, the tests for landing through markets pass,
                            // the trades test fails, and action_navigation_trades_to_account runs.
                            if (currentFragment == null || currentFragment != R.id.navigation_markets) {
                                if (currentFragment == null || currentFragment != R.id.navigation_trades) {
                                    if (currentFragment == null || currentFragment != R.id.navigation_explore) {
                                        if (currentFragment == null || currentFragment != R.id.navigation_news) {
                                            if (currentFragment == null || currentFragment != R.id.navigation_news_story) {
                                                if (currentFragment == null || currentFragment != R.id.navigation_messages) {
                                                    if (currentFragment == null || currentFragment != R.id.navigation_message) {
                                                        if (currentFragment == null || currentFragment != R.id.navigation_settings) {
                                                            if (currentFragment == null || currentFragment != R.id.navigation_call_us) {
                                                                if (currentFragment == null || currentFragment != R.id.navigation_chat_with_us) {
                                                                    if (currentFragment == null || currentFragment != R.id.navigation_about_us) {
                                                                        if (currentFragment == null || currentFragment != R.id.navigation_switch_account) {
                                                                            if (currentFragment == null || currentFragment != R.id.navigation_new_order) {
                                                                                if (currentFragment == null || currentFragment != R.id.navigation_modify_order) {
                                                                                    if (currentFragment == null || currentFragment != R.id.navigation_instruments) {
                                                                                        if (currentFragment == null || currentFragment != R.id.navigation_create_modify_price_alert) {
                                                                                            // The left empty-background destination is the
                                                                                            // source here, while showMessage accepts only the
                                                                                            // right one. Each method in this class recognises
                                                                                            // only one of the two empty-background destinations.
                                                                                            if (currentFragment == null || currentFragment != R.id.navigation_tablet_left_empty_background) {
                                                                                                // This is the innermost case: economic calendar is
                                                                                                // the last screen that navigates. A new source must
                                                                                                // be added as a level above this check, or the call
                                                                                                // leaves it unchanged.
                                                                                                if (currentFragment != null && currentFragment == R.id.navigation_economic_calendar) {
                                                                                                    navigateWithDefaultAnimation(
                                                                                                        navController,
                                                                                                        R.id.action_navigation_economic_calendar_to_account,
                                                                                                        R.id.navigation_account
                                                                                                    )
                                                                                                }
                                                                                            } else {
                                                                                                navigateWithDefaultAnimation(
                                                                                                    navController,
                                                                                                    R.id.action_navigation_tablet_left_empty_background_to_account,
                                                                                                    R.id.navigation_account
                                                                                                )
                                                                                            }
                                                                                        } else {
                                                                                            navigateWithDefaultAnimation(
                                                                                                navController,
                                                                                                R.id.action_navigation_create_modify_price_alert_to_account,
                                                                                                R.id.navigation_account
                                                                                            )
                                                                                        }
                                                                                    } else {
                                                                                        navigateWithDefaultAnimation(
                                                                                            navController,
                                                                                            R.id.action_navigation_instruments_to_account,
                                                                                            R.id.navigation_account
                                                                                        )
                                                                                    }
                                                                                } else {
                                                                                    navigateWithDefaultAnimation(
                                                                                        navController,
                                                                                        R.id.action_navigation_modify_order_to_account,
                                                                                        R.id.navigation_account
                                                                                    )
                                                                                }
                                                                            } else {
                                                                                navigateWithDefaultAnimation(
                                                                                    navController,
                                                                                    R.id.action_navigation_new_order_to_account,
                                                                                    R.id.navigation_account
                                                                                )
                                                                            }
                                                                        } else {
                                                                            navigateWithDefaultAnimation(
                                                                                navController,
                                                                                R.id.action_navigation_switch_account_to_account,
                                                                                R.id.navigation_account
                                                                            )
                                                                        }
                                                                    } else {
                                                                        navigateWithDefaultAnimation(
                                                                            navController,
                                                                            R.id.action_navigation_about_us_to_account,
                                                                            R.id.navigation_account
                                                                        )
                                                                    }
                                                                } else {
                                                                    navigateWithDefaultAnimation(
                                                                        navController,
                                                                        R.id.action_navigation_chat_with_us_to_account,
                                                                        R.id.navigation_account
                                                                    )
                                                                }
                                                            } else {
                                                                navigateWithDefaultAnimation(
                                                                    navController,
                                                                    R.id.action_navigation_call_us_to_account,
                                                                    R.id.navigation_account
                                                                )
                                                            }
                                                        } else {
                                                            navigateWithDefaultAnimation(
                                                                navController,
                                                                R.id.action_navigation_settings_to_account,
                                                                R.id.navigation_account
                                                            )
                                                        }
                                                    } else {
                                                        navigateWithDefaultAnimation(
                                                            navController,
                                                            R.id.action_navigation_message_to_account,
                                                            R.id.navigation_account
                                                        )
                                                    }
                                                } else {
                                                    navigateWithDefaultAnimation(
                                                        navController,
                                                        R.id.action_navigation_messages_to_account,
                                                        R.id.navigation_account
                                                    )
                                                }
                                            } else {
                                                navigateWithDefaultAnimation(
                                                    navController,
                                                    R.id.action_navigation_news_story_to_account,
                                                    R.id.navigation_account
                                                )
                                            }
                                        } else {
                                            navigateWithDefaultAnimation(
                                                navController,
                                                R.id.action_navigation_news_to_account,
                                                R.id.navigation_account
                                            )
                                        }
                                    } else {
                                        navigateWithDefaultAnimation(
                                            navController,
                                            R.id.action_navigation_explore_to_account,
                                            R.id.navigation_account
                                        )
                                    }
                                } else {
                                    navigateWithDefaultAnimation(
                                        navController,
                                        R.id.action_navigation_trades_to_account,
                                        R.id.navigation_account
                                    )
                                }
                            } else {
                                navigateWithDefaultAnimation(
                                    navController,
                                    R.id.action_navigation_markets_to_account,
                                    R.id.navigation_account
                                )
                            }
                        } else {
                            navigateWithDefaultAnimation(
                                navController,
                                R.id.action_navigation_forgot_password_to_account,
                                R.id.navigation_account
                            )
                        }
                    } else {
                        navigateWithDefaultAnimation(
                            navController,
                            R.id.action_navigation_create_account_to_account,
                            R.id.navigation_account
                        )
                    }
                } else {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_login_to_account,
                        R.id.navigation_account
                    )
                }
            } else {
                navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_landing_to_account,
                    R.id.navigation_account
                )
            }
            crashManager.setLastNavigateToScreen("MESSAGE")
        }
    }

    //endregion

}
