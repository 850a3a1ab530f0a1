package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.javaBean.ForgetBean
import fhp.hlhj.giantfold.javaBean.GetSmsBean
import fhp.hlhj.giantfold.network.UrlApis

/**
 * Describe:Model层
 */

class ForgetModule {
    // 获取验证码
    fun getSms(params: HttpParams, forgetListener: ForgetListener) {
        // showLoading fires on subscribe; a failure is only printed (the listener has no error
        // callback), so loading is not ended then.
        UrlApis
                .getSMSCode(params)
                .doOnSubscribe { forgetListener.showLoading() }
                .subscribe({
                    forgetListener.smsOver(it)
                }, { it.printStackTrace() })
    }

    // 忘记密码
    fun forget1(params: HttpParams, forgetListener: ForgetListener) {
        // Same flow as getSms: loading first, then smsOk on success only.
        UrlApis
                .forget1(params)
                .doOnSubscribe { forgetListener.showLoading() }
                .subscribe({
                    forgetListener.smsOk(it)
                }, { it.printStackTrace() })
    }


    /**
     * smsOver receives the verification-code result; smsOk receives the reset result.
     */
    interface ForgetListener {
        fun showLoading()

        fun smsOver(smsBean: GetSmsBean)

        fun smsOk(forgetBean: ForgetBean)
    }
}
