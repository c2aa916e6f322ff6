/*
 * A no-argument callback that calls Store.cancel with this row's app id.
 */
package `fun`.harshit.keelstore.ui

import `fun`.harshit.keelstore.Store
import `fun`.harshit.keelstore.StoreRow

class CancelAction(
    val row:
        StoreRow,
) :
    () ->
        Unit {
    override fun invoke() {
        Store.cancel(row.app.id)
    }
}
