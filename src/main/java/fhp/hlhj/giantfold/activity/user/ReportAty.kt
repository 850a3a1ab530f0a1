/*
 * Feedback screen that sends the typed text and the current user id through ReportPresenter, then
 * closes once the server answers with code 200.
 */
package fhp.hlhj.giantfold.activity.user

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.interfaces.IBaseInterface
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.presenter.ReportPresenter
import fhp.hlhj.giantfold.utils.MyUtils

import kotlinx.android.synthetic.main.activity_report_aty.*

class ReportAty : BaseActivity() ,IBaseInterface{
    private lateinit var presenter: ReportPresenter

    override fun getContentId(): Int {
        return R.layout.activity_report_aty
    }

    override fun initListener() {
        btExit.setOnClickListener { finish() }
        btCommit.setOnClickListener {
            // Any non-empty text passes, including text made only of spaces. Empty input shows a
            // toast and sends nothing.
            if (etContent.text.toString().length>0){
                val params = HttpParams()
                params.put("user_id",Contents.userId)
                params.put("description",etContent.text.toString())
                presenter.report(params)
            }else{
                MyUtils.toast("请输入内容")
            }
        }
    }

    override fun initView() {
        presenter = ReportPresenter(this)
    }

    override fun showLoading() {
        loadingDialog.show()
    }

    // The dialog is dismissed on every reply. On a code other than 200, the screen stays open and
    // keeps the typed text.
    override fun onResp(baseBean: BaseBean) {
        loadingDialog.dismiss()
        if (baseBean.code == 200){
            MyUtils.toast("提交成功")
            finish()
        }
    }
}
