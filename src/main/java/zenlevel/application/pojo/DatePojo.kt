/*
 * Mutable holder pairing a date string with its notification strings.
 */
package zenlevel.application.pojo

import java.util.ArrayList

class DatePojo {
    var date: String? = ""
    var notification=ArrayList<String>()
}
