package fhp.hlhj.giantfold.presenter

import fhp.hlhj.giantfold.interfaces.IVersion
import fhp.hlhj.giantfold.javaBean.VersionBean
import fhp.hlhj.giantfold.module.VersionModule

/**
 * Relays VersionModule's version check to the IVersion view.
 */
class VersionPresenter(private val iVersion: IVersion) : VersionModule.OnVersionResp {
    private val versionModule = VersionModule()

    fun getVersion() {
        // The presenter is the listener, so the answer arrives through onResp.
        versionModule.getVersion(this)
    }

    /**
     * Nothing is shown while the version is checked.
     */
    override fun showLoading() {
    }

    override fun onResp(t: VersionBean) {
        iVersion.getVersion(t)
    }
}
