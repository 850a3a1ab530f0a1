/*
 * Sends order-create and order-change requests through UrlApis and passes each successful BaseBean
 * to the matching callback of one shared listener. A failure is only logged, so the listener is
 * never called on error.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.network.UrlApis
import fhp.hlhj.giantfold.utils.LogUtil

/**
 * Describe:Model层  创建订单
 */

class CreateOrderModule {

    // 创建订单
    fun createOrder(params: HttpParams, listener: OnOrderCreateListener) {
        UrlApis.createOrder(params)
                .doOnSubscribe {
                }
                .subscribe({ listener.onCreateListener(it) },
                        { error -> LogUtil.log("创建订单错误" + error.toString()) })
    }

    // 更改订单
    fun changeOrder(params: HttpParams, listener: OnOrderCreateListener) {
        // Follows the same flow as createOrder, but success goes to onChangeListner instead.
        UrlApis.changeOrder(params)
                .doOnSubscribe {
                }
                .subscribe({ listener.onChangeListner(it) },
                        { error -> LogUtil.log("创建订单错误" + error.toString()) })
    }

    interface OnOrderCreateListener {
        fun onCreateListener(baseBean: BaseBean)

        fun onChangeListner(baseBean: BaseBean)
    }
}
