package fhp.hlhj.giantfold.customView

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.interfaces.TakePhotoInterface
import kotlinx.android.synthetic.main.pop_icon.view.*

/**
 * The avatar source chooser at the bottom of UserInfoAty: camera or gallery.
 */
class IconPopup(activity: Activity, private val photo: TakePhotoInterface) : PopupWindow(
        LayoutInflater.from(activity).inflate(R.layout.pop_icon, null),
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    init {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView.btCamera.setOnClickListener { dismiss(); photo.takePhoto() }
        contentView.btGallery.setOnClickListener { dismiss(); photo.pickPhoto() }
        contentView.btCancel.setOnClickListener { dismiss() }
    }
}
