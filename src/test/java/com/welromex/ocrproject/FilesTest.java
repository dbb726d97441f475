/*
 * Checks the file, share, launch and cache methods of the custome_plugin channel through DartSide,
 * each test on a fresh MainActivity. call waits for the decoded reply and returns it. send only
 * makes the call; the test then takes the activities the plugin started from the Robolectric
 * shadow, in the order they were started.
 */
package com.welromex.ocrproject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    private final DartSide dart = new DartSide();

    private Object call(String method, Object... keysAndValues) throws InterruptedException {
        return dart.call("custome_plugin", method, DartSide.args(keysAndValues)).await();
    }

    /** A call whose reply is not checked, only the activity that it starts. */
    private void send(String method, Object... keysAndValues) {
        dart.call("custome_plugin", method, DartSide.args(keysAndValues));
    }

    private Intent nextStarted() {
        return shadowOf(dart.activity).getNextStartedActivity();
    }

    private File externalFile(String name, byte[] content) throws Exception {
        // Writes into the root of the app's external files dir; the preview and share test expects
        // files here under the external_files path of the provider uri.
        File file = new File(dart.activity.getExternalFilesDir(null), name);
        Files.write(file.toPath(), content);
        return file;
    }

    @Test
    public void base64DataRoundTripsThroughAFile() throws Exception {
        // Base64.DEFAULT adds a trailing line break, so the round trip must give back exactly this
        // encoded form, newline included.
        String data = Base64.encodeToString("scan text".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        // The file is expected under Download in the external files dir, named after fileName.
        String path = (String) ((Map<?, ?>) call("base64Data2File", "fileData", data, "fileName", "a.txt")).get("filePath");
        assertEquals(new File(dart.activity.getExternalFilesDir(null), "Download/a.txt").getPath(), path);
        assertEquals(data, ((Map<?, ?>) call("file2Base64Data", "filePath", path)).get("fileData"));
        // A missing file gives an empty fileData string, not an error reply.
        assertEquals("", ((Map<?, ?>) call("file2Base64Data", "filePath", path + ".missing")).get("fileData"));
    }

    @Test
    public void downloadFileSavesTheBodyInTheDownloadFolder() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/doc.pdf", exchange -> {
            // The fixed length of 4 matches the four bytes written next.
            exchange.sendResponseHeaders(200, 4);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(new byte[] {9, 8, 7, 6});
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            String path = (String) ((Map<?, ?>) call("downloadFile", "url", url + "/doc.pdf", "fileName", "doc.pdf")).get("filePath");
            assertEquals(new File(dart.activity.getExternalFilesDir(null), "Download/doc.pdf").getPath(), path);
            assertArrayEquals(new byte[] {9, 8, 7, 6}, Files.readAllBytes(new File(path).toPath()));
            // The server has no /none context, so it answers 404, and the plugin is expected to
            // reply an empty filePath.
            assertEquals("", ((Map<?, ?>) call("downloadFile", "url", url + "/none", "fileName", "none")).get("filePath"));
        } finally {
            // Stopped in finally with no delay, so a failed assertion does not leave the port
            // bound.
            server.stop(0);
        }
    }

    @Test
    public void rotateImageSavesARotatedJpeg() throws Exception {
        File image = new File(dart.activity.getCacheDir(), "wide.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A blank bitmap 40 wide and 20 high; a 90 degree turn must swap the sides to 20 by
            // 40, as checked below.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Map<?, ?> reply = (Map<?, ?>) call("rotateImage", "imagePath", image.getPath(), "angle", 90);
        String path = (String) reply.get("path");
        // imageId is expected to equal the String hashCode of the saved path, and the file to be
        // in the external Pictures dir.
        assertEquals(path.hashCode(), reply.get("imageId"));
        assertEquals(dart.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), new File(path).getParentFile());
        Bitmap rotated = BitmapFactory.decodeFile(path);
        assertEquals(20, rotated.getWidth());
        assertEquals(40, rotated.getHeight());
    }

    @Test
    public void previewAndShareUseFileProviderUris() throws Exception {
        File sheet = externalFile("sheet.xls", new byte[] {1});
        // The provider authority is followed by external_files and the file name relative to the
        // external files root.
        Uri uri = Uri.parse("content://com.welromex.ocrproject.fileProvider/external_files/sheet.xls");
        send("openFilePreviewer", "filePath", sheet.getPath(), "fileType", "xls");
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getData());
        // The xls fileType is expected to map to this MIME type.
        assertEquals("application/vnd.ms-excel", view.getType());

        send("shareFileViaSystem", "filePath", sheet.getPath());
        // Sharing a file is wrapped in a chooser, so the ACTION_SEND intent is read from the
        // chooser's EXTRA_INTENT extra.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        send("shareTextViaSystem", "text", "recognised text");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("recognised text", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void openAppWebViewAndRateStartViewIntents() throws Exception {
        // Clears earlier starts, so the two reads below see only what openApp starts.
        shadowOf(dart.activity).clearNextStartedActivities();
        DartSide.Reply launched = dart.call("custome_plugin", "openApp",
                DartSide.args("packageName", "com.welromex.ocrproject", "url", "https://example.com/app"));
        // The app's own package is installed, so its launch intent targets MainActivity and
        // exactly one activity starts; the null reply with done set means openApp replies success
        // with null.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
        assertNull(launched.await());
        assertTrue(launched.done);

        // An absent package shows this toast and falls back to a view intent for the url.
        send("openApp", "packageName", "com.example.absent", "url", "https://example.com/app");
        assertEquals("未找到应用", ShadowToast.getTextOfLatestToast());
        assertEquals(Uri.parse("https://example.com/app"), nextStarted().getData());

        send("rateApp");
        assertEquals(Uri.parse("market://details?id=com.welromex.ocrproject"), nextStarted().getData());

        send("openSystemWebView", "url", "https://example.com/help");
        // This start goes through the application context, not the activity; a start from a
        // non-activity context needs the NEW_TASK flag, which is asserted below.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.com/help"), web.getData());
        assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void cacheSizeCountsBothCacheFoldersAndClearingEmptiesThem() throws Exception {
        // Clearing first means the starting size does not depend on files left behind by activity
        // setup; deleteAllCache replies true.
        assertEquals(true, call("deleteAllCache"));
        assertEquals("0K", call("getTotalCacheSize"));
        Files.write(new File(dart.activity.getCacheDir(), "a").toPath(), new byte[2048]);
        new File(dart.activity.getExternalCacheDir(), "d").mkdirs();
        Files.write(new File(dart.activity.getExternalCacheDir(), "d/b").toPath(), new byte[1024]);
        // 2048 + 1024 bytes is 3072 bytes, 3 KB and below 1024 KB, so the result is 3.00KB; the
        // file in d shows that subfolders of the external cache are counted.
        assertEquals("3.00KB", call("getTotalCacheSize"));
        Files.write(new File(dart.activity.getCacheDir(), "c").toPath(), new byte[3 << 19]);
        // 3 << 19 is 1572864 bytes; together with the earlier 3072 that is 1575936 bytes, 1539 KB,
        // which rounds to 1.50MB.
        assertEquals("1.50MB", call("getTotalCacheSize"));
        assertEquals(true, call("deleteAllCache"));
        assertEquals("0K", call("getTotalCacheSize"));
    }

    @Test
    public void unknownMethodIsNotImplemented() throws Exception {
        // A method the plugin does not handle gets notImplemented, which Reply turns into this
        // string.
        assertEquals("notImplemented", call("scanDocument"));
    }
}
