/*
 * Shows a login chooser with Explode window transitions. Phone login is started for result with
 * request code 1. When that screen reports RESULT_OK, this screen passes RESULT_OK up and
 * finishes, so the login screens close together. The rule button opens InfoAty.
 */
package fhp.hlhj.giantfold.activity.login

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.support.annotation.RequiresApi
import android.transition.Explode
import android.widget.ImageView
import android.widget.TextView

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.activity.user.InfoAty

class OtherLoginAty : BaseActivity() {
    override fun getContentId(): Int {
        return R.layout.other_login
    }

    /**
     * Window enter, return and exit transitions exist from API 21, which the annotation marks;
     * each here is an 800 ms Explode.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initView() {
        window.enterTransition = Explode().setDuration(800)
        window.returnTransition = Explode().setDuration(800)
        window.exitTransition = Explode().setDuration(800)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.btExit).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.btPhoneLogin).setOnClickListener {
            val intent = Intent(this, LoginAty::class.java)
            // Request code 1 is matched in onActivityResult.
            startActivityForResult(intent, 1)
        }
        findViewById<TextView>(R.id.btRule).setOnClickListener {
            // Opens InfoAty with extra et set to 3.
            val intent = Intent(this, InfoAty::class.java).apply { putExtra("et", 3) }
            startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful phone login passes RESULT_OK upward and closes this screen; backing
        // out of LoginAty leaves it open.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
