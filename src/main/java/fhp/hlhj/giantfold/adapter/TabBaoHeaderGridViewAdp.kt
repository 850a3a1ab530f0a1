package fhp.hlhj.giantfold.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import fhp.hlhj.giantfold.R

/**
 * The category grid in the header of the Taobao and JD demo screens; each entry is a plain
 * string shown under the placeholder icon.
 */
class TabBaoHeaderGridViewAdp(private val context: Context, private val datas: List<String>) : BaseAdapter() {

    override fun getItem(position: Int): Any {
        return datas[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return datas.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.tabbao_header_item, parent, false)
        view.findViewById<TextView>(R.id.title).text = datas[position]
        return view
    }
}
