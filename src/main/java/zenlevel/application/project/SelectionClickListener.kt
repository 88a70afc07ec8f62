/*
 * Callback reporting a clicked selection's position along with an integer tag.
 */
package zenlevel.application.project

interface  SelectionClickListener{
    fun onSelectionClick(position : Int,tag:Int)
}
