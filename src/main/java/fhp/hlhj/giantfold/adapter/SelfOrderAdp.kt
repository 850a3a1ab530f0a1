/*
 * Binds each order record to a list row, filling in its name, amount, status badge, platform icon,
 * action button and thumbnail. convert runs once per row on a recycled view, so the status branch
 * sets the badge background, text and visibility in both of its cases. For orders whose
 * fanpai_status is "0", the button opens a FlipDialog that gets this adapter as its OnFinishFlip
 * callback. When the flip finishes, onfinish rebinds every row from the current list.
 */
package fhp.hlhj.giantfold.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.customView.FlipDialog
import fhp.hlhj.giantfold.customView.ShareDialog
import fhp.hlhj.giantfold.javaBean.SelfOrderBean
import fhp.hlhj.giantfold.network.Urls

class SelfOrderAdp(layoutId: Int, datas: List<SelfOrderBean.DataBean>) :
        BaseQuickAdapter<SelfOrderBean.DataBean, BaseViewHolder>(layoutId, datas),
FlipDialog.OnFinishFlip{
    override fun convert(helper: BaseViewHolder, item: SelfOrderBean.DataBean?) {

        if (item?.product_name != null){
            helper.setText(R.id.itemName,item?.product_name)
        }
        if (item?.actual_amount !=null){
            // The amount goes into two views: with a label prefix in actual_price, and as the bare
            // value in itemPrice.
            helper?.setText(R.id.actual_price,"订单金额"+item?.actual_amount)
            helper.setText(R.id.itemPrice,item?.actual_amount)
        }
        if (item?.clear_time!= null) {

        }
        val tittle: TextView = helper!!.getView(R.id.itemName)
        //用透明的“缩进”两个字占位，实现首行缩进
        val builder = SpannableStringBuilder("缩进" + tittle.text)
        val colorSpan = ForegroundColorSpan(Color.TRANSPARENT)
        // The span covers indices 0 to 2, which are exactly the two prefix characters. For
        // example, a name "abc" becomes a five-character text whose first two characters are drawn
        // transparent, so "abc" appears indented. INCLUSIVE_EXCLUSIVE means text inserted at the
        // start would also be transparent.
        builder.setSpan(colorSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tittle.text = builder
        val btNext:ImageView = helper!!.getView(R.id.buttonNext)

        // String?.equals returns false for a null status, so only the exact value "4" takes the
        // expired branch. The expired branch shows a gray badge and hides itemYJ, itemYGKF and
        // itemPrice. Every other status, including null, takes the green, visible branch.
        if (item?.status.equals("4")){
            helper?.setBackgroundRes(R.id.itemStatus,R.drawable.gray_border)
            helper?.setVisible(R.id.itemYJ,false)
            helper?.setVisible(R.id.itemYGKF,false)
            helper?.setText(R.id.itemStatus,"已失效")
            helper?.setVisible(R.id.itemPrice,false)
        }else{
            helper?.setBackgroundRes(R.id.itemStatus,R.drawable.green_border)
            helper?.setVisible(R.id.itemYJ,true)
            helper?.setVisible(R.id.itemYGKF,true)
            helper?.setText(R.id.itemStatus,"已存入")
            helper?.setVisible(R.id.itemPrice,true)

        }
        // b_type picks the platform icon. For "taobao", the type field further chooses between the
        // "0" and "1" icons. A branch that calls nothing leaves imgType as it is.
        when(item?.b_type){
        ("wldd")->{
            helper?.setImageResource(R.id.imgType,R.mipmap.quanbudingdan_taobao)
        }
        ("taobao")->{
            if (item?.type == "0"){
                helper?.setImageResource(R.id.imgType,R.mipmap.quanbudingdan_taobao)

            }else if(item?.type == "1"){
                helper?.setImageResource(R.id.imgType,R.mipmap.ic_tianmao)

            }
        }
        ("xrhb")->{
            //新人红包

        }
        ("xp")->{
            //小票
            helper?.setImageResource(R.id.imgType,R.mipmap.xiaopiao)

        }
        ("jd")->{
           helper?.setImageResource(R.id.imgType,R.mipmap.ic_fp_jd)

        }
        ("fy")->{

        }

        }

        // When fanpai_status is "0", the button opens FlipDialog for this order, with this adapter
        // as the finish callback. When it is "1", the button opens ShareDialog. Expired orders get
        // a different button image in both cases. Any other status gets the layout's image and no
        // action, also on a recycled row.
        when(item?.fanpai_status){
            ("0")->{
                btNext.setOnClickListener{
                    // The click lambda captures this row's item, so the dialog receives the id of
                    // the order that was bound when the listener was set.
                    val dialog = FlipDialog(mContext,item!!.id,this)
                    dialog.show()
                }

                if (item?.status == "4"){
                    btNext.setImageResource(R.mipmap.bangzhuzx_gd)
                }else{
                    btNext.setImageResource(R.mipmap.wodedingdan_fanpai_fp)

                }

            }
            ("1")->{
                if (item?.status == "4"){
                    btNext.setImageResource(R.mipmap.bangzhuzx_gd)
                }else{
                    btNext.setImageResource(R.mipmap.wo_quanbudingdan_fanpai)

                }
                btNext.setOnClickListener{
                    ShareDialog(mContext,item!!.id).show()
                }
            }
            else->{
                btNext.setOnClickListener(null)
                btNext.setImageResource(R.mipmap.wodedingdan_fanpai_fp)
            }
        }
        // The thumbnail source is chosen in order. A product named exactly "新人红包" gets a bundled
        // mipmap. A b_type of "xp" loads baseUrl + savepath + savename. Anything else loads
        // product_pic_url.
        if (item?.product_name.equals("新人红包")){

            Glide.with(mContext).load(R.mipmap.nianhuashouyi_hb).asBitmap().dontAnimate().into(helper!!.getView(R.id.icon) as ImageView)
        }else{
            if (item?.b_type?.equals("xp")!!){
                Glide.with(mContext).load(Urls.baseUrl +item?.savepath+item?.savename).asBitmap().dontAnimate().into(helper!!.getView(R.id.icon) as ImageView)

            }else{
                if(item?.product_pic_url!!.startsWith("http")){
                    Glide.with(mContext).load(item?.product_pic_url).asBitmap().dontAnimate().into(helper!!.getView(R.id.icon) as ImageView)

                }else {
                    Glide.with(mContext).load("http://"+ item?.product_pic_url).asBitmap().dontAnimate().into(helper!!.getView(R.id.icon) as ImageView)
                }
            }
        }

    }


    /**
     * FlipDialog calls this when a flip finishes. It rebinds all visible rows, so button images
     * and listeners are rebuilt from the list's current state.
     */
    override fun onfinish() {
        this.notifyDataSetChanged()
    }



}
