/*
 * Declares one named, typed tool argument, possibly required.
 */
package `fun`.harshit.keelstore

class ToolParam(
    val name: String,
    val type: String,
    val desc: String,
    val required: Boolean = false,
)
