/*
 * Declares a chainable API for emitting JSON as a sequence of calls: open an array or object,
 * write keys and values, then close containers in reverse order.
 */
package com.gartaro.oss.json.util;

import com.gartaro.oss.json.IJSONValue;

public interface IJSONBuilder {
    public IJSONBuilder array();

    public IJSONBuilder object();

    public IJSONBuilder key(String name);

    public IJSONBuilder value(String value);

    public IJSONBuilder value(boolean value);

    public IJSONBuilder value(long l);

    public IJSONBuilder value(double d);

    public IJSONBuilder value(IJSONValue json);

    public IJSONBuilder value(Object json);

    public IJSONBuilder endArray();

    public IJSONBuilder endObject();
}
