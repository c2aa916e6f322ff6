/*
 * A no-argument callback that passes this row's app id to onSelect.
 */
package `fun`.harshit.keelstore.ui

import `fun`.harshit.keelstore.StoreRow

class SelectAction(
    val onSelect:
        (String) ->
        Unit,
    val row:
        StoreRow,
) :
    () ->
        Unit {
    override fun invoke() {
        onSelect(row.app.id)
    }
}
