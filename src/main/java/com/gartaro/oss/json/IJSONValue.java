package com.gartaro.oss.json;

import com.gartaro.oss.json.util.IJSONBuilder;

/**
 * A value of the caller's that writes itself as JSON through a builder.
 */
public interface IJSONValue {
    /**
     * Write exactly one complete value, closing whatever is opened here.
     */
    public void output(IJSONBuilder builder);
}
