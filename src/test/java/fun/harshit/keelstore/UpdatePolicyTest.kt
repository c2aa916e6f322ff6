/*
 * Checks UpdatePolicy's pure rules on StoreRow values built by row: which rows auto-update takes,
 * whether the network allows it, and how rows become QItems. Each row has installed version 1.0
 * (10) and, unless latest is false, a latest release 2.0 (20).
 */
package `fun`.harshit.keelstore

import org.junit.Assert.assertEquals
import org.junit.Test

class UpdatePolicyTest {
    private fun row(id: String, state: StoreState, pkg: String? = "p.$id", latest: Boolean = true) = StoreRow(
        AppEntry(id, id.uppercase(), "", pkg, 0, if (latest) Release("2.0", 20, "https://h/$id", "aa", "", "") else null),
        "1.0", 10, state,
    )

    @Test
    fun eligibleKeepsUnpinnedUpdatesInOrder() {
        val rows = listOf(
            row("c", StoreState.UPDATE), row("n", StoreState.NOT_INSTALLED), row("i", StoreState.INSTALLED),
            row("u", StoreState.UNAVAILABLE), row("p", StoreState.UPDATE), row("a", StoreState.UPDATE),
        )
        // Only UPDATE rows pass, the pinned id p is dropped, and input order is kept: c, then a.
        assertEquals(listOf("c", "a"), UpdatePolicy.eligible(rows, setOf("p")).map { it.app.id })
    }

    @Test
    fun networkOkForbidsOnlyMeteredInWifiOnlyMode() {
        // Only wifiOnly together with a metered network is refused.
        assertEquals(true, UpdatePolicy.networkOk(wifiOnly = false, metered = true))
        assertEquals(false, UpdatePolicy.networkOk(wifiOnly = true, metered = true))
        assertEquals(true, UpdatePolicy.networkOk(wifiOnly = true, metered = false))
    }

    @Test
    fun toQItemsQueuesLatestAndSkipsRowsWithoutReleaseOrPackage() {
        val rows = listOf(
            row("a", StoreState.UPDATE), row("b", StoreState.UPDATE, latest = false), row("c", StoreState.UPDATE, pkg = null),
        )
        // Rows with no latest release or no package are skipped; the item takes id, package and
        // name from the row and version and code from its release.
        assertEquals(listOf(QItem("a", "p.a", "A", "2.0", 20)), UpdatePolicy.toQItems(rows))
    }
}
