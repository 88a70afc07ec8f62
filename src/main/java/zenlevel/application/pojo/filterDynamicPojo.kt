/*
 * Mutable holder describing one dynamically built field. Its string properties start as empty
 * text, can_edit starts false and isshown starts true. Each list property starts as an empty list,
 * even though its type allows null, and gathers entries of other response types such as
 * attachments, sharing entries, tickets, tasks, time logs and activity logs.
 */
package zenlevel.application.pojo

import zenlevel.application.responses.login.my_tasks.MyTaskList
import zenlevel.application.responses.login.note_response.Sharing
import zenlevel.application.responses.login.task_view.Attachments
import zenlevel.application.responses.login.ticket.SingleTicketDetail
import zenlevel.application.responses.login.ticket.ticketGridPojo

import java.util.ArrayList

class filterDynamicPojo {
    var titleType = ""
    var fieldtype = ""
    var answer = ""
    var todate = ""
    var can_edit = false
    var fromdate = ""
    var sortRadio = ""
    var id = ""
    var offlineid = ""
    /**
     * Selectable choices, each carrying its own name, id, url and selection flag.
     */
    var option: ArrayList<listSelectionpojo>? = ArrayList();
    var document: ArrayList<Attachments>? = ArrayList()
    var isshown = true
    var count = ""
    var shared: ArrayList<Sharing>? = ArrayList()
    var associatedTickets: ArrayList<ticketGridPojo.Ticket>? = ArrayList()
    var associatedTasks: ArrayList<MyTaskList>? = ArrayList()
    var timlog: ArrayList<ticketGridPojo.LogHou>? = ArrayList()
    var timeline: ArrayList<SingleTicketDetail.ActivityLog>? = ArrayList();
}
