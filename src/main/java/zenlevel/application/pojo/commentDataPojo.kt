/*
 * Wraps a nullable list of activity entries, starting out empty.
 */
package zenlevel.application.pojo

import java.util.ArrayList

class commentDataPojo {
    var data: ArrayList<ActicityStreamPojo.Activity>? = ArrayList()
}
