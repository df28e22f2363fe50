/*
 * Builds the fixed chart configuration that is sent to the page as JSON. Gson takes
 * ConfigurationData's property names as the JSON keys, which is why they use snake_case. Every
 * read of defaultConfig serializes a new instance with these defaults.
 */
package com.garbelix.app.ui.logged_in.charts.classic.response

import com.google.gson.Gson

object TradingViewApiConfigResponse {

    class ConfigurationData {
        var supports_search = true
        var supports_group_request = false
        var supports_marks = false
        var supports_timescale_marks = false
        var supports_time = true
        var supported_resolutions =
            listOf("1", "5", "15", "30", "60", "240", "1D", "1W", "1M")
        var currency_codes = listOf("USD", "EUR", "GBP", "CHF", "JPY", "BGN")
        var symbols_types = listOf<String>()
        var exchanges = listOf<String>()
        /**
         * Gson writes a plain Any() instance as an empty JSON object {}.
         */
        var symbols_grouping = Any()
        var units = Units(
            Units.Element(
                "kg",
                "kg",
                "Kilograms"
            ),
            Units.Element(
                "lb",
                "lb",
                "Pounds"
            )
        )

        /**
         * Only the weight field is serialized, because the vararg parameter is not stored. The
         * default instance gives {"weight":[{"id":"kg",...},{"id":"lb",...}]}.
         */
        class Units(vararg elements: Element) {
            var weight: MutableList<Element> = ArrayList()

            class Element(id: String, name: String, description: String) {
                var id: String
                var name: String
                var description: String

                init {
                    this.id = id
                    this.name = name
                    this.description = description
                }
            }

            init {
                // With no elements given, weight stays an empty list.
                if (elements.isNotEmpty()) {
                    weight.addAll(elements.asList())
                }
            }
        }

    }

    val defaultConfig: String
        get() = Gson().toJson(ConfigurationData())
}
