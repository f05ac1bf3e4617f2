package com.caltevia.gsfixturenfc.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class ProductNFCModel(
    val localizationId: Int,
    val productModel: String,
    val serialNumber: String,
    val phsVersion: String,
    val hwVersion: Int,
    val camera: String,
    val internalPcbSerial: String,
    val lcmId: Int,
    val menu: List<Menu>
) {
    /**
     * Default values make each property optional when decoding with kotlinx.serialization.
     */
    @Serializable
    data class Menu(
        var name: String = "",
        var level: Int = 0,
        var subMenu: MutableList<SubMenu>? = null,
        var size: Int = 0,
        var offset: Int = 0,
        var menuData: String? = null,
        var index: Int = 0,
        var read: Boolean = false,
        var write: Boolean = false,
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            parcel.writeString(name)
            parcel.writeInt(level)
            // A present list is flagged with 1 and followed by its size and items; a missing one with 0
            subMenu?.let {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { sub -> sub.writeToParcel(parcel, flags) }
            } ?: parcel.writeInt(0)
            parcel.writeInt(size)
            parcel.writeInt(offset)
            parcel.writeString(menuData)
            parcel.writeInt(index)
            parcel.writeInt(if (read) 1 else 0)
            parcel.writeInt(if (write) 1 else 0)
        }

        class Creator : Parcelable.Creator<Menu> {
            /**
             * Reads must follow writeToParcel field for field. Adding, removing or reordering a
             * field on one side only shifts every later value.
             */
            override fun createFromParcel(parcel: Parcel): Menu {
                // name is a non-null String, so writeToParcel never stores null here.
                val name = parcel.readString()!!
                val level = parcel.readInt()
                val subMenuList =
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        // Items are written inline without their own flags, so exactly size
                        // SubMenu records are read back in list order. Size 0 gives an empty list,
                        // unlike the null from flag 0.
                        MutableList(size) { SubMenu.CREATOR.createFromParcel(parcel) }
                    }
                val size = parcel.readInt()
                val offset = parcel.readInt()
                val menuData = parcel.readString()
                val index = parcel.readInt()
                val read = parcel.readInt() != 0
                val write = parcel.readInt() != 0
                return Menu(name, level, subMenuList, size, offset, menuData, index, read, write)
            }

            override fun newArray(size: Int): Array<Menu?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Menu> = Creator()
        }
    }

    @Serializable
    data class SubMenu(
        var name: String = "",
        var size: Int = 0,
        var offset: Int = 0,
        var menuData: String? = null,
        var index: Int = 0,
        var read: Boolean = false,
        var write: Boolean = false,
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            parcel.writeString(name)
            parcel.writeInt(size)
            parcel.writeInt(offset)
            parcel.writeString(menuData)
            parcel.writeInt(index)
            parcel.writeInt(if (read) 1 else 0)
            parcel.writeInt(if (write) 1 else 0)
        }

        /**
         * Naming the companion CREATOR gives the static field Android looks up, and Menu's Creator
         * calls it directly for nested items.
         */
        companion object CREATOR : Parcelable.Creator<SubMenu> {
            override fun createFromParcel(parcel: Parcel): SubMenu {
                val name = parcel.readString() ?: ""
                val size = parcel.readInt()
                val offset = parcel.readInt()
                val menuData = parcel.readString()
                val index = parcel.readInt()
                // The writer only emits 1 or 0, so this check agrees with Menu's != 0.
                val read = parcel.readInt() == 1
                val write = parcel.readInt() == 1
                return SubMenu(name, size, offset, menuData, index, read, write)
            }

            override fun newArray(size: Int): Array<SubMenu?> = arrayOfNulls(size)
        }
    }
}
