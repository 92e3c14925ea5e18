/*
 * Holds the image, download icon and title views of one picture row, looked up once when the
 * holder is created instead of on every bind.
 */
package com.cyvirel.zzyzj.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvirel.zzyzj.R

class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imgView: ImageView = itemView.findViewById(R.id.gc_img_view)
    val downView: ImageView = itemView.findViewById(R.id.down_img_view)
    val titleView: TextView= itemView.findViewById(R.id.item_img_title_view)
}
