/*
 * Declares one getVersion callback that receives a VersionBean; it has no loading hook.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.VersionBean

interface IVersion {
    fun getVersion(versionBean: VersionBean)
}
