package fhp.hlhj.giantfold.customView

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.javaBean.TittleBean
import fhp.hlhj.giantfold.network.Urls

/**
 * The category grid of the online shopping page: each cell the category's icon and name.
 */
class TittleGridAdp(private val context: Context, private val datas: ArrayList<TittleBean.DataBean>) : BaseAdapter() {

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
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.tittle_grid_item, parent, false)
        val data = datas[position]
        // As in LocalTittleGridAdp: base URL, save path and file name joined without separators.
        Glide.with(context).load(Urls.baseUrl + data.savepath + data.savename).asBitmap()
                .into(view.findViewById<ImageView>(R.id.icon))
        view.findViewById<TextView>(R.id.tittle).text = data.name
        return view
    }
}
