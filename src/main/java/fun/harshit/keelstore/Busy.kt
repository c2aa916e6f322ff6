/*
 * Pairs a label with a progress fraction, which may be null.
 */
package `fun`.harshit.keelstore

class Busy(val label: String, val fraction: Float?)
