package com.gartaro.oss.json.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.gartaro.oss.json.IJSONValue;
import com.gartaro.oss.json.JSONException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class JSONBuilderTest {
    private final StringWriter out = new StringWriter();

    /** An object holding a nested array and object, with a value of every kind. */
    private static void writeDocument(IJSONBuilder builder) {
        builder.object()
                .key("s").value("text")
                .key("b").value(true)
                .key("l").value(42L)
                .key("d").value(1.5)
                .key("n").value((String) null)
                .key("list").array().value(Arrays.asList(1, 2)).value(false).endArray()
                .key("inner").object().key("k").value(-7L).endObject()
                .endObject();
    }

    @Test
    public void writesCompactDocumentToWriter() {
        writeDocument(new JSONBuilder(out));
        assertEquals("{\"s\":\"text\",\"b\":true,\"l\":42,\"d\":1.5,\"n\":null,"
                + "\"list\":[\"[1, 2]\",false],\"inner\":{\"k\":-7}}", out.toString());
    }

    @Test
    public void indentsDocumentOnPrintWriter() {
        writeDocument(new JSONBuilder(new PrintWriter(out), 2));
        String nl = System.lineSeparator();
        assertEquals("{" + nl
                + "  \"s\":\"text\"," + nl
                + "  \"b\":true," + nl
                + "  \"l\":42," + nl
                + "  \"d\":1.5," + nl
                + "  \"n\":null," + nl
                + "  \"list\":[" + nl
                + "    \"[1, 2]\"," + nl
                + "    false" + nl
                + "  ]," + nl
                + "  \"inner\":{" + nl
                + "    \"k\":-7" + nl
                + "  }" + nl
                + "}", out.toString());
    }

    @Test
    public void writesKeysAndStringsAsLiterals() {
        new JSONBuilder(out).object().key("a\"b").value("c\\d\ne\tf\u0001").endObject();
        assertEquals("{\"a\\\"b\":\"c\\\\d\\ne\\tf\\u0001\"}", out.toString());
    }

    @Test
    public void embedsCallersValue() {
        IJSONValue point = builder -> builder.object().key("x").value(1L).endObject();
        new JSONBuilder(out).object().key("p").value(point)
                .key("all").array().value(point).value(point).endArray().endObject();
        assertEquals("{\"p\":{\"x\":1},\"all\":[{\"x\":1},{\"x\":1}]}", out.toString());
    }

    @Test
    public void refusesMisuseWithItsCode() {
        assertRefused("KEY_CALLED_BUT_NOT_BUILDING_OBJECT", () -> new JSONBuilder(out).array().key("k"));
        assertRefused("VALUE_CALLED_BUT_KEY_NOT_SET", () -> new JSONBuilder(out).object().value(1L));
        assertRefused("VALUE_CALLED_BUT_KEY_NOT_SET",
                () -> new JSONBuilder(out).object().key("k").array().endArray().value(1L));
        assertRefused("VALUE_CALLED_BUT_NOT_BUILDING", () -> new JSONBuilder(out).value(true));
        assertRefused("END_ARRAY_CALLED_BUT_NOT_IN_ARRAY", () -> new JSONBuilder(out).object().endArray());
        assertRefused("END_OBJECT_CALLED_BUT_NOT_IN_OBJECT", () -> new JSONBuilder(out).array().endObject());
    }

    private static void assertRefused(String code, ThrowingRunnable misuse) {
        assertEquals(code, assertThrows(JSONException.class, misuse).getMessage());
    }

    @Test
    public void putsCommasBetweenElementsAndMembersOnly() {
        new JSONBuilder(out).array()
                .array().endArray()
                .object().endObject()
                .array().value(1L).array().value(2L).value(3L).endArray().endArray()
                .object().key("a").object().endObject().key("b").array().endArray().endObject()
                .endArray();
        assertEquals("[[],{},[1,[2,3]],{\"a\":{},\"b\":[]}]", out.toString());
    }
}
