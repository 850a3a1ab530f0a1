/*
 * Base contract with a loading hook and an error callback carrying an ErroBean; IGoodsDetail,
 * IGoodsFgm and ISuperMarkt extend it.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.ErroBean

interface IBase {
    fun showLoading()
    fun onError(erro: ErroBean)
}
