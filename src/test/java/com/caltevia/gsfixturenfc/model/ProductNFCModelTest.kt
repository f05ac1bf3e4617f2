/*
 * Round-trips a ProductNFCModel.Menu holding two SubMenu entries through an Android Parcel and
 * expects an equal copy. writeToParcel and CREATOR must therefore write and read every field,
 * nested lists included, in the same order.
 */
package com.caltevia.gsfixturenfc.model

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductNFCModelTest {
    @Test
    fun menuWithSubMenusSurvivesAParcel() {
        val subMenus = mutableListOf(
            ProductNFCModel.SubMenu(level = 1, name = "DMX Start Address", dataType = "Integer",
                minValue = 1, maxValue = 512, size = 2, offset = 42, index = 1),
            ProductNFCModel.SubMenu(level = 1, hasSubmenu = true, name = "Status", size = 14,
                values = listOf("{}"), errors = listOf("Fan", "Overheat"), index = 2)
        )
        val menu = ProductNFCModel.Menu("Settings", 0, subMenus, 46, 67, null, 3, true, true)

        val parcel = Parcel.obtain()
        menu.writeToParcel(parcel, 0)
        // Rewinds the parcel; without this, CREATOR would start reading at the end of the written
        // data.
        parcel.setDataPosition(0)
        val copy = ProductNFCModel.Menu.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertEquals(menu, copy)
    }
}
