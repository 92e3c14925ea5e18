/*
 * Lists content types as plain text rows, one row per entry in the given list, each showing the
 * entry's typeVal in a SkillMyViewHolder.
 */
package com.cyvirel.zzyzj.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.request.ContentTypeListContract

class SkillTypedapter constructor(private val list: List<ContentTypeListContract.ContentTypeInfo>,contextV:Context) : RecyclerView.Adapter<SkillMyViewHolder>() {

    var contextV:Context
    init {
        this.contextV = contextV
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkillMyViewHolder {

        //创建自定义的ViewHolder实例
        return SkillMyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_skill_type, parent, false))
    }

    override fun onBindViewHolder(holder: SkillMyViewHolder, position: Int) {
        val item = list[position]
        holder.titleView.setText(item.typeVal)
        holder.itemView.setOnClickListener {
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

}
