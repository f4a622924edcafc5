/*
 * Binds social-media items to rows inflated from item_view_cs_type_list and shows each item's
 * name. A tap hands the item's url to the system as an ACTION_VIEW intent, so whichever app
 * handles that address opens it. Each bind replaces the row's click listener, so a recycled holder
 * always opens the url of the item it now shows.
 */
package com.tb.topbetgaming.customerservice.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tb.topbetgaming.R
import com.tb.topbetgaming.utils.StringUtils

/** One type's contacts; tapping one opens its url. */
class CustomerServiceListAdapter(
    private val context: Context,
    private val items: List<StringUtils.SocialMediaItem>
) : RecyclerView.Adapter<CustomerServiceListAdapter.ViewHolder>() {
    /**
     * CustomerServiceTypeListAdapter reuses this holder too, so the row layout must keep a
     * textViewName view.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.textViewName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_cs_type_list, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        holder.itemView.setOnClickListener {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.url)))
        }
    }
}
