package `fun`.harshit.keelstore.ui

import android.content.Context
import app.ui.RequestHandler
import `fun`.harshit.keelstore.Store

/**
 * Runs [Store.updateAll] in bulk mode and shows the first line of its report
 * in the snackbar, noting how many more lines follow.
 */
internal suspend fun updateAllAndNotify(
    ctx: Context,
    snack: RequestHandler,
) {
    // A three-line report shows its first line plus "(+2 more)"; an empty report shows an empty
    // message.
    val n = Store.updateAll(ctx, true).lines()
    val msg = n.firstOrNull().orEmpty()
    snack.show(
        if (n.size > 1) "$msg (+${n.size - 1} more)" else msg,
        null,
        null,
    )
}
