package request;

import java.util.LinkedHashMap;

/**
 * A request's parameters, names to values, in the order they were put.
 */
public class Params extends LinkedHashMap<String, Object> {
}
