/*
 * Dropdown adapter that shows a flag and a code for each entry and filters by a substring of the
 * code. The Filter reads fullList on its worker thread, and publishResults refills the shared list
 * on the UI thread before notifying the view. It mirrors the country adapter but matches on the
 * code.
 */
package com.garbelix.app.ui.views.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import androidx.appcompat.widget.AppCompatImageView
import com.garbelix.app.R
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.ui.views.FontTextView
import java.util.Locale

class CountryCodeArrayAdapter(
        context: Context,
        countriesCodes: MutableList<CountryCode>
) : BaseDropdownAdapter<CountryCode>(
        context, countriesCodes, R.layout.list_item_country_code
) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convert = convertView
        // Inflates a fresh row only when no recycled view is passed in.
        if (convertView == null) {
            convert = LayoutInflater.from(
                    context
            ).inflate(R.layout.list_item_country_code, parent, false)
        }
        convert?.apply {
            val flagImageView = findViewById<AppCompatImageView>(R.id.flag_ImageView)
            val fontTextView = findViewById<FontTextView>(R.id.countryCode_TextView)

            val countryCode = getItem(position)

            countryCode?.apply {
                flagImageView.setImageResource(countryCode.flagPath)
                fontTextView.setText(countryCode.code)
            }
        }
        return convert!!
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Picking a suggestion puts its toString text, built from the code, into the input.
             */
            override fun convertResultToString(resultValue: Any): String {
                return (resultValue as CountryCode).toString()
            }

            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val results = FilterResults()
                val suggestions: MutableList<CountryCode> = ArrayList()
                // An empty query returns every entry, including entries with empty codes.
                if (constraint.toString().isNotNullAndEmpty()) {
                    for (code in fullList) {
                        // Case-insensitive substring match that also requires non-empty code text,
                        // so blank codes never match a typed query: "4" keeps "44" and "49" but
                        // not an entry whose code text is empty.
                        if (code.toString().lowercase(Locale.getDefault())
                                        .contains(
                                                constraint.toString().lowercase(Locale.getDefault())
                                        ) && code.toString().isNotNullAndEmpty()) suggestions.add(code)
                    }
                } else suggestions.addAll(fullList)
                results.values = suggestions
                results.count = suggestions.size
                return results
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                // Clears the ArrayAdapter's backing list so that only this query's results remain.
                list.clear()
                if (results.count > 0) {
                    for (`object` in results.values as List<*>) {
                        if (`object` is CountryCode) {
                            list.add(`object`)
                        }
                    }
                    notifyDataSetChanged()
                } else {
                    // With zero matches the full list is restored instead of showing nothing.
                    list.addAll(fullList)
                    notifyDataSetInvalidated()
                }
            }
        }
    }
}
