/*
 * Holds one content-type row, caching its title TextView so binding skips repeated view lookups.
 */
package com.cyvirel.zzyzj.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvirel.zzyzj.R

class SkillMyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val titleView:TextView = itemView.findViewById<TextView>(R.id.skill_type_view)
}
