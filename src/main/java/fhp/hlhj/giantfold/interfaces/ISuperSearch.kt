/*
 * Declares one superSearch callback that receives a SuperSearchBean; it has no loading hook.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.SuperSearchBean

interface ISuperSearch {
    fun superSearch(superSearchBean: SuperSearchBean)
}
