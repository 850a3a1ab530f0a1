/*
 * Declares only the listener type that delivers a TaoKLBean response.
 */
package fhp.hlhj.giantfold.module

import fhp.hlhj.giantfold.interfaces.BaseModuleInterface
import fhp.hlhj.giantfold.javaBean.TaoKLBean

class TaoKLModule {
    interface OnTaoKouLingResp : BaseModuleInterface<TaoKLBean>
}
