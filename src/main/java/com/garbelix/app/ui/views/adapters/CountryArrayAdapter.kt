/*
 * Dropdown adapter that shows a flag and a name for each country and filters by a substring of the
 * name. performFiltering scans fullList on Filter's worker thread and hands the matches to
 * publishResults. publishResults refills the shared list on the UI thread and notifies the view.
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

class CountryArrayAdapter(
        context: Context,
        countries: MutableList<Country>
) : BaseDropdownAdapter<Country>(context, countries, R.layout.list_item_country) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var convert = convertView
        // Reuses a recycled row when given one; otherwise it inflates the country row layout
        // without attaching it, with the parent only supplying layout params.
        if (convertView == null) {
            convert = LayoutInflater.from(
                    context
            ).inflate(R.layout.list_item_country, parent, false)
        }
        convert?.apply {
            val flagImageView = findViewById<AppCompatImageView>(R.id.flag_ImageView)
            val fontTextView = findViewById<FontTextView>(R.id.country_TextView)

            val country = getItem(position)

            country?.apply {
                flagImageView.setImageResource(country.flagPath)
                fontTextView.setText(country.name)

            }
        }
        return convert!!
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Text put into the input when a suggestion is picked: the country name.
             */
            override fun convertResultToString(resultValue: Any): String {
                return (resultValue as Country).toString()
            }

            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val results = FilterResults()
                val suggestions: MutableList<Country> = ArrayList()
                // Case-insensitive substring match on the name, so typing "an" keeps "France" and
                // "Andorra"; an empty query keeps every country.
                if (constraint.toString().isNotNullAndEmpty()) {
                    for (country in fullList) {
                        if (country.toString()
                                .lowercase(Locale.getDefault())
                                .contains(
                                        constraint.toString().lowercase(Locale.getDefault())
                                )
                        ) {
                            suggestions.add(country)
                        }
                    }
                } else {
                    suggestions.addAll(fullList)
                }
                results.values = suggestions
                results.count = suggestions.size
                return results
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                // The list is the ArrayAdapter's backing list, so clearing and refilling it
                // changes what getCount and getItem return.
                list.clear()
                if (results.count > 0) {
                    for (`object` in results.values as List<*>) {
                        if (`object` is Country) {
                            list.add(`object`)
                        }
                    }
                    notifyDataSetChanged()
                } else {
                    // No match falls back to the full list rather than an empty dropdown, and the
                    // data set is marked invalid.
                    list.addAll(fullList)
                    notifyDataSetInvalidated()
                }
            }
        }
    }
}
