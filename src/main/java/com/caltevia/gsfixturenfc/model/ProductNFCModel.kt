/*
 * Describes a product and its NFC memory layout as data classes that kotlinx.serialization can
 * turn into and out of JSON, and that Android can pass between components as Parcelable.
 * ProductData groups one descriptor per stored field, most carrying read, write, size and offset
 * integers, plus a DeviceLabel and a list of Menu entries whose SubMenu items hold names, ranges,
 * steps and value lists. Types marked @Parcelize get generated parcel code. Menu, Reserved,
 * SoftwareVersion, TimeStap and Writer write and read their fields by hand, so each writer and its
 * Creator must keep the same field order.
 */
package com.caltevia.gsfixturenfc.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Unlike the nested types, this outer class does not implement Parcelable, so it can be serialized
 * to JSON but not written to a Parcel directly.
 */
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
    @Serializable
    @Parcelize
    data class CRC32MPEG2(
        val read: Int, val write: Int, val size: Int, val offset: Int
    ) : Parcelable

    @Serializable
    @Parcelize
    data class DeviceCode(
        val read: Int, val write: Int, val size: Int, val offset: Int
    ) : Parcelable
    /**
     * Every field has a default, so JSON may omit any of them and an empty DeviceLabel can be
     * built; name defaults to null rather than an empty string.
     */
    @Serializable
    @Parcelize
    data class DeviceLabel(var name: String? = null, var level: Int = 0,var size: Int = 0, var offset: Int = 0) : Parcelable
    @Serializable
    @Parcelize
    data class FolderName(
        val dataType:String,
        val read:Int,
        val write:Int,
        val size:Int,
        val offset:Int
    ): Parcelable

    @Parcelize
    @Serializable
    data class FormatVersion(
        val read: Int,
        val write: Int,
        val size: Int,
        val offset: Int,
    ): Parcelable

    @Parcelize
    @Serializable
    data class ManufacturerID(
        val read: Int,
        val write: Int,
        val size: Int,
        val offset: Int,
    ): Parcelable

    /**
     * All fields are mutable with defaults, so a Menu can be created empty and filled in later.
     * Its parcel code is written by hand below, so a new field must be added to writeToParcel and
     * Creator.createFromParcel at the same position.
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
        /**
         * Returns 0 because the parcel holds no file descriptors.
         */
        override fun describeContents() = 0

        /**
         * For a menu with two submenus the parcel holds name, level, 1, 2, both submenus, size,
         * offset, menuData, index, read and write, in that order.
         */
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
                // Each SubMenu is written inline with no marker of its own, so the reader depends
                // on the count written just before it.
                it.forEach { sub -> sub.writeToParcel(parcel, flags) }
            } ?: parcel.writeInt(0)
            parcel.writeInt(size)
            parcel.writeInt(offset)
            parcel.writeString(menuData)
            parcel.writeInt(index)
            // Booleans are stored as the ints 1 and 0; the reader treats any non-zero value as
            // true.
            parcel.writeInt(if (read) 1 else 0)
            parcel.writeInt(if (write) 1 else 0)
        }

        /**
         * Reads values strictly in the order writeToParcel wrote them; a single skipped or extra
         * read shifts every later field.
         */
        class Creator : Parcelable.Creator<Menu> {
            override fun createFromParcel(parcel: Parcel): Menu {
                // writeToParcel always writes name from a non-null String, so the assertion holds
                // for parcels it produced; a null here throws NullPointerException.
                val name = parcel.readString()!!
                val level = parcel.readInt()
                // A flag of 0 gives null. An empty list is written as 1 followed by 0 and comes
                // back as an empty MutableList, so null and empty stay distinct.
                val subMenuList =
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        // MutableList(size) calls the lambda size times in order, and each call
                        // consumes one SubMenu through the creator generated by @Parcelize.
                        MutableList(size) { parcelableCreator<SubMenu>().createFromParcel(parcel) }
                    }
                // This is the Menu's own size field; the list count read above exists only inside
                // the else branch.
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

    @Parcelize
        @Serializable
        data class Mode(val name: String, val footprint: Int) : Parcelable

    @Parcelize
    @Serializable
    data class NFCVersion(
        val read: Int,
        val write: Int,
        val size: Int,
        val offset: Int
    ) : Parcelable

    @Parcelize
    @Serializable
    data class ProductData(
        val product: String,
        val model: String,
        @SerialName("NFC_Version") val nfcVersion: NFCVersion,
        @SerialName("CRC32MPEG2") val crc32MPEG2: CRC32MPEG2,
        @SerialName("TimeStap") val timeStap: TimeStap,
        @SerialName("DeviceCode") val deviceCode: DeviceCode,
        @SerialName("ManufacturerID") val manufacturerID: ManufacturerID,
        @SerialName("FolderName") val folderName: FolderName,
        @SerialName("FormatVersion") val formatVersion: FormatVersion,
        @SerialName("SoftwareVersion") val softwareVersion: SoftwareVersion,
        @SerialName("Writer") val writer: Writer,
        val DeviceLabel: DeviceLabel,
        @SerialName("Reserved") val reserved: Reserved,
        val menu: List<Menu>
    ) : Parcelable

  @Serializable
  data class Reserved(
      val read: Int,
      val write: Int,
      val size: Int,
      val offset: Int,
  ) : Parcelable {
    override fun describeContents(): Int {
      return 0
    }

    /**
     * Writes the four integers in declaration order; Creator reads them back positionally.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeInt(read)
      dest.writeInt(write)
      dest.writeInt(size)
      dest.writeInt(offset)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<Reserved> = Creator()
    }

    class Creator : Parcelable.Creator<Reserved> {
      override fun createFromParcel(parcel: Parcel): Reserved {
        // Kotlin evaluates arguments left to right, so the four readInt calls fill read, write,
        // size and offset in turn.
        return Reserved(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt())
      }

      override fun newArray(size: Int): Array<Reserved?> {
        return arrayOfNulls(size)
      }
    }
  }

  /**
   * Its hand-written parcel layout is dataType first, then the four integers.
   */
  @Serializable
  data class SoftwareVersion(
      val dataType: String,
      val read: Int,
      val write: Int,
      val size: Int,
      val offset: Int,
  ) : Parcelable {
    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(dataType)
      dest.writeInt(read)
      dest.writeInt(write)
      dest.writeInt(size)
      dest.writeInt(offset)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<SoftwareVersion> = Creator()
    }

    class Creator : Parcelable.Creator<SoftwareVersion> {
      override fun createFromParcel(parcel: Parcel): SoftwareVersion {
        return SoftwareVersion(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt())
      }

      override fun newArray(size: Int): Array<SoftwareVersion?> {
        return arrayOfNulls(size)
      }
    }
  }

    // One menu entry; serializable and parcelable.
    @Serializable
    @Parcelize
    data class SubMenu(
        var level: Int = 0,
        var hasSubmenu: Boolean = false,
        var name: String = "",
        var dataType: String = "",
        var minValue: Int = 0,
        var maxValue: Int = 0,
        var step: Int = 0,
        var size: Int = 0,
        var offset: Int = 0,
        var values: List<String>? = null,
        var errors: List<String>? = null,
        var index: Int = 0
    ) : Parcelable

    /**
     * Uses the same parcel layout as SoftwareVersion, a string followed by four integers;
     * ProductData stores it under the JSON key TimeStap.
     */
    @Serializable
    data class TimeStap(
        val dataType: String,
        val read: Int,
        val write: Int,
        val size: Int,
        val offset: Int
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(dataType)
            parcel.writeInt(read)
            parcel.writeInt(write)
            parcel.writeInt(size)
            parcel.writeInt(offset)
        }

        class Creator : Parcelable.Creator<TimeStap> {
            override fun createFromParcel(parcel: Parcel): TimeStap {
                return TimeStap(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<TimeStap?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TimeStap> = Creator()
        }
    }

    /**
     * Its parcel layout is four integers, the same as Reserved.
     */
    @Serializable
    data class Writer(
        val read: Int,
        val write: Int,
        val size: Int,
        val offset: Int
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(read)
            parcel.writeInt(write)
            parcel.writeInt(size)
            parcel.writeInt(offset)
        }

        class Creator : Parcelable.Creator<Writer> {
            override fun createFromParcel(parcel: Parcel): Writer {
                // Arguments are read left to right, matching the order writeToParcel used.
                return Writer(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<Writer?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            /**
             * Exposed as a static field so that Android's Parcel can find the creator by name.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<Writer> = Creator()
        }
    }
}
