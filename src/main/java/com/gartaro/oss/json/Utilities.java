package com.gartaro.oss.json;

public final class Utilities {
    /** The characters escaped by name, and their names after the backslash, in the same order. */
    private static final String ESCAPED = "\"\\\b\f\n\r\t";

    private static final String ESCAPE_NAMES = "\"\\bfnrt";

    private Utilities() {
    }

    /**
     * Returns the text as a JSON string literal, quotes included.
     */
    public static String jsonEncode(String text) {
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // The index in ESCAPED picks the name in ESCAPE_NAMES, so both must stay aligned; tab
            // is index 6, giving t.
            int escape = ESCAPED.indexOf(c);
            if (escape >= 0) {
                sb.append('\\').append(ESCAPE_NAMES.charAt(escape));
            } else if (c < 0x20) {
                // Other control characters have no short name; 0x01 becomes backslash, u, 0001.
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
