/*
 * Stores a selected date as fromdate on the adapter entry indexed by the view's Int tag; a null
 * date throws.
 */
package zenlevel.application.project

import zenlevel.application.helpers.Constant

import android.view.View

class FromDateListener(private val adapter: filterDynamicAdapter, private val view: View) : Constant.dateSelectionListner {
    override fun selectedValue(date: String?) {
        adapter.arrayList?.get(view.tag as Int)?.fromdate = date!!
    }
}
