package com.zenrarel.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrarel.R
import com.zenrarel.models.Nutrients
import com.zenrarel.utils.changeBgColor
import java.util.ArrayList

// AdapterForList
// 1. Adapter class is keyed from RecyclerView.Adapter<RecyclerView.ViewHolder>
// 2. Pass the List of data, Context and listener functions in Adapter contructor
// 3. Create ViewHolder class

class NutrientsAdapter(

    var listNutrients: ArrayList<Nutrients>,
    val mContext: Context,
    val listener: (Nutrients, Int) -> Unit

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These ids are returned by getItemViewType and matched in onCreateViewHolder, so each must
     * stay distinct.
     */
    companion object {
        const val TYPE_NORMAL = 0x1

        const val TYPE_LOADING = 0x2

        const val TYPE_MESSAGE = 0x3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Any type other than TYPE_NORMAL, including TYPE_LOADING and TYPE_MESSAGE, gets the
        // loading layout.
        return when (viewType) {

            TYPE_NORMAL -> {

                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_item_nutrients, parent, false)

                DefaultViewHOlder(view)
            }

            else -> {

                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.loading_layout, parent, false)
                LoadingLayout(view)
            }
        }

    }

    override fun getItemCount(): Int {

        return listNutrients.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Both branches read listNutrients[position], so position must stay below getItemCount,
        // which holds only while the list is not changed without a notify.
        if (holder is LoadingLayout) {

            val currentItem = listNutrients[position]
            holder.bind(currentItem, mContext, listener)

        } else if (holder is DefaultViewHOlder) {

            val currentItem = listNutrients[position]
            holder.bind(currentItem, position, mContext, listener)
        }
    }

    // FUNCTION TO UPDATE LIST
    fun updateList(list: ArrayList<Nutrients>) {

        // The adapter keeps the caller's list itself, so later changes the caller makes to it show
        // up only after another notify.
        listNutrients = list
        // The whole list was swapped with no per-item diff, so every row is rebound.
        notifyDataSetChanged()
    }

    // Every item in this list uses the normal type
    override fun getItemViewType(position: Int): Int {

        return TYPE_NORMAL
    }

    // Loading item isn't used in this list
    fun showLoading(stat: Boolean) {
    }

    // ViewHolder
    // listener is passed from adapter contructor to viewHolder
    // from viewholder, it is sent to activity/fragment using onClick on particular item, with 0 as the position argument
    inner class DefaultViewHOlder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(

            nutrients: Nutrients,
            position: Int,
            mContext: Context,
            listener: (Nutrients, Int) -> Unit

        ) = with(itemView) {

            // Rows are recycled, so both branches set a colour on every bind and a reused view
            // never keeps the previous row's shade. Positions 0, 2 and 4 get shade 01, and
            // positions 1 and 3 get shade 02.
            if (position % 2 == 0)
                changeBgColor(itemView, R.color.color_list_shade_01, mContext)
            else
                changeBgColor(itemView, R.color.color_list_shade_02, mContext)

            // Set data
            itemView.findViewById<TextView>(R.id.tvNutrient).text = nutrients.name
            itemView.findViewById<TextView>(R.id.tvNutriValue).text = nutrients.amount

            setOnClickListener {

                listener(nutrients, 0)
            }

        }
    }

    inner class LoadingLayout(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(
            item: Nutrients,
            mContext: Context,
            listener: (Nutrients, Int) -> Unit
        ) = with(itemView) {

            // Nothing here. show loading only
        }
    }
}
