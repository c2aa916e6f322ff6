/*
 * Suspending one-liner that returns whatever Store.rows yields for the given Context.
 */
package `fun`.harshit.keelstore.ui

import android.content.Context
import `fun`.harshit.keelstore.Store

internal suspend fun loadRows(ctx: Context) = Store.rows(ctx)
