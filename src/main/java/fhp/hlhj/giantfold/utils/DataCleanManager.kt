package fhp.hlhj.giantfold.utils

import android.content.Context
import java.io.File
import java.math.BigDecimal

/**
 * The app's cache: the internal and external cache folders.
 */
object DataCleanManager {
    /**
     * externalCacheDir is null when external storage is not available, so that folder is then left
     * out rather than failing.
     */
    private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)

    /**
     * listFiles answers null for a folder that cannot be read, which then counts as 0 bytes.
     */
    private fun size(file: File): Long = if (file.isDirectory) (file.listFiles() ?: arrayOf()).sumOf { size(it) } else file.length()

    fun getTotalCacheSize(context: Context): String {
        val bytes = cacheDirs(context).sumOf { size(it) }.toDouble()
        val units = arrayOf("B", "KB", "MB", "GB")
        var value = bytes
        var unit = 0
        // Divides until under 1024 or at GB. For example, 1536 bytes gives 1.5, shown as "1.50KB".
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        // Plain bytes show no decimals, e.g. "512B".
        return BigDecimal.valueOf(value).setScale(if (unit == 0) 0 else 2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit]
    }

    fun clearAllCache(context: Context) {
        // Deletes what the folders hold; the cache folders themselves stay.
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }
}
