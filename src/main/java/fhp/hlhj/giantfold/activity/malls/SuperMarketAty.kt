/*
 * Runs a store screen with one goods page per category and a banner ad. initView asks
 * SuperMarketPresenter for categories and AdvPresenter for ads with block 9, and the presenters
 * answer through the ISuperMarkt and IAdv callbacks. getTypes builds one AllGoodsFgm per category,
 * puts them in the ViewPager and binds both tab strips to it. getADV loads the first ad's image
 * into the header and may make it clickable. The listeners set in initListener show the second tab
 * strip once the scroll view passes the first one, and they ask the current page's fragment for
 * its next page when a drag reaches the bottom.
 */
package fhp.hlhj.giantfold.activity.malls

import android.annotation.TargetApi
import android.content.Intent
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.View

import com.bumptech.glide.Glide
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.activity.message.MessageDetailAty
import fhp.hlhj.giantfold.adapter.ViewPagerAdp
import fhp.hlhj.giantfold.fragment.AllGoodsFgm
import fhp.hlhj.giantfold.interfaces.IAdv
import fhp.hlhj.giantfold.interfaces.ISuperMarkt
import fhp.hlhj.giantfold.javaBean.AdvBean
import fhp.hlhj.giantfold.javaBean.ErroBean
import fhp.hlhj.giantfold.javaBean.TypesBean
import fhp.hlhj.giantfold.network.Urls
import fhp.hlhj.giantfold.presenter.AdvPresenter
import fhp.hlhj.giantfold.presenter.SuperMarketPresenter
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.MyUtils
import kotlinx.android.synthetic.main.activity_super_market_aty.*

class SuperMarketAty : BaseActivity(), ISuperMarkt, IAdv {

    override fun getContentId(): Int {
        return R.layout.activity_super_market_aty
    }


    // Chooses which tab strip's horizontal scroll gets copied to the other one; nothing in this
    // class changes it from true.
    private var up = true

    private lateinit var superMaketPresenter: SuperMarketPresenter
    private lateinit var advPresenter: AdvPresenter
    // Category names in server order; index i is the tab title for fragments[i].
    private lateinit var datas: Array<String?>
    // Filled only in getTypes; until then it is empty, so the touch handler's lookup throws and
    // its catch swallows the error.
    private var fragments = java.util.ArrayList<Fragment>()
    private lateinit var pageAdpter: ViewPagerAdp


