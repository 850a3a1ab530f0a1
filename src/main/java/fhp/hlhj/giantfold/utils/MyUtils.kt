package fhp.hlhj.giantfold.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.telephony.TelephonyManager
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import fhp.hlhj.giantfold.App
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Locale

object MyUtils {
    /**
     * One pattern for both directions, so a string from timeStampToStr parses back with
     * dateToStamp.
     */
    private const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"

    fun toast(msg: String?) {
        // Uses the application context, so it works without an activity. It must still run on a
        // thread with a Looper, such as the main thread.
        Toast.makeText(App.context, msg, Toast.LENGTH_SHORT).show()
    }

    /** The device id, or the Android id where the device id may not be read. */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getIMEI(): String = try {
        (App.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId ?: ""
    } catch (e: SecurityException) {
        // Reached when reading the device id is refused. Either way the answer is "" and never
        // null.
        Settings.Secure.getString(App.context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /** The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits. */
    fun getMD5(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // False when there is no active network at all, as well as when one is not connected.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** The number rounded half up to the given decimal places. */
    fun formatDouble(d: Double, scale: Int): String = BigDecimal.valueOf(d).setScale(scale, RoundingMode.HALF_UP).toPlainString()

    /** "yyyy-MM-dd HH:mm:ss" to milliseconds since the epoch, as text. */
    fun dateToStamp(date: String?): String = SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(date).time.toString()

    /** Milliseconds since the epoch to "yyyy-MM-dd HH:mm:ss". */
    fun timeStampToStr(stamp: Long): String = SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(stamp)

    /**
     * versionName may be null, in which case the answer is "".
     */
    fun getVersion(context: Context): String = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /** What the view shows, drawn into a bitmap of its size. */
    fun getViewBp(view: View): Bitmap {
        // A view never laid out has width or height 0. It is measured unbounded and laid out at
        // that size, so that it has something to draw.
        if (view.width == 0 || view.height == 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        // At least 1x1, because createBitmap throws on a zero width or height.
        val bitmap = Bitmap.createBitmap(Math.max(view.width, 1), Math.max(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** One dot per item under the pager; the dot of the page shown is white, the others grey. */
    fun setIndicator(list: List<*>, context: Context?, layout: LinearLayout, viewPager: ViewPager) {
        // Cleared first, so a second call does not add a second row of dots.
        layout.removeAllViews()
        // With no context or no items, the layout stays empty.
        if (context == null || list.isEmpty()) return
        // 8 dp in pixels, e.g. 24 px at density 3.0. Each dot gets half of that as margin on
        // either side.
        val size = (8 * context.resources.displayMetrics.density).toInt()
        for (i in list.indices) {
            val dot = View(context)
            dot.background = GradientDrawable().apply { shape = GradientDrawable.OVAL }
            layout.addView(dot, LinearLayout.LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
        // position % list.size keeps a dot for pagers whose positions run past the list. For
        // example, position 7 of 3 items marks dot 1.
        val select = { position: Int ->
            for (i in 0 until layout.childCount) {
                (layout.getChildAt(i).background as GradientDrawable).setColor(if (i == position % list.size) 0xFFFFFFFF.toInt() else 0xFF999999.toInt())
            }
        }
        // onPageSelected fires only on a change, so the page shown now is marked here.
        select(viewPager.currentItem)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
    }

    /** Shows the fragment in the container in place of what was there. */
    fun trans(manager: FragmentManager, containerId: Int, fragment: Fragment) {
        // commit() applies the change later on the main thread, not at once. It must be called
        // before the activity saves its state, or it throws.
        manager.beginTransaction().replace(containerId, fragment).commit()
    }
}
