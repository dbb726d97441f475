/*
 * main runs the run test once through JUnitCore so that Robolectric sets up the Android
 * environment. It prints each failure's trace and exits with 0 on success or 1 otherwise.
 */
package com.welromex.ocrproject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (see README), not a test: launches MainActivity under Robolectric and, playing the Dart
 * side, sends the method call of the system properties start.channel, start.method and start.json,
 * then prints the reply and the events on that plugin's event channel.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        DartSide dart = new DartSide();
        String channel = System.getProperty("start.channel");
        // The event channel name is the call channel with _plugin replaced by _event_plugin, so
        // banner_plugin listens on banner_event_plugin; listening starts before the call so that
        // early events are kept.
        List<Object> events = dart.listen(channel.replace("_plugin", "_event_plugin"));
        JSONObject json = new JSONObject(System.getProperty("start.json"));
        HashMap<String, Object> arguments = new HashMap<>();
        // Each top-level JSON field becomes one argument; a nested object stays a JSONObject
        // value.
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            arguments.put(key, json.get(key));
        }
        DartSide.Reply reply = dart.call(channel, System.getProperty("start.method"), arguments);
        reply.await();
        // done tells a null reply apart from a call that got no answer within the five seconds of
        // await.
        System.out.println("reply: " + (reply.done ? reply.value : "(none)"));
        System.out.println("events: " + events);
    }
}
