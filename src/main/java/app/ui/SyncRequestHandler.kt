package app.ui

/** The screens know the snackbar host as [RequestHandler]. */
typealias RequestHandler = SyncRequestHandler

/**
 * Shows [message]; with an [actionLabel], offers it as an action that runs [onAction].
 * [SyncStarter] implements it over a snackbar host.
 */
interface SyncRequestHandler {
    fun show(message: String, actionLabel: String?, onAction: (() -> Unit)?)
}
