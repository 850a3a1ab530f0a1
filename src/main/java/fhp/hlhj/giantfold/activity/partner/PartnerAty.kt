/*
 * Screen that only sets its layout; no views or listeners are wired.
 */
package fhp.hlhj.giantfold.activity.partner

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.R

class PartnerAty : BaseActivity() {
    override fun getContentId(): Int = R.layout.activity_partner_aty

}
