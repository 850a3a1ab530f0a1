/*
 * Extends IBase, so implementers supply showLoading and onError as well as getTypes.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.TypesBean

interface ISuperMarkt : IBase {
    fun getTypes(typesBean: TypesBean)
}
