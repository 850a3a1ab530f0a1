/*
 * Shows a two-column grid of string items under a separately inflated header that holds its own
 * grid. initView inflates the header and asks the presenter to fetch data. The presenter then
 * calls showData and showHeadData, which bind adapters to the list and to the header grid. The
 * header must exist before either callback or initListener runs, because all of them use it.
 */
package fhp.hlhj.giantfold.activity.malls

import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View

import fhp.hlhj.giantfold.BaseActivity2
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.adapter.TabBaoHeaderGridViewAdp
import fhp.hlhj.giantfold.adapter.TaoBaoRcyAdp
import fhp.hlhj.giantfold.interfaces.ITaoBao
import fhp.hlhj.giantfold.presenter.TaoBaoPresenter
import kotlinx.android.synthetic.main.activity_tab_bao_aty.*
import kotlinx.android.synthetic.main.tabbao_header.view.*

class TabBaoAty : BaseActivity2<ITaoBao, TaoBaoPresenter>(), ITaoBao {
    private lateinit var adapter: TaoBaoRcyAdp
    private lateinit var headAdapter: TabBaoHeaderGridViewAdp
    // Inflated once in initView and reused as the list's header view and as the container for the
    // header grid and exit button.
    private lateinit var header: View

    override fun showLoading() {

    }

    override fun showData(datas: List<String>) {
        //绑定数据
        val gridManager = GridLayoutManager(this, 2)
        // Each call builds a new adapter from the given strings and attaches the shared header to
        // it.
        adapter = TaoBaoRcyAdp(R.layout.tabbao_item, datas)
        recyclerview.setLayoutManager(gridManager)
        recyclerview.setAdapter(adapter)
        adapter.addHeaderView(header)
    }

    override fun showHeadData(datas: List<String>) {
        headAdapter = TabBaoHeaderGridViewAdp(this, datas)
        header.gridView.setAdapter(headAdapter)
    }

    override fun createPresenter(): TaoBaoPresenter {
        // Registers the presenter with the base class first, so getBasePresenter returns this same
        // instance.
        setBasePresenter(TaoBaoPresenter(this))
        return getBasePresenter()
    }

    override fun getContentId(): Int {
        return R.layout.activity_tab_bao_aty
    }

    override fun initView() {
        // Inflated with no parent, so its root layout params are not applied until the adapter
        // attaches it.
        header = LayoutInflater.from(this).inflate(R.layout.tabbao_header, null)
        getBasePresenter().fetchData()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initListener() {
        btGoTop.setOnClickListener {
            //滑动到顶部
            recyclerview.scrollToPosition(0)
        }
        header.btExit.setOnClickListener {
            finish()
        }
    }

}
