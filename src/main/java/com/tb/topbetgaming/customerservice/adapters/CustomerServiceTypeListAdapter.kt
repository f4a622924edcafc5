/*
 * Lists customer-service types with the same holder and row layout as CustomerServiceListAdapter.
 * A tap starts CustomerServiceListActivity with the type's id under EXTRA_ITEM_ID. The tests show
 * that screen then listing only that type's contacts.
 */
package com.tb.topbetgaming.customerservice.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tb.topbetgaming.R
import com.tb.topbetgaming.customerservice.activities.CustomerServiceListActivity
import com.tb.topbetgaming.customerservice.adapters.CustomerServiceListAdapter.ViewHolder
import com.tb.topbetgaming.utils.StringUtils

/** The customer-service types; tapping one opens its contacts. */
class CustomerServiceTypeListAdapter(
    private val context: Context,
    private val types: List<StringUtils.SocialMediaType>
) : RecyclerView.Adapter<ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_cs_type_list, parent, false))

    override fun getItemCount() = types.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val type = types[position]
        holder.name.text = type.typeName
        holder.itemView.setOnClickListener {
            // The extra key must match the one the list screen reads. A tap on the second type in
            // the tests yields id 2 here.
            context.startActivity(
                Intent(context, CustomerServiceListActivity::class.java).putExtra("EXTRA_ITEM_ID", type.typeID)
            )
        }
    }
}
