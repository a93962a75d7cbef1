/*
 * Streams JSON text straight to a PrintWriter as the caller makes builder calls, with no in-memory
 * tree. A stack of container records tracks whether the writer is inside an array, an object or at
 * top level, and whether the current container already holds an element, so commas go only between
 * elements. The keySet flag ties each object value to a preceding key. Optional indentation emits
 * a newline plus spaces before each element and closing bracket, and end calls flush the writer
 * when flushing is enabled.
 */
package com.gartaro.oss.json.util;

import com.gartaro.oss.json.IJSONValue;
import com.gartaro.oss.json.JSONException;
import com.gartaro.oss.json.Utilities;

import java.io.BufferedWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Scripts a JSON document directly to output. Note to keep it simple
 * value(Object json) calls the toString of the object, no fancy switch based on type.
 * 
 */
public class JSONBuilder implements IJSONBuilder {
    /**
     * Destination for all output; every call prints immediately rather than collecting a document
     * first.
     */
    private final PrintWriter pw;

    /**
     * Spaces added per nesting level; zero or a negative amount turns off newlines and indentation
     * entirely, giving compact output.
     */
    private final int amountToIndent;

    /**
     * When true, endArray and endObject flush pw after their closing bracket, so text written
     * through the BufferedWriter that the Writer constructors add reaches the target as each
     * container closes.
     */
    private final boolean flush;

    /**
     * NONE marks top level, where no key or value may be written directly.
     */
    private static enum ContainerType {
        NONE, ARRAY, OBJECT
    }

    private ContainerStack container = new ContainerStack();

    private int currentIndent = 0;

    /**
     * True between key() and the value that follows it; checkValueContext rejects a value inside
     * an object while it is false.
     */
    private boolean keySet = false;

    /**
     * Writer-based constructors buffer the target and turn flushing on, while PrintWriter-based
     * ones leave flushing to the caller.
     */
    public JSONBuilder(Writer sw) {
        this(new PrintWriter(new BufferedWriter(sw)), 0, true);
    }

    public JSONBuilder(Writer sw, int amountToIndent) {
        this(new PrintWriter(new BufferedWriter(sw)), amountToIndent, true);
    }

    public JSONBuilder(PrintWriter pw) {
        this(pw, 0, false);
    }

    public JSONBuilder(PrintWriter pw, int amountToIndent) {
        this(pw, amountToIndent, false);
    }

    public JSONBuilder(PrintWriter pw, int amountToIndent, boolean flush) {
        this.pw = pw;
        this.amountToIndent = amountToIndent;
        this.flush = flush;
        container.push(ContainerType.NONE);
    }

    public IJSONBuilder array() {
        // At top level no comma or key check applies, so a document can start here; inside a
        // container the opener counts as a value and gets the key check, comma and indentation.
        if (container.currentContainer() != ContainerType.NONE) {
            checkValueContext();
        }
        container.push(ContainerType.ARRAY);
        pw.print('[');
        keySet = false;
        // The raised indent applies to the elements written inside; the bracket itself is printed
        // with no newline before it.
        increaseIndent();
        return this;
    }

    public IJSONBuilder object() {
        if (container.currentContainer() != ContainerType.NONE) {
            checkValueContext();
        }
        container.push(ContainerType.OBJECT);
        pw.print('{');
        keySet = false;
        increaseIndent();
        return this;
    }

    public IJSONBuilder key(String name) {
        assert name != null : "name must not be null";
        // Rejects keys outside an object and writes the separating comma and indentation before
        // the key.
        checkKeyContext();
        pw.print(Utilities.jsonEncode(name));
        pw.print(':');
        keySet = true;
        return this;
    }

    public IJSONBuilder value(String value) {
        checkValueContext();
        // A null string is written as the JSON literal null rather than encoded.
        pw.print(value != null ? Utilities.jsonEncode(value) : "null");
        keySet = false;
        return this;
    }

    public IJSONBuilder value(boolean b) {
        checkValueContext();
        pw.print(b ? "true" : "false");
        keySet = false;
        return this;
    }

    public IJSONBuilder value(long l) {
        checkValueContext();
        pw.print(l);
        keySet = false;
        return this;
    }

    public IJSONBuilder value(double d) {
        checkValueContext();
        // Uses Java's own double formatting, so one prints as 1.0.
        pw.print(d);
        keySet = false;
        return this;
    }

    public IJSONBuilder value(IJSONValue value) {
        if (value == null) {
            value((String) null);
        } else {
            // Passes this builder to the value's output method, so whatever it writes goes through
            // the same container stack and indentation; keySet is cleared afterwards.
            value.output(this);
            keySet = false;
        }
        return this;
    }

