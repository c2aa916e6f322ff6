/*
 * A no-argument callback that hands this row's whole AppEntry to onOpen when invoked.
 */
package `fun`.harshit.keelstore.ui

import `fun`.harshit.keelstore.AppEntry
import `fun`.harshit.keelstore.StoreRow

class OpenAction(
    val onOpen:
        (AppEntry) ->
        Unit,
    val row:
        StoreRow,
) :
    () ->
        Unit {
    override fun invoke() {
        onOpen(row.app)
    }
}
