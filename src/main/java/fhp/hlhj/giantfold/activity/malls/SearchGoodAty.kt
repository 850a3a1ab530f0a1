/*
 * A search screen that sends a typed query or a tapped tag to one of three searches, chosen by the
 * selected tab. initView sets up the tag view and asks TagsPresenter for tags. The presenter
 * answers through the getTags callback, which fills the tag view and attaches the tag click
 * handler. initListener wires the exit and search buttons and maps each tab to the shared type
 * field. Both the button and the tags read type only when clicked, so switching tabs also changes
 * where later tag taps go.
 */
package fhp.hlhj.giantfold.activity.malls

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.design.widget.TabLayout
import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.sdk.bean.KeplerAttachParameter
import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.interfaces.ITags
import fhp.hlhj.giantfold.javaBean.TagsBean
import fhp.hlhj.giantfold.presenter.TagsPresenter
import fhp.hlhj.giantfold.utils.MyUtils
import kotlinx.android.synthetic.main.activity_search_good_aty.*
import me.kaede.tagview.Tag

class SearchGoodAty : BaseActivity(),ITags {

    override fun showLoading() {

    }

    /**
     * Built in initView with this activity as its callback, before any tag request can be made.
     */
    private lateinit var tagsPresenter:TagsPresenter


    /**
     * Starts as 1 to match the first tab. Tab positions 0, 1 and 2 set it to 1, 2 and 3, and any
     * other position leaves it unchanged.
     */
    private var type = 1
    override fun getContentId(): Int {
        return R.layout.activity_search_good_aty
    }

    override fun initView() {
        //设置标签上下间距
        tagView.setLineMargin(20f)
        //左右间距
        tagView.setTagMargin(20f)
        //标签内部左右间距
        tagView.setTextPaddingLeft(20f)
        tagView.setTextPaddingRight(20f)

        tagsPresenter = TagsPresenter(this)
        // Tags are loaded once per initView, and the result comes back through getTags.
        tagsPresenter.getTags()

    }

    override fun initListener() {
        btExit.setOnClickListener {
            finish()
        }

        btSearch.setOnClickListener {
            // Only a zero-length query is rejected; a query of spaces passes and is sent as typed.
            if(etSearch.text.isEmpty()){
                MyUtils.toast("搜点什么？")
            }else{
                if(type == 1){
                    val intent = Intent(this, SearchResultAty::class.java)
                    intent.putExtra("so",etSearch.text.toString())
                    startActivity(intent)
                }else if(type == 2){
                    val intent = Intent(this, SearchResultAty::class.java)
                    intent.putExtra("so",etSearch.text.toString())
                    // The extra "et" = 1 is the only difference between the type 1 and type 2
                    // results requests.
                    intent.putExtra("et",1)
                    startActivity(intent)
                }else if(type == 3){
                    val attachParam = KeplerAttachParameter()
                    // The current user id goes to the Kepler search page as customer info.
                    attachParam.customerInfo = Contents.userId
                    KeplerApiManager.getWebViewService().openSearchWebViewPage(etSearch.text.toString(),attachParam)
                }
            }
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                when(tab.position){
                    0->{
                        type = 1
                    }
                    1->{
                        type = 2
                    }
                    2->{
                        type = 3
                    }
                }
            }

        })

    }

    /**
     * Context.getDrawable(int), used below, needs API 21.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun getTags(tagsBean: TagsBean) {
        // Any code other than 200 adds no tags and no click handler.
        if(tagsBean.code == 200){
            var i = 0;
            for(it in tagsBean.data){
                i++
                val tag = Tag(it.name);
                tag.background = getDrawable(R.drawable.tag_back)
                tag.tagTextColor = Color.parseColor("#666666")
                tagView.addTag(tag)
            }
            // Set after all tags are added, and replaced each time this callback runs. Any type
            // other than 1 or 2 falls to the Kepler branch.
            tagView.setOnTagClickListener { position, tag ->
                if(type == 1) {
                    val intent = Intent(this, SearchResultAty::class.java)
                    intent.putExtra("so", tag.text)
                    startActivity(intent)
                }else if(type == 2){
                    val intent = Intent(this, SearchResultAty::class.java)
                    intent.putExtra("so", tag.text)
                    intent.putExtra("et",1)
                    startActivity(intent)
                }else{
                    val attachParam = KeplerAttachParameter()
                    attachParam.customerInfo = Contents.userId
                    KeplerApiManager.getWebViewService().openSearchWebViewPage(tag.text,attachParam)
                }
            }
        }
    }
}
