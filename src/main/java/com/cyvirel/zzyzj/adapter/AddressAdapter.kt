/*
 * Binds each AddressModel to a row of address_item_layout, showing the name, a masked phone
 * number, the address and the default markers. Tapping the edit icon starts AddressUpdateActivity
 * with the item's id. Tapping anywhere else on the row hands the item to the AddressItemClick
 * passed in, so the hosting screen decides what a selection means.
 */
package com.cyvirel.zzyzj.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.activity.AddressUpdateActivity
import com.cyvirel.zzyzj.core.BaseRecyclerAdapter
import com.cyvirel.zzyzj.core.RecyclerViewHolder
import com.cyvirel.zzyzj.request.AddressListContract.AddressModel
import java.io.Serializable

class AddressAdapter(context: Context, data: List<AddressModel>?, var addressItemClick: AddressItemClick) : BaseRecyclerAdapter<AddressModel>(context, data){

    var context:Context = context



    @SuppressLint("SetTextI18n")
    override fun bindData(holder: RecyclerViewHolder, position: Int, item: AddressModel) {
        // Only the first row shows order_confirm_first_line and hides order_confirm_line, and
        // every other row does the reverse. Both branches set both views because holders are
        // reused across positions.
        if (position == 0) {
            holder.getImageView(R.id.order_confirm_first_line).visibility = View.VISIBLE
            holder.getView(R.id.order_confirm_line).visibility = View.GONE
        } else {
            holder.getImageView(R.id.order_confirm_first_line).visibility = View.GONE
            holder.getView(R.id.order_confirm_line).visibility = View.VISIBLE
        }
        // An addDefault of exactly 1 marks the default address, and any other value hides both
        // markers.
        if (item.addDefault == 1) {
            holder.getImageView(R.id.address_select_sign).visibility = View.VISIBLE
            holder.getTextView(R.id.add_default_view).visibility = View.VISIBLE
        } else {
            holder.getImageView(R.id.address_select_sign).visibility = View.GONE
            holder.getTextView(R.id.add_default_view).visibility = View.GONE
        }
        holder.getTextView(R.id.add_name_view).setText(item.receiveName)
        // Only 11-character numbers are masked; for example, 12345678901 becomes 12****8901. Other
        // lengths and null are shown unchanged.
        if (item.receiveTelephone!=null&&item.receiveTelephone!!.length == 11) {
            try {
                // mask the middle digits of the phone number
                holder.getTextView(R.id.add_phone_view).setText(item.receiveTelephone?.substring(0,2) + "****" + item.receiveTelephone?.substring(item.receiveTelephone!!.length - 4,item.receiveTelephone!!.length))
            } catch (e:Exception) {
                e.printStackTrace()
            }
        } else {
            holder.getTextView(R.id.add_phone_view).setText(item.receiveTelephone)
        }
        holder.getTextView(R.id.add_address_detail_view).setText(item.receiveAddress)
        // Listeners are replaced on each bind, so a recycled row always acts on the item it
        // currently shows.
        holder.getImageView(R.id.address_edit_sign).setOnClickListener {
            val intent = Intent(context,AddressUpdateActivity::class.java)
            intent.putExtra("id",item.id as Serializable)
            context.startActivity(intent)
        }
        holder.itemView.setOnClickListener {
            addressItemClick.addressClick(item)
        }
    }

    override fun getItemLayoutId(viewType: Int): Int {
        return R.layout.address_item_layout
    }
}
