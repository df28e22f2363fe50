/*
 * Reuses ChatWithUsFragment as is under this name and adds no members of its own.
 */
package com.garbelix.app.ui.logged_out.empty

import com.garbelix.app.ui.logged_in.account.chat_with_us.ChatWithUsFragment

class TabletRightEmptyBackgroundFragment : ChatWithUsFragment()
