package fhp.hlhj.giantfold.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * Tells its listener of a shake: an accelerometer reading past SHAKE_LIMIT on any axis, while
 * registered between onResume and onPause.
 */
class ShakeUtils(context: Context) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var listener: OnShakeListener? = null

    fun setOnShakeListener(listener: OnShakeListener) {
        this.listener = listener
    }

    fun onResume() {
        // Readings arrive only between this call and onPause. Calling it twice does not register a
        // second time.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL)
    }

    fun onPause() {
        // Unregisters from every sensor at once.
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        // The values include gravity, so a device at rest already reads about 9.8 on one axis.
        // Only the first three values are axes.
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER && event.values.take(3).any { Math.abs(it) > SHAKE_LIMIT }) {
            // Each reading past the limit calls again, so one shake may call the listener several
            // times.
            listener?.onShake()
        }
    }

    /**
     * Accuracy changes do not matter for the threshold.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    interface OnShakeListener {
        fun onShake()
    }

    companion object {
        /**
         * In m/s², well above the roughly 9.8 that gravity alone gives.
         */
        const val SHAKE_LIMIT = 17f
    }
}
