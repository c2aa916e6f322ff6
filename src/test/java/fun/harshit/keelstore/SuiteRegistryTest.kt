/*
 * Checks SuiteRegistry's tool plumbing with two tools made by the tool and p helpers. dispatch
 * finds a tool by name, parses its args text into an object, checks required params, runs the tool
 * and turns its result or exception into text capped at MAX, using clip for long text. describe
 * renders a tool list as a JSON array, and problems reports what is wrong with a list. Nothing
 * here needs Android, so these run as plain JUnit tests.
 */
package `fun`.harshit.keelstore

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CancellationException

class SuiteRegistryTest {
    /**
     * echo has one required string param, text; its body prints whatever element the args map
     * holds under text, so a JSON null prints as null.
     */
    private val echo = tool("echo", "Echoes text.", "read", p("text", "string", "What to echo", required = true)) {
        "got " + it["text"]
    }
    /**
     * free declares no params, so any object is accepted and the reply lists the keys it got.
     */
    private val free = tool("free", "No params.", "write") { "keys " + it.keys }
    private val tools = listOf(echo, free)

    @Test
    fun dispatchUnknownToolListsTheAvailableOnes() {
        // The reply names the available tools in list order, joined by comma and space.
        assertEquals("Unknown tool nope. Available: echo, free.", SuiteRegistry.dispatch(tools, "nope", "{}"))
    }

    @Test
    fun dispatchRefusesArgsThatAreNotAnObjectAndTreatsBlankAsEmpty() {
        // Unparseable text and a non-object get the same reply.
        assertEquals("args must be a JSON object.", SuiteRegistry.dispatch(tools, "free", "{oops"))
        assertEquals("args must be a JSON object.", SuiteRegistry.dispatch(tools, "free", "[1]"))
        // Whitespace-only args count as an empty object, so free sees no keys.
        assertEquals("keys []", SuiteRegistry.dispatch(tools, "free", " "))
    }

    @Test
    fun dispatchNamesAMissingRequiredArgumentButJsonNullCountsAsPresent() {
        // A null args string counts as no arguments, so echo's required text is missing and the
        // reply adds the param's description.
        assertEquals("Missing required argument text: What to echo", SuiteRegistry.dispatch(tools, "echo", null))
        // A key present with JSON null passes the required check and reaches the tool.
        assertEquals("got null", SuiteRegistry.dispatch(tools, "echo", """{"text":null}"""))
    }

    @Test
    fun dispatchTurnsExceptionsIntoCappedTextButRethrowsCancellation() {
        fun failing(e: Exception) = listOf(tool("bad", "Fails.", "read") { throw e })
        // The exception's message becomes the reply, cut to 300 characters: 400 x's come back as
        // 300.
        assertEquals("x".repeat(300), SuiteRegistry.dispatch(failing(IllegalStateException("x".repeat(400))), "bad", null))
        // An exception with no message falls back to a fixed sentence.
        assertEquals("The tool failed.", SuiteRegistry.dispatch(failing(RuntimeException()), "bad", null))
        // Cancellation is rethrown rather than turned into text, so a cancelled caller still sees
        // it.
        assertThrows(CancellationException::class.java) {
            SuiteRegistry.dispatch(failing(CancellationException("stop")), "bad", null)
        }
    }

    @Test
    fun dispatchClipsLongResultsAtALineBreakCountingDroppedLines() {
        // 500 lines of 9 characters joined by 499 breaks make 4999 characters, long enough to be
        // clipped.
        val text = (1..500).joinToString("\n") { "line %04d".format(it) }
        val out = SuiteRegistry.dispatch(listOf(tool("big", "Big.", "read") { text }), "big", null)
        assertTrue(out.length <= SuiteRegistry.MAX)
        // The kept part ends where the marker starts; it must be a whole-line prefix, and the
        // marker counts the line breaks in what was dropped.
        val kept = out.substringBefore("\n...and ")
        assertTrue(text.startsWith(kept + "\n"))
        assertEquals("\n...and ${text.drop(kept.length).count { it == '\n' }} more", out.drop(kept.length))
    }

    @Test
    fun clipCutsHardWhenNoLineBreakInTheSecondHalf() {
        // With no line break to cut at, the result is 76 a's plus a marker counting the one cut
        // line, 90 characters, within the limit of 100.
        assertEquals("a".repeat(76) + "\n...and 1 more", SuiteRegistry.clip("a".repeat(150), 100))
    }

    @Test
    fun describeListsToolsWithParamsAndSensitivity() {
        // describe returns JSON text; it is parsed back so fields can be checked one by one.
        val arr = Json.parseToJsonElement(SuiteRegistry.describe(tools)).jsonArray
        val e = arr[0].jsonObject
        assertEquals("echo", e["name"]!!.jsonPrimitive.content)
        assertEquals("Echoes text.", e["description"]!!.jsonPrimitive.content)
        assertEquals("read", e["sensitivity"]!!.jsonPrimitive.content)
        // A param renders as type, description and required, in that order.
        assertEquals(
            """{"type":"string","description":"What to echo","required":true}""",
            e["params"]!!.jsonObject["text"].toString(),
        )
        // A tool with no params still gets an empty params object.
        assertEquals("{}", arr[1].jsonObject["params"].toString())
    }

    @Test
    fun problemsFlagsDuplicatesSensitivityDescriptionAndNames() {
        assertEquals(emptyList<String>(), SuiteRegistry.problems(tools))
        // Repeats echo and adds a tool whose name, blank description and sensitivity admin are all
        // rejected.
        val bad = listOf(echo, echo, tool("Bad-Name", " ", "admin") { "" })
        // Duplicates are reported once for the list, ahead of that tool's problems, which follow
        // the order sensitivity, description, name.
        assertEquals(
            listOf("duplicate names", "Bad-Name: bad sensitivity", "Bad-Name: no description", "Bad-Name: bad name"),
            SuiteRegistry.problems(bad),
        )
    }
}
