/*
 * Holds mutable ask and bid markup values as plain integers.
 */
package com.garbelix.app.io.models

class PriceMarkup(var markupAsk: Int, var markupBid: Int)
