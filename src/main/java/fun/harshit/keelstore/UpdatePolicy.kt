package `fun`.harshit.keelstore

import android.content.pm.PackageInstaller

/**
 * The pure decision functions behind the automatic-update surface.
 */
object UpdatePolicy {

    /**
     * The catalog rows a background/auto pass may update: only genuine updates
     * (never fresh installs) that the user has NOT pinned. Order is preserved.
     */
    fun eligible(rows: List<StoreRow>, pinned: Set<String>): List<StoreRow> =
        rows.filter { it.state == StoreState.UPDATE && it.app.id !in pinned }

    /** Gate 1: wifi-only mode forbids metered networks; off allows everything. */
    fun networkOk(wifiOnly: Boolean, metered: Boolean): Boolean = !wifiOnly || !metered

    /**
     * Build the queue items for the given rows. Rows that can't build an item
     * (no latest version / package) are skipped.
     */
    fun toQItems(rows: List<StoreRow>): List<QItem> = rows.mapNotNull { row ->
        val l = row.app.latest ?: return@mapNotNull null
        // A missing latest version or pkg drops the row silently, so the result may be shorter
        // than rows.
        val pkg = row.app.pkg ?: return@mapNotNull null
        // Queues the catalog's latest version, not the installed one.
        QItem(row.app.id, pkg, row.app.name, l.version, l.versionCode)
    }

    /** Asks an update session not to wait for the user's confirmation (API 31+). */
    fun markNotRequired(params: PackageInstaller.SessionParams) =
        params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED)
}
