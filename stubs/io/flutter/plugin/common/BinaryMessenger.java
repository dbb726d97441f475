// Stand-in for the Flutter engine's messenger. The Dart side is not here: send and listen are what
// Dart's channels do, and reach the handlers that this side's channels set, by channel name.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();

    /** A Dart-side method call; the reply comes to result, and a handler's exception as an error. */
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, result);
        } catch (RuntimeException e) {
            // The message is e.toString(), where Flutter's channel sends e.getMessage() plus a
            // stack trace.
            result.error("error", e.toString(), null);
        }
    }

    /** A Dart-side listener on an event channel; nothing happens when no stream handler is set. */
    public void listen(String channel, Object arguments, EventChannel.EventSink events) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler != null) {
            handler.onListen(arguments, events);
        }
    }
}
