package com.caltevia.gsfixturenfc.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization uses property names as keys, so renaming one changes the expected key. No
 * property has a default, so by default a missing key fails decoding, even for nullable ones.
 */
@Serializable
data class ProductNFCModel(
    val BootLoaderVer: String?,
    val HardwareVersion: String?,
    val IMEI: String,
    val KLimitedCode: String?,
    val KSN: String,
    val Manufacturer: String,
    val MobileBrand: String,
    val Model: String,
    val PCBASN: String?,
    val SNData0: String?,
    val WKLimitedCode: String?,
    val WKey: String?,
    val batConf: BatConf?,
    val firFix: Int?,
    val floRomInfo: FloRomInfo?,
    val galaxy: Int?,
    val imeiData0: String?,
    val norRomInfo: NorRomInfo,
    val sn: String,
    val status: String,
    val storageCapacity: Int,
    val timeStap: TimeStap,
) {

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
            // This order is the parcel layout. Creator.createFromParcel reads the fields back in
            // the same sequence, so reordering or adding a field means changing both together.
            parcel.writeString(dataType)
            parcel.writeInt(read)
            parcel.writeInt(write)
            parcel.writeInt(size)
            parcel.writeInt(offset)
        }

        class Creator : Parcelable.Creator<TimeStap> {
            override fun createFromParcel(parcel: Parcel): TimeStap {
                // Reads mirror the writeToParcel order. The !! holds for parcels written above,
                // since dataType is non-null, but throws on a parcel holding a null string there.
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

        /**
         * As with TimeStap, Writer.Creator reads these four ints back in this exact order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(read)
            parcel.writeInt(write)
            parcel.writeInt(size)
            parcel.writeInt(offset)
        }

        class Creator : Parcelable.Creator<Writer> {
            override fun createFromParcel(parcel: Parcel): Writer {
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
            @JvmField
            val CREATOR: Parcelable.Creator<Writer> = Creator()
        }
    }
}
