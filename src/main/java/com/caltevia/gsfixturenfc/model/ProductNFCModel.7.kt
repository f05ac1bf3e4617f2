package com.caltevia.gsfixturenfc.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
class ProductNFCModel {

  @Serializable
  data class ProductData(
      val start: String?,
      val end: String?,
      val nfcVersion: NFCVersion,
      val crc32MPEG2: CRC32MPEG2,
      val timeStap: TimeStap,
      val deviceCode: DeviceCode,
      val manufactureID: ManufacturerID,
      val folderName: FolderName,
      val formatVersion: FormatVersion,
      val softwareVersion: SoftwareVersion,
      val writer: Writer,
      val deviceLabel: DeviceLabel,
      val reserved: Reserved,
      val menu: List<Menu>,
  ) : Parcelable {
    /**
     * 0 means no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
      return 0
    }

    /**
     * Field order here is the wire format shared with Creator.createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(start)
      dest.writeString(end)
      nfcVersion.writeToParcel(dest, flags)
      crc32MPEG2.writeToParcel(dest, flags)
      timeStap.writeToParcel(dest, flags)
      deviceCode.writeToParcel(dest, flags)
      manufactureID.writeToParcel(dest, flags)
      folderName.writeToParcel(dest, flags)
      formatVersion.writeToParcel(dest, flags)
      softwareVersion.writeToParcel(dest, flags)
      writer.writeToParcel(dest, flags)
      deviceLabel.writeToParcel(dest, flags)
      reserved.writeToParcel(dest, flags)
      // Menus are stored as a count followed by each entry
      dest.writeInt(menu.size)
      for (item in menu) {
        item.writeToParcel(dest, flags)
      }
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<ProductData> = Creator()
    }

    class Creator : Parcelable.Creator<ProductData> {
      /**
       * Reads must follow writeToParcel's order exactly. Each nested CREATOR consumes its own
       * fields from the same cursor, so swapping any two lines shifts every later field.
       */
      override fun createFromParcel(parcel: Parcel): ProductData {
        // start and end may be null. writeString writes null and readString returns it, so null
        // round-trips.
        val start = parcel.readString()
        val end = parcel.readString()
        val nfcVersion = NFCVersion.CREATOR.createFromParcel(parcel)
        val crc32MPEG2 = CRC32MPEG2.CREATOR.createFromParcel(parcel)
        val timeStap = TimeStap.CREATOR.createFromParcel(parcel)
        val deviceCode = DeviceCode.CREATOR.createFromParcel(parcel)
        val manufactureID = ManufacturerID.CREATOR.createFromParcel(parcel)
        val folderName = FolderName.CREATOR.createFromParcel(parcel)
        val formatVersion = FormatVersion.CREATOR.createFromParcel(parcel)
        val softwareVersion = SoftwareVersion.CREATOR.createFromParcel(parcel)
        val writer = Writer.CREATOR.createFromParcel(parcel)
        val deviceLabel = DeviceLabel.CREATOR.createFromParcel(parcel)
        val reserved = Reserved.CREATOR.createFromParcel(parcel)
        // Matches the menu count written before the entries. For 3 menus, three Menu records
        // follow, and the list is presized to 3.
        val nbMenu = parcel.readInt()
        val menuList = ArrayList<Menu>(nbMenu)
        for (i in 0 until nbMenu) {
          val menu = Menu.CREATOR.createFromParcel(parcel)
          menuList.add(menu)
        }
        return ProductData(
            start,
            end,
            nfcVersion,
            crc32MPEG2,
            timeStap,
            deviceCode,
            manufactureID,
            folderName,
            formatVersion,
            softwareVersion,
            writer,
            deviceLabel,
            reserved,
            menuList)
      }

      override fun newArray(size: Int): Array<ProductData?> {
        return arrayOfNulls(size)
      }
    }
  }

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
      /**
       * The four reads are positional: read, write, size and offset, as written in writeToParcel.
       */
      override fun createFromParcel(parcel: Parcel): Reserved {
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
      /**
       * dataType is non-null, so its slot always holds a string. The !! throws if that slot reads
       * back as null.
       */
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
}
