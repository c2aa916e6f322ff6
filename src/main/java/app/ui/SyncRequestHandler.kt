package app.ui

/** Runs a requested action and tells the user about it; the app side knows it as [RequestHandler]. */
typealias RequestHandler = SyncRequestHandler

/**
 * Shows [message]; with an [actionLabel], offers it as an action that runs [onAction].
 * [SyncStarter] implements it over a snackbar host.
 */
interface SyncRequestHandler {
    fun show(message: String, actionLabel: String?, onAction: (() -> Unit)?)
}
