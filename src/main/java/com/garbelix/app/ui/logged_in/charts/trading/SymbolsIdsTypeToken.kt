/*
 * A Gson TypeToken that keeps the ArrayList<String> generic type for deserializing.
 */
package com.garbelix.app.ui.logged_in.charts.trading

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class SymbolsIdsTypeToken internal constructor() : TypeToken<ArrayList<String>>()
