/*
 * Feeds a Spinner or other AdapterView from listServing, showing each Serving's portionName as the
 * text of a row inflated from spinner_layout_item_serving. Rows are recycled: a newly inflated row
 * gets an ItemHolder stored in its tag, and a reused row gets that holder back from its tag, so
 * findViewById runs once per row.
 */
package com.zenrarel.adapters.spinner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.zenrarel.R
import com.zenrarel.models.Serving

class SpinnerAdapterPortion(
    val context: Context,
    var listServing: ArrayList<Serving>
) : BaseAdapter() {
    private class ItemHolder(row: View?) {
        val tvPortionName: TextView

        init {
            tvPortionName = row?.findViewById<View>(R.id.tvPortionName) as TextView
        }
    }

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ItemHolder
        if (convertView == null) {
            view = inflater.inflate(R.layout.spinner_layout_item_serving, parent, false)
            holder = ItemHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ItemHolder
        }
        // If portionName is null, toString shows it as the text null.
        holder.tvPortionName.text = listServing[position].portionName.toString()
        return view
    }

    override fun getItem(position: Int): Any {
        return listServing[position]
    }

    /**
     * The position itself serves as the id, so an id follows the slot, not the Serving, when
     * listServing changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return listServing.size
    }
}
