/*
 * Test helpers that drive Home and the screens opened from its Address tab under Robolectric. Two
 * shadows make the framework behave like a device. One records which activity holds NFC foreground
 * dispatch; the other keeps an activity's result as it stood when finish() began. Tag taps check
 * the dispatch holder before delivering the tag. StartedForResult builds the activity a caller
 * asked for and hands its result back. idle advances the main looper's clock so that delayed steps
 * run.
 */
package com.caltevia.gsfixturenfc

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.caltevia.gsfixturenfc.stubs.FakeNfcTag
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertSame
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNfcAdapter
import java.time.Duration

/**
 * Helpers for the Address tab's jobs and the screens they lead to: the tab itself, tags held while
 * a screen writes, and results handed back between screens.
 */
object AddressTabRun {
    /** Starts Home (the tab it opens on) and selects the Address tab. */
    fun HomeRun.startOnAddressTab(): HomeActivity {
        // Tab index 3 is the one selected as Address. idle lets the selection take effect before
        // the activity is returned.
        start().findViewById<TabLayout>(R.id.tabs).getTabAt(3)!!.select()
        idle()
        return activity
    }

    /**
     * The NfcAdapter as the platform keeps foreground dispatch: on from enableForegroundDispatch
     * until disableForegroundDispatch for that activity.
     */
    @Implements(NfcAdapter::class)
    class ShadowDispatchingNfcAdapter : ShadowNfcAdapter() {
        /**
         * The activity that last enabled dispatch, or null once that activity disabled it. Tests
         * read it through nfcDispatch.
         */
        var dispatchingTo: Activity? = null

        @Implementation
        override fun enableForegroundDispatch(
            activity: Activity, intent: PendingIntent?, filters: Array<IntentFilter>?, techLists: Array<Array<String>>?
        ) {
            super.enableForegroundDispatch(activity, intent, filters, techLists)
            dispatchingTo = activity
        }

        @Implementation
        override fun disableForegroundDispatch(activity: Activity) {
            super.disableForegroundDispatch(activity)
            // A disable from any other activity leaves the current holder in place.
            if (dispatchingTo === activity) dispatchingTo = null
        }
    }

    /** Activity results as the platform hands them to the caller: what was set when finish() ran. */
    @Implements(Activity::class)
    class ShadowResultAtFinish : ShadowActivity() {
        @Implementation
        override fun setResult(resultCode: Int, data: Intent?) {
            // Once the activity is finishing, setResult calls are dropped, so the result recorded
            // at finish() stays as it was.
            if (!isFinishing()) super.setResult(resultCode, data)
        }
    }

    fun Activity.nfcDispatch(): ShadowDispatchingNfcAdapter = Shadow.extract(NfcAdapter.getDefaultAdapter(this))

    /** Holds the tag to the phone, checking that the activity has foreground dispatch on. */
    fun FakeNfcTag.tapWhileWriting(controller: ActivityController<out Activity>) {
        // Fails before the tap if dispatch is off or belongs to another activity, so a tag only
        // reaches a screen that asked for one.
        assertSame("foreground dispatch is on", controller.get(), controller.get().nfcDispatch().dispatchingTo)
        tapInForegroundDispatch(controller)
    }

    /** The text of the write sheet (pop_write_view). */
    fun writeLabel(): String = ShadowDialog.getLatestDialog().window!!.decorView.shownText(R.id.nfc_write_label)

    /** Taps the write sheet's button (Cancel, Done or Re-push). */
    fun tapWriteSheetButton() {
        // The single id cancel_write_btn covers every caption the sheet's button shows.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel_write_btn).performClick()
    }

    /** An activity started for a result, with the request that started it. */
    class StartedForResult(val controller: ActivityController<Activity>, private val request: Intent) {
        val activity: Activity get() = controller.get()

        /** Hands the result the activity finished with to [caller], as the platform does. */
        fun returnTo(caller: Activity) {
            // Delivers the finished activity's code and data together with the original request,
            // so the caller matches them to its request code.
            shadowOf(caller).receiveResult(request, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        }
    }

    /** Starts the activity [caller] last started for a result. */
    @Suppress("UNCHECKED_CAST")
    fun startedForResult(caller: Activity): StartedForResult {
        val request = shadowOf(caller).nextStartedActivityForResult.intent
        // The class is resolved from the request's component name; a request without a component
        // fails on !!.
        val type = Class.forName(request.component!!.className) as Class<Activity>
        // setup() runs the lifecycle through resume and visible() attaches the window, so views
        // are laid out before clicks.
        return StartedForResult(Robolectric.buildActivity(type, request).setup().visible(), request)
    }

    fun View.shownText(id: Int): String = findViewById<TextView>(id).text.toString()

    /** Runs the main looper's tasks due within [millis] from now. */
    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}
