/*
 * Binds each entry of a list to a row showing its annual rate as a percentage with two decimals,
 * its nickname, and a circular portrait. Glide loads the portrait from baseUrl, a slash, savepath
 * and savename joined together.
 */
package fhp.hlhj.giantfold.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import de.hdodenhof.circleimageview.CircleImageView

import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.javaBean.ShakeRedListBean
import fhp.hlhj.giantfold.network.Urls
import fhp.hlhj.giantfold.utils.MyUtils

class ShakeRedListAdp(private val layoutId:Int, private val datas:ArrayList<ShakeRedListBean.DataBean>) : BaseQuickAdapter<ShakeRedListBean.DataBean, BaseViewHolder>(layoutId,datas){



    override fun convert(helper: BaseViewHolder?, item: ShakeRedListBean.DataBean?) {
        helper?.setText(R.id.redState,MyUtils.formatDouble(item?.annual_rate!!.toDouble(),2)+"%")
        var v = helper?.getView<CircleImageView>(R.id.itemPortrait)
        helper?.setText(R.id.itemName,item?.nick_name)
        Glide.with(mContext).load(Urls.baseUrl+"/"+item?.savepath + item?.savename).dontAnimate().into(v)

    }

}
