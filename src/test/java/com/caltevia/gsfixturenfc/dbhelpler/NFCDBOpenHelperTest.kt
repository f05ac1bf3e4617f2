/*
 * Runs NFCDBOpenHelper on a Robolectric application context and walks one template table through
 * its life. Rows come back from allRecords ordered by id, a label that is already used gets -1,
 * and updateRecord and deleteRecord each report one affected row.
 */
package com.caltevia.gsfixturenfc.dbhelpler

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NFCDBOpenHelperTest {
    private val db = NFCDBOpenHelper(RuntimeEnvironment.getApplication())

    @Test
    fun templatesAreStoredUpdatedAndDeletedInIdOrder() {
        val first = db.insertTemplate("Stage left", "Domino Wash", "V1.0", "0102")
        db.insertTemplate("Stage right", "Argo 6 Wash", "V2.0", "0203")
        // The label is unique: a second row with it is refused.
        assertEquals(-1L, db.insertTemplate("Stage left", "Cobra", "V1.0", "01"))

        val rows = db.allRecords
        assertEquals(listOf("Stage left", "Stage right"), rows.map { it.deviceLabel })
        // insertTemplate returns the new row id as a Long, while the record's id is an Int, hence
        // toInt().
        assertEquals(first.toInt(), rows[0].id)

        rows[0].nfcData = "01FF"
        assertEquals(1, db.updateRecord(rows[0]))
        assertEquals("01FF", db.allRecords[0].nfcData)

        assertEquals(1, db.deleteRecord(rows[0]))
        assertEquals(listOf("Stage right"), db.allRecords.map { it.deviceLabel })
        // A deleted id has no template.
        assertNull(db.getTemplate(first))
    }
}