    public IJSONBuilder value(Object value) {
        if (value == null) {
            value((String) null);
        } else {
            // Any non-null object is written as an encoded string of its toString result, so a
            // number passed here comes out as a string, not a number.
            value(value.toString());
        }
        return this;
    }

    public IJSONBuilder endArray() {
        // Popping returns the innermost container's type, which must be ARRAY for this call to be
        // valid.
        ContainerType currentContainer = container.pop();
        if (currentContainer != ContainerType.ARRAY) {
            throw new JSONException("END_ARRAY_CALLED_BUT_NOT_IN_ARRAY");
        }
        // Indent is lowered before the newline so the bracket lines up with its opener; with
        // amountToIndent 2, an array holding 5 prints '[', newline, two spaces, 5, newline, ']'.
        decreaseIndent();
        indent();
        pw.print(']');
        if (flush)
            pw.flush();
        return this;
    }

    public IJSONBuilder endObject() {
        ContainerType currentContainer = container.pop();
        if (currentContainer != ContainerType.OBJECT) {
            throw new JSONException("END_OBJECT_CALLED_BUT_NOT_IN_OBJECT");
        }
        decreaseIndent();
        indent();
        pw.print('}');
        if (flush)
            pw.flush();
        return this;
    }

    private void increaseIndent() {
        if (amountToIndent > 0) {
            currentIndent += amountToIndent;
        }
    }

    /**
     * Does nothing when indentation is off; otherwise starts a new line and pads it with
     * currentIndent spaces.
     */
    private void indent() {
        if (amountToIndent > 0) {
            pw.println();
            if (currentIndent > 0) {
                for (int i = 0; i < currentIndent; i++) {
                    pw.print(' ');
                }
            }
        }
    }

    private void decreaseIndent() {
        if (amountToIndent > 0) {
            currentIndent -= amountToIndent;
        }
    }

    private void checkKeyContext() {
        if (container.currentContainer() != ContainerType.OBJECT) {
            throw new JSONException("KEY_CALLED_BUT_NOT_BUILDING_OBJECT");
        }
        // The first key in an object only marks the container as non-empty; each later key is
        // preceded by a comma.
        if (container.isCommaNeeded()) {
            pw.print(',');
        } else {
            container.setCommaNeeded();
        }
        indent();
    }

    /**
     * Checks that a value may be written here and emits any comma and indentation the current
     * container needs.
     */
    private void checkValueContext() {
        switch (container.currentContainer()) {
            case NONE:
                throw new JSONException("VALUE_CALLED_BUT_NOT_BUILDING");
            case OBJECT:
                // In an object the comma and indentation were already written by key(), so only
                // the key requirement is checked.
                if (!keySet) {
                    throw new JSONException("VALUE_CALLED_BUT_KEY_NOT_SET");
                }
                break;
            case ARRAY:
                // Same comma rule as keys: the first element sets the flag, and each later one
                // gets a leading comma.
                if (container.isCommaNeeded()) {
                    pw.print(',');
                } else {
                    container.setCommaNeeded();
                }
                indent();
            default:
                break;
        }
    }

    /**
     * Keeps track of the container state, isCommaNeeded helps us know if we have to put a , between values
     * 
     * 
     */
    private class ContainerStack {
        /**
         * Records in the order containers were opened; the last entry is the innermost container.
         */
        private List<ContainerRecord> containers = new ArrayList<ContainerRecord>();

        /**
         * Cached reference to the last record, so queries avoid indexing the list.
         */
        private ContainerRecord currentContainer;

        private class ContainerRecord {
            private boolean commaNeeded = false;

            private ContainerType containerType;

            private ContainerRecord(ContainerType containerType) {
                this.containerType = containerType;
            }
        }

        private ContainerStack() {
            push(ContainerType.NONE);
        }

        /**
         * Each push starts a fresh record with commaNeeded false, so a new container's first
         * element gets no comma.
         */
        void push(ContainerType container) {
            currentContainer = new ContainerRecord(container);
            containers.add(currentContainer);
        }

        ContainerType pop() {
            if (containers.isEmpty()) {
                throw new JSONException("END_CALLED_MORE_THAN_START");
            }
            ContainerRecord record = containers.remove(containers.size() - 1);
            // Makes the enclosing container current again, bringing back its own comma flag.
            currentContainer = containers.get(containers.size() - 1);
            return record.containerType;
        }

        ContainerType currentContainer() {
            return currentContainer.containerType;
        }

        boolean isCommaNeeded() {
            return currentContainer.commaNeeded;
        }

        void setCommaNeeded() {
            currentContainer.commaNeeded = true;
        }
    }
}
