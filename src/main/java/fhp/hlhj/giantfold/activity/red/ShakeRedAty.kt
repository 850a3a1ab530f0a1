/*
 * Runs a shake-to-win red packet screen: a phone shake reported by ShakeUtils, or a tap on the
 * image, plays a wobble animation and then requests a packet. A config request sets how many
 * points one shake costs. The user request seeds the local point counter, which each successful
 * shake lowers. The winners list fills from a paged list request and also grows at the top when a
 * matching push event arrives. The enable flag is shared by the tap and shake paths so that only
 * one animation runs at a time.
 */
package fhp.hlhj.giantfold.activity.red

import android.animation.Animator
import android.animation.ObjectAnimator
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager

import com.google.gson.Gson
import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.adapter.ShakeRedListAdp
import fhp.hlhj.giantfold.customView.ShakeRedDialog
import fhp.hlhj.giantfold.event.JpushEvent
import fhp.hlhj.giantfold.interfaces.IConfig
import fhp.hlhj.giantfold.interfaces.IShakeRed
import fhp.hlhj.giantfold.interfaces.IUser
import fhp.hlhj.giantfold.javaBean.ConfigBean
import fhp.hlhj.giantfold.javaBean.JPushBean
import fhp.hlhj.giantfold.javaBean.ShakeRedBean
import fhp.hlhj.giantfold.javaBean.ShakeRedListBean
import fhp.hlhj.giantfold.javaBean.UserInfoBean
import fhp.hlhj.giantfold.presenter.ConfigPresenter
import fhp.hlhj.giantfold.presenter.ShakeRedPresenter
import fhp.hlhj.giantfold.presenter.UserPresenter
import fhp.hlhj.giantfold.utils.MyUtils
import fhp.hlhj.giantfold.utils.ShakeUtils
import kotlinx.android.synthetic.main.activity_shake_red_aty.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShakeRedAty :BaseActivity(),ShakeUtils.OnShakeListener,IShakeRed,IUser,IConfig {
    /**
     * Only a 200 response with the key present sets cutPoint; otherwise it stays 0 and shakes use
     * up no local points. Integer.parseInt throws if the value is not numeric.
     */
    override fun onResp(configBean: ConfigBean) {
        if (configBean.code==200){
            if (configBean.data.shake_one_consume_points!=null){
                cutPoint=Integer.parseInt(configBean.data.shake_one_consume_points)
            }
        }
    }

    override fun getContentId(): Int =R.layout.activity_shake_red_aty
    private lateinit var shakeUtils:ShakeUtils
    private lateinit var shakeRedPresenter:ShakeRedPresenter
    private val datas=ArrayList<ShakeRedListBean.DataBean>()
    private lateinit var adapter:ShakeRedListAdp
    private lateinit var userPresenter:UserPresenter
    private lateinit var configPresenter:ConfigPresenter
    private var cutPoint=0
    override fun initView() {
        configPresenter= ConfigPresenter(this)
        val configHP=HttpParams()
        // The keys are sent as a JSON array string holding one config key.
        configHP.put("keys","[\"shake_one_consume_points\"]")
        configPresenter.getConfig2(configHP)
        // The adapter wraps the same datas list that onListResp and recieveJpush mutate later.
        adapter=ShakeRedListAdp(R.layout.shake_list_item,datas)
         shakeUtils= ShakeUtils(this)
       shakeRedPresenter= ShakeRedPresenter(this)
        userPresenter= UserPresenter(this)
        val pa=HttpParams()
        pa.put("user_id",Contents.userId)
        userPresenter.getUser(pa)
        val params=HttpParams()
        params.put("user_id",Contents.userId)
        // page is declared below but initialized at construction, so it is already 0 here.
        params.put("page",page)
        shakeRedPresenter.shakeRedList(params)
        shakeRedPresenter.setRecycler()

    }

    override fun initListener() {
        btRule.setOnClickListener {

        }
        // Shake events arrive only between onResume and onPause, when ShakeUtils is started and
        // stopped.
        shakeUtils.setOnShakeListener(this)
        btExit.setOnClickListener {
            finish()
        }
        img.setOnClickListener {
         // enable goes back to true at animation end, right after the request is sent, not when
         // the response arrives.
         if (enable== true) {
             enable = false
             // One cycle of the keyframes 0, 30, -30, 0 degrees lasts 500 ms. A repeat count of 2
             // plays it three times, about 1500 ms, before the request.
             val animator = ObjectAnimator.ofFloat(img, "rotation", 0f, 30f, -30f, 0f).setDuration(500)
             animator.setRepeatCount(2)
             // Pivoting at the view's center makes the image wobble in place.
             img.setPivotX((img.width / 2).toFloat())
             img.setPivotY(img.height.toFloat() / 2)
             animator.start()

// 针对动画设置监听
             animator.addListener(object : Animator.AnimatorListener{
                 override fun onAnimationRepeat(animation: Animator?) {

                 }

                 override fun onAnimationEnd(animation: Animator?) {
                     val params=HttpParams()
                     params.put("user_id",Contents.userId)
                    shakeRedPresenter.shakeRed(params)
                     enable=true
                 }

                 override fun onAnimationCancel(animation: Animator?) {
                 }

                 override fun onAnimationStart(animation: Animator?) {
                 }
             })

         }



        }
    }
    override fun onResume() {
        super.onResume()
        shakeUtils.onResume()
    }

    override fun onPause() {
        super.onPause()
        shakeUtils.onPause()
    }
    /**
     * Shared guard for the tap and shake paths.
     */
    var enable  =true
    /**
     * Follows the same steps as the image tap handler.
     */
    override fun onShake() {
        if (enable== true) {
            enable = false
            val animator = ObjectAnimator.ofFloat(img, "rotation", 0f, 30f, -30f, 0f).setDuration(500)
            animator.setRepeatCount(2)
            img.setPivotX((img.width / 2).toFloat())
            img.setPivotY(img.height.toFloat() / 2)
            animator.start()

// 针对动画设置监听
            animator.addListener(object : Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    val params=HttpParams()
                    params.put("user_id",Contents.userId)
                    shakeRedPresenter.shakeRed(params)
                    enable=true
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })

        }

    }

    override fun showLoading() {

    }
    private var page=0
    private var point=0
    /**
     * Only the local counter changes here; the user's points are not fetched again from the
     * server.
     */
    override fun onResp(shakeRedBean: ShakeRedBean) {
        if (shakeRedBean.code==200){
            // Each success costs one shake's points, e.g. 100 - 10 = 90, then 80.
            point-=cutPoint
            // ProgressBar clamps the progress into its 0 to max range, so a negative point shows
            // as empty.
            progressBar.progress = point
            tvProgress.text = point.toString()
            val dialog= ShakeRedDialog(this,shakeRedBean.data.annual_rate)
            dialog.show()
        }else{
            MyUtils.toast(shakeRedBean.msg)
        }
    }

    /**
     * Appends each page to the list, so repeated responses add up rather than replace it.
     */
    override fun onListResp(shakeRedListBean: ShakeRedListBean) {
        if (shakeRedListBean.code==200){
            datas.addAll(shakeRedListBean.data)
            adapter.notifyDataSetChanged()
        }
    }

    override fun setRecycler() {
        listView.layoutManager=LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        listView.adapter=adapter
        listView.itemAnimator=DefaultItemAnimator()
    }
    /**
     * With POSTING delivery, the handler runs on the thread that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun recieveJpush(jpushEvent: JpushEvent){
        var bean=Gson().fromJson(jpushEvent.extraStr,JPushBean::class.java)
        // Only events with this page marker are shown; all others are ignored.
        if (bean.page.equals("yyy")){
            val data=ShakeRedListBean.DataBean()
            data.nick_name=bean.nick_name
            // The push payload has no user name, so the nickname fills both fields.
            data.user_name=bean.nick_name
            data.annual_rate=bean.annual_rate.toString()
            data.savename=bean.savename
            data.savepath=bean.savepath
          // Inserting at index 0 and scrolling there keeps the newest winner visible at the top.
          datas.add(0,data)
            adapter.notifyItemInserted(0)
            listView.scrollToPosition(0)
        }
    }

    /**
     * Seeds the counter that onResp lowers, and the bar shows the same value.
     */
    override fun getUser(userInfoBean: UserInfoBean) {
      if (userInfoBean.code==200){
         point=Integer.parseInt(userInfoBean.data.physical_point)
          progressBar.progress=point
          tvProgress.text=userInfoBean.data.physical_point
      }
    }

}
