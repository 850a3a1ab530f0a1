/*
 * Declares one callback that receives the raw OkGo Response<String> rather than a parsed bean.
 */
package fhp.hlhj.giantfold.interfaces

import com.lzy.okgo.model.Response

interface IJdList {
    fun getJdOrderList(jdBean: Response<String>)
}
