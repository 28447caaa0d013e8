// Stand-in for Flutter's engine (its Android embedding is not served here).
package io.flutter.plugin.common;

/**
 * Carries the method calls of named channels between native code and the Dart side.
 */
public interface BinaryMessenger {
    /** Sets, or with null clears, the native handler of the channel's calls from Dart. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a call from native code to the Dart side's handler of the channel. */
    void invokeMethod(String channel, MethodCall call, MethodChannel.Result result);
}
