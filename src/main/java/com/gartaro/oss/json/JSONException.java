package com.gartaro.oss.json;

/**
 * Thrown when a JSON document is built wrongly; the message is a code such as KEY_CALLED_BUT_NOT_BUILDING_OBJECT.
 */
public class JSONException extends RuntimeException {
    /**
     * RuntimeException is Serializable, so a fixed identifier keeps the serialized form stable.
     */
    private static final long serialVersionUID = 1L;

    public JSONException(String message) {
        super(message);
    }
}
