package com.caltevia.gsfixturenfc.util

import android.content.Context
import android.os.Build
import android.util.Log

/**
 * Version code and version name of this app, read from the package manager. A null context or a
 * failed lookup (NameNotFoundException, or the package service gone) gives 0 and "" instead of
 * throwing.
 */
object ApkVersionGet {

    private const val TAG = "ApkVersionGet"

    // getPackageInfo(String, Int) is deprecated from API 33 but is the only form before it.
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getVersionCode(context: Context?): Long {
        if (context == null) return 0L
        return try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            // versionCode is deprecated from API 28 in favour of the 64-bit longVersionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                info.longVersionCode
            } else {
                info.versionCode.toLong()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Version code lookup failed: ${e.message}")
            0L
        }
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getVerName(context: Context?): String {
        if (context == null) return ""
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "Version name lookup failed: ${e.message}")
            ""
        }
    }
}
