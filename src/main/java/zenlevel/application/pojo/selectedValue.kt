/*
 * Declares an empty class with no properties or methods.
 */
package zenlevel.application.pojo

class selectedValue {


}
