// Stand-in for Flutter's engine (its Android embedding is not served here). Calls are carried in
// process, so values reach the other side as they are and this codec encodes nothing.
package io.flutter.plugin.common;

public class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
