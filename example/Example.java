import com.gartaro.oss.json.IJSONValue;
import com.gartaro.oss.json.util.IJSONBuilder;
import com.gartaro.oss.json.util.JSONBuilder;

import java.io.OutputStreamWriter;

/**
 * Writes a small indented document to standard output.
 */
public class Example {
    /** A value of the caller's that writes itself. */
    static class Point implements IJSONValue {
        private final long x;

        private final long y;

        Point(long x, long y) {
            this.x = x;
            this.y = y;
        }

        public void output(IJSONBuilder builder) {
            builder.object().key("x").value(x).key("y").value(y).endObject();
        }
    }

    public static void main(String[] args) {
        // Indent 2 puts each member and element on its own line, two spaces deeper per nesting
        // level.
        new JSONBuilder(new OutputStreamWriter(System.out), 2)
                .object()
                .key("name").value("Say \"hi\"\tthen go")
                .key("tags").array().value("json").value(true).value(1.5).endArray()
                .key("origin").value(new Point(0, 0))
                .endObject();
        // The builder writes no newline after the closing brace, so end the line here.
        System.out.println();
    }
}
