/*
 * Declares a callback interface with one no-argument method.
 */
package zenlevel.application.web_apis

interface updateComments {
    fun updateCommentMethod()
}
