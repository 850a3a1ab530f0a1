/*
 * Shows a list of fans. onCreateView inflates myfans_fgm, creates a MyFansPresenter bound to this
 * fragment and asks it for fans. The presenter answers through getFasn, which builds a
 * MyFansListAdp and attaches it to R.id.listView.
 */
package fhp.hlhj.giantfold.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.adapter.MyFansListAdp
import fhp.hlhj.giantfold.interfaces.IMyfans
import fhp.hlhj.giantfold.presenter.MyFansPresenter

class MyFansFgm : Fragment(), IMyfans {
    override fun exit() {

    }

    /**
     * Builds a new adapter on every call, and needs rootView to have been set by onCreateView
     * first.
     */
    override fun getFasn(datas: MutableList<String>) {
        adp = MyFansListAdp(context, datas)
        rootView.findViewById<ListView>(R.id.listView).adapter = adp
    }

    private lateinit var adp: MyFansListAdp
    private lateinit var myfansPresenter: MyFansPresenter
    private lateinit var rootView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.myfans_fgm, null)
        myfansPresenter = MyFansPresenter(this)
        intList()
        return rootView
    }

    private fun intList() {

        myfansPresenter.getFans()
    }

}
