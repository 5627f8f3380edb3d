/*
 * Checks that EmoticonDecoder replaces tokens of the form :emoticon:HEX: with the character for
 * that hex code point, and leaves text as it is when the hex is invalid, out of range, empty or
 * never closed.
 */
package tech.cytetec.emoji;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EmoticonDecoderTest {

    @Test
    public void decodesTokensAmongText() {
        // 1F600 becomes a surrogate pair and 41 becomes "A", with the text around them kept.
        assertEquals("a\uD83D\uDE00bA", EmoticonDecoder.decode("a:emoticon:1F600:b:emoticon:41:"));
    }

    @Test
    public void keepsBadHexAndStopsAtUnclosedToken() {
        assertEquals("x:emoticon:ZZ:y", EmoticonDecoder.decode("x:emoticon:ZZ:y"));
        // 110000 is above the highest Unicode code point, so the token stays as written.
        assertEquals("x:emoticon:110000:y", EmoticonDecoder.decode("x:emoticon:110000:y"));
        assertEquals("x:emoticon::y", EmoticonDecoder.decode("x:emoticon::y"));
        // The closed first token is decoded; the unclosed second one is left unchanged.
        assertEquals("A:emoticon:42", EmoticonDecoder.decode(":emoticon:41::emoticon:42"));
        assertEquals("plain", EmoticonDecoder.decode("plain"));
    }
}
