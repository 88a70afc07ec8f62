/*
 * Groups project user roles under an optional header, defaulting to empty.
 */
package zenlevel.application.pojo

data class peoplePojo(val header: String?="", val userList: java.util.ArrayList<ProjectDetail.ProjectUserRole>)
