package com.zenrarel.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrarel.R
import com.zenrarel.models.TestModel
import java.util.ArrayList

// AdapterForList
// 1. Adapter class is keyed from RecyclerView.Adapter<RecyclerView.ViewHolder>
// 2. Pass the List of data, Context and listener functions in Adapter contructor
// 3. Create ViewHolder class

class TestListAdapter(

    var listDummyData: ArrayList<TestModel>,
    val mContext: Context,
    val listener: (TestModel, Int) -> Unit

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_NORMAL = 0x1

        const val TYPE_LOADING = 0x2

        const val TYPE_MESSAGE = 0x3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {

            TYPE_NORMAL -> {

                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_item, parent, false)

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

        return listDummyData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is LoadingLayout) {

            // The marker item is read here too, so it must be in the list at this position.
            val currentItem = listDummyData[position]
            holder.bind(currentItem, mContext, listener)

        } else if (holder is DefaultViewHOlder) {

            val currentItem = listDummyData[position]
            holder.bind(currentItem, mContext, listener)
        }
    }

    // FUNCTION TO UPDATE LIST
    fun updateList(list: ArrayList<TestModel>) {
        listDummyData = list
        notifyDataSetChanged()
    }

    // To set type for each list item
    override fun getItemViewType(position: Int): Int {

        // Only the string "2" marks a loading row. Kotlin == on strings is equals and is
        // null-safe, so a null viewType gives TYPE_NORMAL.
        return if (listDummyData[position].viewType == "2") {
            TYPE_LOADING
        } else TYPE_NORMAL
    }

    // show or hide the loading item at the bottom of the list
    fun showLoading(stat: Boolean) {

        // This marker item is appended at the end, so the loading row sits at the bottom. The
        // adapter holds the caller's list, so the caller's list gains the marker too.
        val testModel = TestModel()
        testModel.viewType = "2"

        if (stat) {

            listDummyData.add(testModel)
            // The count changes here, so RecyclerView must be told before it reads size or binds
            // again.
            notifyDataSetChanged()

        } else {

            // This deletes the first element that equals this new instance, so hiding the row
            // depends on how TestModel defines equality.
            listDummyData.remove(testModel)
            notifyDataSetChanged()
        }
    }

    // ViewHolder
    // listener is passed from adapter contructor to viewHolder
    // from viewholder, it is sent to activity/fragment using onClick on particular item, with 0 as the position argument
    inner class DefaultViewHOlder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(
            testModel: TestModel,
            mContext: Context,
            listener: (TestModel, Int) -> Unit
        ) = with(itemView) {

            // Set data
            itemView.findViewById<TextView>(R.id.tvItem1).text = testModel.data

            setOnClickListener {

                listener(testModel, 0)
            }

        }
    }

    inner class LoadingLayout(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(
            item: TestModel,
            mContext: Context,
            listener: (TestModel, Int) -> Unit
        ) = with(itemView) {

            // Nothing here. show loading only
        }
    }
}
