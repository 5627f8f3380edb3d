package tech.cytetec.emoji;

public class EmoticonDecoder {
    private static final String TAG = ":emoticon:";
    private static final char[]  HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    // Replaces every ":emoticon:<hex>:" token with the code point it encodes.
    public static String decode(String s) {
        int lastIndex = 0, nextIndex;
        StringBuilder newStr = new StringBuilder();
        // A token with no closing colon ends the loop, and the rest of the input is copied as is.
        while ((nextIndex = s.indexOf(TAG, lastIndex)) != -1) {
            int hexStart = nextIndex + TAG.length();
            int hexEnd = s.indexOf(":", hexStart);
            if (hexEnd == -1) break;
            newStr.append(s, lastIndex, nextIndex);
            String hex = s.substring(hexStart, hexEnd);
            try {
                // A value below 0 or beyond 0x10FFFF makes toChars throw IllegalArgumentException,
                // caught below like bad hex. 1F600 gives a surrogate pair of two chars.
                char[] chars = Character.toChars(Integer.parseInt(hex, 16));
                newStr.append(chars);
                lastIndex = hexEnd + 1;
            } catch (IllegalArgumentException ignore) {
                // On bad hex or no code point only the tag is copied, and the scan resumes just
                // after it, so the hex text and its colon come through unchanged.
                newStr.append(s, nextIndex, hexStart);
                lastIndex = hexStart;
            }
        }
        newStr.append(s.substring(lastIndex));
        return newStr.toString();
    }
}
