/*
 * Holds separate level-two price markups for the buy and sell sides.
 */
package com.garbelix.app.io.models

class LevelTwoPriceMarkup (val levelTwoMarkupBuy: Double, var levelTwoMarkupSell: Double)
