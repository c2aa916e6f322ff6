/*
 * Lenient typed readers for a tool's JSON argument object, plus short builders for SuiteTool and
 * ToolParam.
 */
@file:JvmName("SuiteRegistryKt")

package `fun`.harshit.keelstore

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull

// ---- arg + tool builders ----------------------------------------------------

fun JsonObject.argS(k: String): String? =
    (this[k] as? JsonPrimitive)?.contentOrNull?.trim()?.ifEmpty { null }

/**
 * Both "7" and 7.9, as strings or numbers, yield 7, since the double fallback truncates.
 */
fun JsonObject.argI(k: String): Int? =
    (this[k] as? JsonPrimitive)?.let { it.contentOrNull?.toIntOrNull() ?: it.doubleOrNull?.toInt() }

fun JsonObject.argN(k: String): Double? =
    (this[k] as? JsonPrimitive)?.doubleOrNull

/**
 * Real booleans come first; otherwise "1", "yes", "on" or "0", "no", "off" in any case, and
 * anything else is null.
 */
fun JsonObject.argB(k: String): Boolean? =
    (this[k] as? JsonPrimitive)?.let { it.booleanOrNull ?: when (it.contentOrNull?.lowercase()) {
        "1", "yes", "on" -> true
        "0", "no", "off" -> false
        else -> null
    } }

/**
 * The vararg params become a list in declaration order.
 */
fun tool(
    name: String, desc: String, sens: String, vararg params: ToolParam,
    run: (JsonObject) -> String,
): SuiteTool = SuiteTool(name, desc, sens, params.toList(), run)

fun p(name: String, type: String, desc: String, required: Boolean = false) =
    ToolParam(name, type, desc, required)
