/*
 * Sends method calls to the activity's engine messenger and collects what the Java side sends
 * back. A call returns its Reply at once. Replies and events arrive only when the Robolectric main
 * looper runs, so tests call Reply.await or idle before they check them.
 */
package com.welromex.ocrproject;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;

/** Plays Dart's side of the channels of a MainActivity that it starts under Robolectric. */
public class DartSide {
    /**
     * Made by a field initializer, so each DartSide, and therefore each test instance, gets its
     * own fully set up activity and engine.
     */
    public final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final BinaryMessenger messenger = activity.getFlutterEngine().getDartExecutor();

    public static String channelName(String channel) {
        // A bare name gets the app prefix, so "banner_plugin" becomes
        // "com.welromex.ocrproject/banner_plugin"; a name that already has a slash is used as it
        // is.
        return channel.contains("/") ? channel : "com.welromex.ocrproject/" + channel;
    }

    /** Arguments from keys and values in turn. */
    public static HashMap<String, Object> args(Object... keysAndValues) {
        HashMap<String, Object> args = new HashMap<>();
        // Keys and values must alternate, so the argument count must be even; args("posID", "ad")
        // gives {posID=ad}.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return args;
    }

    public Reply call(String channel, String method, HashMap<String, Object> arguments) {
        Reply reply = new Reply();
        messenger.send(channelName(channel), new MethodCall(method, arguments), reply);
        return reply;
    }

    /** The events that reach Dart on the channel from now on. */
    public List<Object> listen(String channel) {
        // A copy-on-write list, so events can be added on one thread while a test reads the list
        // on another.
        List<Object> events = new CopyOnWriteArrayList<>();
        messenger.listen(channelName(channel), null, events::add);
        return events;
    }

    /** Lets the main looper run what was posted to it, and what other threads post to it for a while. */
    public static void idle(int millis) throws InterruptedException {
        // Runs the looper about every 10 ms until the time is up. The last idle after the loop
        // picks up anything posted during the final sleep, and with millis 0 it is the only run.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(getMainLooper()).idle();
        }
        shadowOf(getMainLooper()).idle();
    }

    public static class Reply implements MethodChannel.Result {
        /**
         * Written after value, and both fields are volatile, so a reader that sees done as true
         * also sees value; done also tells a null success apart from no reply.
         */
        public volatile boolean done;
        volatile Object value;

        @Override
        public void success(Object result) {
            value = result;
            done = true;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            // Errors and notImplemented are turned into strings, so tests can compare every
            // outcome with assertEquals; code 100 with message m gives "error 100: m".
            success("error " + errorCode + ": " + errorMessage);
        }

        @Override
        public void notImplemented() {
            success("notImplemented");
        }

        /** The reply, after idling the main looper until it comes, five seconds at most. */
        public Object await() throws InterruptedException {
            // 500 rounds of about 10 ms give the five-second limit. If time runs out, value is
            // still null, so callers check done to tell a null reply from no reply.
            for (int i = 0; i < 500 && !done; i++) {
                idle(0);
                Thread.sleep(10);
            }
            idle(0);
            return value;
        }
    }
}
