/*
 * A no-argument callback that passes this row's app id to onFlip.
 */
package `fun`.harshit.keelstore.ui

import `fun`.harshit.keelstore.StoreRow

class FlipAction(
    val onFlip:
        (String) ->
        Unit,
    val row:
        StoreRow,
) :
    () ->
        Unit {
    override fun invoke() {
        onFlip(row.app.id)
    }
}
