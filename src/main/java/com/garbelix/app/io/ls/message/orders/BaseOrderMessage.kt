/*
 * Groups order request messages under one type, adding nothing to LightStreamerMessage.
 */
package com.garbelix.app.io.ls.message.orders

import com.garbelix.app.io.ls.message.base.LightStreamerMessage

abstract class BaseOrderMessage : LightStreamerMessage()