    override fun initView() {
        superMaketPresenter = SuperMarketPresenter(this)
        superMaketPresenter.getTypes()
        //广告
        advPresenter = AdvPresenter(this)
        val advpre = HttpParams()
        advpre.put("block", 9)
        advPresenter.getAdv(advpre)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun getTypes(typesBean: TypesBean) {
        // Sized to the category count; slots start as null and the loop fills each one with a
        // classname.
        datas = Array(typesBean.data.size) { i: Int -> null }
        for (i in typesBean.data.indices) {
            val cate = typesBean.data[i]
            LogUtil.log("获得类型有" + cate.classname)
            datas[i] = cate.classname
        }

        for (i in datas.indices) {
            // The category's index is passed along with it, so fragment i matches tab i.
            val fgm = AllGoodsFgm.newInstece(typesBean.data[i], i)
            fragments.add(fgm)
        }
        pageAdpter = ViewPagerAdp(getSupportFragmentManager(), fragments)
        viewPager.setAdapter(pageAdpter)
        // Keeps one page on each side of the current one alive, so nearby fragments are not
        // rebuilt when paging.
        viewPager.setOffscreenPageLimit(1)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(arg0: Int) {}

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}

            override fun onPageSelected(arg0: Int) {
                // Passes the new page index so the pager can match its height to that page inside
                // the outer scroll view.
                viewPager.resetHeight(arg0)
            }
        })
        //两个标签栏的左右滑动互相同步
        tabLayout.setOnScrollChangeListener { view, i, i2, i3, i4 ->
            //判断是人为滑动 还是 手指带动
            if (up)
                // i is the new scrollX, so tabLayout2 moves to the same horizontal offset as
                // tabLayout.
                tabLayout2.smoothScrollTo(i, 0)
        }
        tabLayout2.setOnScrollChangeListener { view, i, i2, i3, i4 ->
            //判断是人为滑动 还是 手指带动
            if (!up)
                tabLayout.smoothScrollTo(i, 0)
        }

        //屏幕最上边左右适配器
        tabLayout.setViewPager(viewPager, datas)
        //滑动后出现的最上边左右适配器
        tabLayout2.setViewPager(viewPager, datas)
    }

    override fun showLoading() {
        LogUtil.log("开始获得类型")
    }

    override fun onError(erro: ErroBean) {
        LogUtil.log("错误信息" + erro.error.message.toString())
    }

    // View.setOnScrollChangeListener used below exists only from API 23.
    @TargetApi(Build.VERSION_CODES.M)
    override fun initListener() {
        btSearch.setOnClickListener {
            //到搜索页面
            startActivity(Intent(this, SearchGoodAty::class.java))
        }
        btExit.setOnClickListener {
            finish()
        }
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {

            }

            override fun onTabReselect(position: Int) {

            }
        })
        //当ScrollView滑动超过  TablyoutLayout的时候  复制一份放到上边显示 并且监听手势事件
        scrollView.setOnScrollChangeListener { view, i, i2, i3, i4 ->
            if (i2 >= tabLayout.getTop()) {
                //显示
                tabLayout2.visibility = View.VISIBLE
            } else {
                //隐藏
                tabLayout2.visibility = View.GONE
            }
        }
        //监听ScrollView 滑动位置 跟手势动作
        scrollView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.getAction()) {
                    MotionEvent.ACTION_MOVE//滑动事件
                    -> {
                        // 滚动视图到顶部
                        if (scrollView.getScrollY() <= 0) {
                            println("已经滑动到屏幕顶部")
                        }
                        // Bottom check: the content height must not exceed scrollY plus viewport
                        // height, e.g. 3000 <= 2200 + 800 counts as reaching the bottom.
                        val scrollViewMeasuredHeight = scrollView.getChildAt(0).getMeasuredHeight()
                        val scrollY = scrollView.getScrollY()
                        val height = scrollView.getHeight()
                        // 滚动视图到底部
                        if (scrollViewMeasuredHeight <= scrollY + height) {
                            println("已经滑动到底部")
                            println("measuredHeight=" + scrollViewMeasuredHeight + " scrollY= " + scrollY + " height= " + height)
                            val string = StringBuilder()

                            try {
                                // Picks the fragment behind the visible page so only that category
                                // loads more goods.
                                val fgm = fragments.get(viewPager.currentItem) as AllGoodsFgm
                                fgm.nextPage()
                            } catch (e: Exception) {
                            }


                        }
                    }
                }
                // Returning false lets the ScrollView still handle the event and scroll.
                return false
            }
        })
    }

    override fun getADV(advBean: AdvBean) {
        // Only the first ad is used, and only for a 200 response with at least one entry.
        if (advBean.code == 200 && advBean.data.size > 0) {
            Glide.with(this)
                    .load(Urls.baseUrl + advBean.data.get(0).adv_img)
                    .asBitmap()
                    .dontAnimate()
                    .into(imgHead);

            // Only jump type "1" makes the banner clickable; other types leave it without a click
            // action.
            if (advBean.data.get(0).getJump_type().equals("1")) {
                //跳转链接
                imgHead.setOnClickListener(View.OnClickListener {
                    // Taps do nothing when the jump URL is empty.
                    if (advBean.data.get(0).getJump_url().length > 0) {
                        val intent = Intent(this, MessageDetailAty::class.java)
                        // A b_type of "jd" sends "jd", any other non-null value sends "taobao",
                        // and null shows a toast but still opens the screen without "et".
                        if (advBean.data.get(0).b_type != null) {
                            if (advBean.data.get(0).b_type.equals("jd")) {
                                intent.putExtra("et", "jd")
                            } else {
                                intent.putExtra("et", "taobao")
                            }
                        } else {
                            MyUtils.toast("未知类型")
                        }
                        intent.putExtra("url", advBean.data.get(0).getJump_url())
                        intent.putExtra("name", advBean.data.get(0).getAdv_name())
                        startActivity(intent)
                    }
                })
            }
            //否则默认无作跳转

        }
    }

}
