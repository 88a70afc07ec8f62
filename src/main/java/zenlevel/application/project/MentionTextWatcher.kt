/*
 * Watches a comment field for @-mentions. On each text change it finds the word ending at the scan
 * position. When that word starts with @, it asks CommentTicket for matching users, hands them to
 * the user adapter and shows the suggestion card only if anything matches. After each edit it also
 * links web URLs in the text.
 */
package zenlevel.application.project

import android.text.Editable
import android.text.TextWatcher
import android.text.util.Linkify
import android.view.View
import android.widget.EditText

import androidx.cardview.widget.CardView

class MentionTextWatcher internal constructor(private val recyclerCardView: CardView?, private val commentTicket: CommentTicket, private val etDescription: EditText?) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The card is hidden first, so any path that finds no mention leaves it closed.
        recyclerCardView?.visibility = View.GONE
        // Index to scan back from: start+before. For example, typing 'o' at index 5 of "hi @jo"
        // gives 5, the new char.
        val indx=  start + before
        var str=""
        if(s.toString().contains("@")){
            var frwrd=""
            // walk back from the cursor to collect the word being typed
            if (indx >= 0) {
                // Walks left from indx, skipping positions past the end, and collects characters
                // until it meets a space or newline, so frwrd holds the word backwards. For
                // example, "hi @jo" with indx 5 collects o, j and @, then stops at the space; this
                // gives "oj@", which is reversed to "@jo".
                var i = indx
                while (true) {
                    val j=i-1;
                    if(i<s.toString().length) {
                        if (s.toString()[i].toString() == " " || s.toString()[i].toString() == "\n")
                            break
                        frwrd += s.toString()[i]
                    }
                    if(j<0)
                        break
                    i=j
                }
            }
            if(frwrd.reversed().startsWith("@")){
                str=frwrd.reversed()
            }
            if(s.toString().equals("@",true)){
                str="@"
            }

        }

        if (str.isNotEmpty()) {
            // With "@jo" the query becomes "jo"; a bare "@" gives an empty query.
            val sendingString: String = str.removePrefix("@")
            commentTicket.filteredList=commentTicket.makeAllSet(sendingString)
            // The adapter receives the filtered users along with indx, the scan position.
            commentTicket.userAdapter?.updateList(commentTicket.filteredList!!,  indx)
            if(sendingString.isEmpty())  {
                if(commentTicket.filteredList==null || commentTicket.filteredList!!.size<=0)  recyclerCardView?.visibility = View.GONE else  recyclerCardView?.visibility = View.VISIBLE
            }
            else {
                if(commentTicket.filteredList==null || commentTicket.filteredList!!.size<=0)  recyclerCardView?.visibility = View.GONE else  recyclerCardView?.visibility = View.VISIBLE
            }
        } else
            recyclerCardView?.visibility = View.GONE
        // Runs after every change, whether or not a mention was found; a null etDescription throws
        // here.
        commentTicket.removeDeletedUser(etDescription!!)
    }

    override fun afterTextChanged(s: Editable?) {
        // Re-links web URLs across the whole text after each edit; a null s throws.
        Linkify.addLinks(s!!,  Linkify.WEB_URLS )

    }
}
