/*
 * Selectable list entry with a name, id, url and nullable selection flag that can pass through an
 * Android Parcel. CREATOR rebuilds each instance by handing the parcel to the secondary
 * constructor.
 */
package zenlevel.application.pojo

import android.os.Parcel
import android.os.Parcelable

class listSelectionpojo() : Parcelable {
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        isSelect = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    var name: String? = ""
    var id: String? = ""
    var url: String? = ""
    var isSelect: Boolean? = false

    /**
     * Writes name, then isSelect, and the Parcel constructor reads them back in that same order,
     * so both must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeValue(isSelect)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<listSelectionpojo> {
        override fun createFromParcel(parcel: Parcel): listSelectionpojo {
            return listSelectionpojo(parcel)
        }

        override fun newArray(size: Int): Array<listSelectionpojo?> {
            return arrayOfNulls(size)
        }
    }


}
