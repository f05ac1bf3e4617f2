/*
 * Shows the splash layout for 1200 ms, then starts HomeActivity and finishes itself so that Back
 * does not return here.
 */
package com.caltevia.gsfixturenfc

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity

class SplashActivity: AppCompatActivity() {
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The runnable is posted to a main-looper Handler, so it runs on the UI thread.
        handler.postDelayed({
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }, 1200)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Left with Back or recreated within the delay: this splash opens nothing.
        handler.removeCallbacksAndMessages(null)
    }
}
