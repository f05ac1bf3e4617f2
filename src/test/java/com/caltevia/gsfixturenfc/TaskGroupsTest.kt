/*
 * Tests the task groups reached from the Address tab: the saved group list, TaskDetailActivity
 * over one task file, and FixtureSelectActivity adding fixtures pushed from setup screens. Task
 * files are JSON under filesDir/Tasks, and taskJson builds the exact text the app writes. That
 * lets a test seed a file and later compare the file saved on pause. Rows are driven with real
 * touch events, and the main looper is idled past the platform's tap, long-press and double-tap
 * timeouts. The marks helper reads each row's background to tell pushed from selected, and Re-push
 * writes the selected rows, in list order, to FakeNfcTags.
 */
package com.caltevia.gsfixturenfc

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.caltevia.gsfixturenfc.AddressTabRun.ShadowDispatchingNfcAdapter
import com.caltevia.gsfixturenfc.AddressTabRun.ShadowResultAtFinish
import com.caltevia.gsfixturenfc.AddressTabRun.idle
import com.caltevia.gsfixturenfc.AddressTabRun.nfcDispatch
import com.caltevia.gsfixturenfc.AddressTabRun.shownText
import com.caltevia.gsfixturenfc.AddressTabRun.startOnAddressTab
import com.caltevia.gsfixturenfc.AddressTabRun.startedForResult
import com.caltevia.gsfixturenfc.AddressTabRun.tapWhileWriting
import com.caltevia.gsfixturenfc.AddressTabRun.tapWriteSheetButton
import com.caltevia.gsfixturenfc.AddressTabRun.writeLabel
import com.caltevia.gsfixturenfc.HomeRun.Companion.waitFor
import com.caltevia.gsfixturenfc.model.PushedFixtureModel
import com.caltevia.gsfixturenfc.stubs.FakeNfcTag
import com.caltevia.gsfixturenfc.stubs.ShadowNdef
import com.caltevia.gsfixturenfc.stubs.ShadowNfcV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/** J7-J9: task groups on the Address tab, TaskDetailActivity and the fixtures FixtureSelectActivity adds to a task. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowNfcV::class, ShadowNdef::class, ShadowDispatchingNfcAdapter::class,
    ShadowResultAtFinish::class])
class TaskGroupsTest {
    private val run = HomeRun()
    /**
     * The app keeps one <name>.json per group in this directory.
     */
    private val tasks = File(run.app.filesDir, "Tasks")

    @Before
    fun setUp() {
        FakeNfcTag.enableNfc(run.app)
    }

    @After
    fun tearDown() = run.server.shutdown()

    /** A task file as the app saves it, one fixture per [pushed] triple (model, DMX, payload). */
    private fun taskJson(vararg pushed: Triple<String, Int, String>) =
        pushed.joinToString(",", "[", "]") { (model, dmx, data) ->
            val code = if (model == "Bar 12") 1300 else 1234
            "{\"model\":\"$model\",\"deviceCode\":$code,\"dmxValue\":$dmx,\"pushedData\":\"$data\"}"
        }

    // Three pushes as a task keeps them; Re-push writes the stored payloads as they are.
    private val a = Triple("Mini Par 7", 101, "022C7F3F700180857467D2047941650001")
    private val b = Triple("Bar 12", 1, "02AAAAAAAA018085746714057941010000")
    private val c = Triple("Mini Par 7", 109, "02BBBBBBBB0180857467D20479416D0001")

    /** Opens the task [name] as the Address tab does. */
    private fun openTask(name: String) = Robolectric.buildActivity(TaskDetailActivity::class.java,
        Intent(run.app, TaskDetailActivity::class.java).putExtra("TASK_NAME", name)).setup().visible()

    /** Opens the task "Stage" as saved with the pushes a, b and c. */
    private fun openStage(): ActivityController<TaskDetailActivity> {
        // mkdirs comes first because writeText does not create the Tasks directory on a fresh app.
        tasks.mkdirs()
        File(tasks, "Stage.json").writeText(taskJson(a, b, c))
        return openTask("Stage")
    }

    /**
     * The list is read through the controller on every access, so it is always the live view.
     */
    private val ActivityController<TaskDetailActivity>.list: RecyclerView
        get() = get().findViewById(R.id.task_pushed_fixtures_recycler)

    private val RecyclerView.rowViews get() = List(childCount) { getChildAt(it) }

    /**
     * Each row becomes its model and DMX texts joined by a space, for example "Mini Par 7 DMX:
     * 101".
     */
    private fun RecyclerView.rows() =
        rowViews.map { it.shownText(R.id.fixtureModelTextView) + " " + it.shownText(R.id.fixtureDmxValueTextView) }

    /**
     * Builds a touch at the list's horizontal centre. Every event of one gesture must share the
     * same downTime so the sequence reads as a single press.
     */
    private fun RecyclerView.touch(action: Int, y: Float, downTime: Long) =
        dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, width / 2f, y, 0))

    private fun RecyclerView.tapRow(row: Int) {
        val y = getChildAt(row).run { (top + bottom) / 2f }
        val down = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, y, down)
        touch(MotionEvent.ACTION_UP, y, down)
        // Idling past the double-tap timeout keeps two tapRow calls in a row from being taken as
        // one double tap.
        idle(ViewConfiguration.getDoubleTapTimeout() + 10L)
    }

    /** Each row's mark as its background shows it: "pushed", "selected" or "". */
    private fun RecyclerView.marks() = List(adapter!!.itemCount) {
        // Holders are looked up by adapter position, so marks come out in data order. The !!
        // expects every row to be bound.
        val background = findViewHolderForAdapterPosition(it)!!.itemView.background
        when {
            // The pushed drawable is recognised by the resource it was inflated from. Only
            // otherwise is the background read as a ColorDrawable, and any colour other than the
            // selected one counts as no mark.
            shadowOf(background).createdFromResId == R.drawable.pushed_gradient_background -> "pushed"
            (background as ColorDrawable).color == context.getColor(R.color.selected_item_background) -> "selected"
            else -> ""
        }
    }

    /** Long-presses [row] and drags it one row down. */
    private fun RecyclerView.dragRowDown(row: Int) {
        val view = getChildAt(row)
        val y = (view.top + view.bottom) / 2f
        val down = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, y, down)
        // Holding past the long-press timeout starts the drag before any move is sent.
        idle(ViewConfiguration.getLongPressTimeout() + 10L)
        for (step in 1..6) {
            // Six moves of a fifth of a row each, so step 6 reaches y + 1.2 heights, past the next
            // row's middle at y + 1 height. The up event lands on the same point.
            touch(MotionEvent.ACTION_MOVE, y + view.height * step / 5f, down)
            idle()
        }
        touch(MotionEvent.ACTION_UP, y + view.height * 1.2f, down)
        idle(1000)
    }

    @Test
    fun theAddressTabListsTheSavedGroupsCreatesOnlyNamedOnesAndDeletes() {
        tasks.mkdirs()
        val saved = File(tasks, "Rig A.json").apply {
            writeText(taskJson(a))
            // A fixed modification time makes the row's time predictable; the expected text is
            // formatted with the same pattern and the default locale.
            setLastModified(1_735_689_600_000L)
        }
        val home = run.startOnAddressTab()
        val list = home.findViewById<RecyclerView>(R.id.custom_setup_recycler)
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(1_735_689_600_000L)
        assertEquals(listOf("Rig A $time"),
            list.rowViews.map { it.shownText(R.id.task_name_textview) + " " + it.shownText(R.id.task_created_time) })

        // Create: an empty name closes the dialog and opens nothing; a name opens its task.
        for (name in listOf("  ", "Rig B")) {
            // The blank name runs first and must close the dialog without starting anything. The
            // null check after the loop confirms this once Rig B's start has been taken.
            home.findViewById<View>(R.id.custom_setup_createbutton).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.edit_text_address).apply {
                assertEquals("Enter group name", hint)
                setText(name)
            }
            dialog.findViewById<View>(R.id.menu_confirm).performClick()
            assertFalse(dialog.isShowing)
        }
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(TaskDetailActivity::class.java.name to "Rig B",
            opened.component!!.className to opened.getStringExtra("TASK_NAME"))
        // nextStartedActivity consumes each start it returns, so null here means the blank name
        // started nothing.
        assertNull(shadowOf(home).nextStartedActivity)

        // Edit shows the delete buttons; deleting asks first, then removes the row and its file.
        home.findViewById<View>(R.id.custom_setup_editbutton).performClick()
        idle()
        assertEquals("Done", home.findViewById<TextView>(R.id.custom_setup_editbutton).text)
        list.getChildAt(0).findViewById<View>(R.id.delete_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming removes both the file and its row.
        assertFalse(saved.exists())
        assertEquals(0, list.childCount)
    }

    @Test
    fun addBringsTheFixturesPushedFromTheListIntoTheSavedTask() {
        // No Stage.json is written, so the task opens empty and its rows can only come from Add.
        run.savedCustomSetupList()
        val task = openTask("Stage")
        task.get().findViewById<View>(R.id.addButton).performClick()
        val select = startedForResult(task.get())
        val cards = select.activity.findViewById<RecyclerView>(R.id.custom_setup_recycler)
        // The cards load asynchronously; asserting waitFor's result makes a list that never fills
        // fail the test.
        assertTrue(waitFor { cards.childCount == 2 })
        assertEquals(listOf("Mini Par 7", "Bar 12"), cards.rowViews.map { it.shownText(R.id.custom_fixture_model) })

        // One card after the other: its setup screen pushes one tag, then is left with Back, then with the arrow.
        val tags = List(2) { FakeNfcTag(null) }
        for (card in 0..1) {
            cards.getChildAt(card).performClick()
            val push = startedForResult(select.activity)
            val screen = push.activity
            val title = screen.window.decorView.shownText(R.id.topbar_title_textview)
            assertEquals(cards.getChildAt(card).shownText(R.id.custom_fixture_model), title)
            screen.findViewById<View>(R.id.push_to_fixture_button).performClick()
            // One tag per card, so each saved payload can be matched to the tag that received it.
            tags[card].tapWhileWriting(push.controller)
            idle()
            // Both ways out are exercised, system Back for the first card and the top bar arrow
            // for the second, and either must hand the pushed fixture back.
            @Suppress("DEPRECATION")
            if (card == 0) screen.onBackPressed()
            else screen.findViewById<View>(R.id.topbar_back_imageview).performClick()
            push.returnTo(select.activity)
        }
        select.activity.findViewById<View>(R.id.topbar_back_imageview).performClick()
        select.returnTo(task.get())

        val list = task.list
        idle()
        assertEquals(listOf("Mini Par 7 DMX: 1", "Bar 12 DMX: 1"), list.rows())
        // The file is compared after pause; in taskJson, Bar 12 gets device code 1300 and the
        // other model 1234.
        task.pause()
        assertEquals(taskJson(Triple("Mini Par 7", 1, tags[0].payloadHex!!), Triple("Bar 12", 1, tags[1].payloadHex!!)),
            File(tasks, "Stage.json").readText())
    }

    @Test
    fun selectedAndPushedMarksFollowTheirFixtureWhenDraggedAndRowsAreRePushedTagAfterTag() {
        val task = openStage()
        val list = task.list
        assertEquals(listOf("Mini Par 7 DMX: 101", "Bar 12 DMX: 1", "Mini Par 7 DMX: 109"), list.rows())

        list.tapRow(0)
        list.tapRow(2)
        // Dragging row 0 down swaps the first two rows, and the selection follows fixture a into
        // row 1.
        list.dragRowDown(0)
        assertEquals(listOf("Bar 12 DMX: 1", "Mini Par 7 DMX: 101", "Mini Par 7 DMX: 109"), list.rows())
        assertEquals(listOf("", "selected", "selected"), list.marks())

        val tags = List(2) { FakeNfcTag(null) }
        task.get().findViewById<View>(R.id.repushButton).performClick()
        // The first write takes fixture a, the first selected row in the current order, even
        // though it now sits in row 1.
        tags[0].tapWhileWriting(task)
        // No tag is taken until the next fixture is armed.
        assertNull(task.get().nfcDispatch().dispatchingTo)
        idle(2000)
        assertEquals("Ready. Hold the phone near the next fixture", writeLabel())
        tags[1].tapWhileWriting(task)
        idle(2000)

        assertEquals(listOf(a.third, c.third), tags.map { it.payloadHex })
        // Writing the last selected fixture closes the write sheet without a Done tap.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Dragging b back down restores the file order. Tapping it selects it, while both written
        // rows now show pushed.
        list.dragRowDown(0)
        list.tapRow(1)
        assertEquals(listOf("pushed", "selected", "pushed"), list.marks())
        task.pause()
        // The file is unchanged, because the drags end in the original order and re-push keeps the
        // stored payloads and DMX values.
        assertEquals(taskJson(a, b, c), File(tasks, "Stage.json").readText())
    }

    @Test
    fun aFailedWriteShowsItsErrorAndRePushWritesThatFixtureAgain() {
        val task = openStage()
        val list = task.list
        list.tapRow(0)
        list.tapRow(2)
        task.get().findViewById<View>(R.id.repushButton).performClick()

        // A tag too small for the payload: the write fails and the error stays shown.
        FakeNfcTag(null, blockCount = 4).tapWhileWriting(task)
        // Three seconds outlasts the two the other tests wait, showing the failure label is not
        // replaced by a later step.
        idle(3000)
        assertEquals("Write failed. Please try again.", writeLabel())

        // After the failure, the sheet's button sends the same fixture again, so the next tag
        // receives fixture a's payload once more.
        tapWriteSheetButton()
        val tag = FakeNfcTag(null)
        tag.tapWhileWriting(task)
        assertEquals(a.third, tag.payloadHex)
        // Done before the next fixture is armed: dispatch stays off.
        tapWriteSheetButton()
        idle(2000)
        assertNull(task.get().nfcDispatch().dispatchingTo)
        // Only the fixture actually written is marked pushed; c stays selected.
        assertEquals(listOf("pushed", "", "selected"), list.marks())
    }

    @Test
    fun removeDropsTheSelectedRowsFromTheSavedTaskAndBackReturnsTheRest() {
        val task = openStage()
        val list = task.list
        // Pushing row 2 first leaves a pushed row below the one that will be removed.
        list.tapRow(2)
        task.get().findViewById<View>(R.id.repushButton).performClick()
        FakeNfcTag(null).tapWhileWriting(task)
        idle(2000)

        list.tapRow(1)
        task.get().findViewById<View>(R.id.removeButton).performClick()
        // Remove asks first; confirming drops b from the list and from Stage.json.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_confirm).performClick()
        idle(1000)

        assertEquals(listOf("Mini Par 7 DMX: 101", "Mini Par 7 DMX: 109"), list.rows())
        assertEquals(taskJson(a, c), File(tasks, "Stage.json").readText())
        // The pushed mark moved up with its fixture: a tap only clears it.
        list.tapRow(1)
        assertEquals(listOf("", ""), list.marks())

        @Suppress("DEPRECATION")
        task.get().onBackPressed()
        // Back finishes with RESULT_OK and the remaining fixtures as pushedFixtures. Both are the
        // model taskJson gives code 1234.
        assertEquals(Activity.RESULT_OK, shadowOf(task.get()).resultCode)
        assertEquals(listOf(a, c).map { (model, dmx, data) -> PushedFixtureModel(model, 1234, dmx, data) },
            shadowOf(task.get()).resultIntent.getParcelableArrayListExtra("pushedFixtures", PushedFixtureModel::class.java))
    }
}
