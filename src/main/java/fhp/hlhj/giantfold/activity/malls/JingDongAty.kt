/*
 * Builds a two-column product grid whose header view holds a GridView, and hands one shared list
 * of strings to both adapters. initView creates the adapters and attaches the header. initData
 * adds eight placeholder entries and refreshes both adapters, and initListener wires the exit
 * button found in that header. Both of these later methods need the lateinit fields that initView
 * assigns, so it must run before them.
 */
package fhp.hlhj.giantfold.activity.malls

import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.GridView
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.adapter.TabBaoHeaderGridViewAdp

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_jing_dong_aty.*

class JingDongAty : BaseActivity() {
    override fun getContentId(): Int {
        return R.layout.activity_jing_dong_aty
    }

    private var datas = ArrayList<String>()
    private lateinit var adapter: BaseQuickAdapter<String,BaseViewHolder>

private lateinit var headView:View

    private lateinit var gridViewAdp: TabBaoHeaderGridViewAdp

    override fun initView() {

        var manager=GridLayoutManager(this,2)
        recyclerview.layoutManager=manager

         adapter=object :BaseQuickAdapter<String,BaseViewHolder>(R.layout.tabbao_item, datas) {
            override fun convert(helper: BaseViewHolder?, item: String?) {

                 // The item is ignored, so every row shows the same fixed price text.
                 helper?.setText(R.id.itemPrice,"10.00")

            }


        }

        recyclerview.adapter=adapter
        headView=LayoutInflater.from(this).inflate(R.layout.jingdong_header,null)

        gridViewAdp=TabBaoHeaderGridViewAdp(this,datas)
        var gridV=headView.findViewById<GridView>(R.id.gridView)

        gridV.adapter=gridViewAdp
        adapter.addHeaderView(headView)

    }

    override fun initData() {

        // Adds the strings "1" through "8", an inclusive range of eight items.
        for(i in 1..8){

            datas.add(i.toString())
        }

        adapter.notifyDataSetChanged()
        gridViewAdp.notifyDataSetChanged()

    }

    override fun initListener() {


        headView.findViewById<ImageView>(R.id.btExit).setOnClickListener {

            finish()

        }


    }


}
