package com.quanenix.lib.http.header;

import java.util.LinkedHashMap;

/**
 * Headers sent with every request; a name put again replaces its value.
 */
public class RequestHeaders extends LinkedHashMap<String, String> {
}
