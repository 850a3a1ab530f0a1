/*
 * Declares one onResp callback that receives a ConfigBean; it has no loading hook.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.ConfigBean

interface IConfig {
    fun onResp(configBean: ConfigBean)
}
