/*
 * Drives the picker and cropper flows of custome_plugin. A call starts an activity for result, and
 * the test checks the starting intent. It then feeds a result back through the shadow activity and
 * awaits the plugin's reply. The picker replies a list of maps and the cropper a single map, both
 * in the shape built by picked.
 */
package com.welromex.ocrproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PickAndCropTest {
    private final DartSide dart = new DartSide();
    private final ShadowActivity shadowActivity = shadowOf(dart.activity);

    /**
     * The id is boxed as a Long, and Map equality compares the boxed type too; for that reason the
     * crop test replaces imageId with the Integer hashCode.
     */
    private static Map<String, Object> picked(String path, int width, int height, long id) {
        Map<String, Object> map = new HashMap<>();
        map.put("path", path);
        map.put("imageWidth", width);
        map.put("imageHeight", height);
        map.put("imageId", id);
        return map;
    }

    @Test
    public void galleryPickRepliesTheItemsInOrder() throws Exception {
        DartSide.Reply reply = dart.call("custome_plugin", "openImagePicker",
                DartSide.args("maxCount", 3, "compressed", true, "isCamera", false));
        ShadowActivity.IntentForResult started = shadowActivity.getNextStartedActivityForResult();
        // receiveResult matches the started intent back to this request code, 1024.
        assertEquals(1024, started.requestCode);
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        // maxCount 3 is expected to give multiple selection with a limit of 3.
        assertEquals(PictureConfig.MULTIPLE, started.intent.getIntExtra("selectionMode", 0));
        assertEquals(3, started.intent.getIntExtra("maxSelectNum", 0));

        ArrayList<LocalMedia> chosen = new ArrayList<>(Arrays.asList(
                new LocalMedia(7, "/a.jpg", "/c/a.jpg", 40, 30), new LocalMedia(3, "/b.jpg", "/c/b.jpg", 20, 10)));
        shadowActivity.receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
        assertEquals(Arrays.asList(picked("/c/a.jpg", 40, 30, 7), picked("/c/b.jpg", 20, 10, 3)), reply.await());
    }

    @Test
    public void cancelledPickRepliesAnEmptyListAndCameraStartsTheCamera() throws Exception {
        DartSide.Reply reply = dart.call("custome_plugin", "openImagePicker",
                DartSide.args("maxCount", 0, "compressed", false, "isCamera", false));
        ShadowActivity.IntentForResult started = shadowActivity.getNextStartedActivityForResult();
        // maxCount 0 is expected to fall back to single selection.
        assertEquals(PictureConfig.SINGLE, started.intent.getIntExtra("selectionMode", 0));
        // A cancelled pick with no data still replies, with an empty list rather than null.
        shadowActivity.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.emptyList(), reply.await());

        dart.call("custome_plugin", "openImagePicker", DartSide.args("maxCount", 1, "compressed", false, "isCamera", true));
        started = shadowActivity.getNextStartedActivityForResult();
        assertEquals(1024, started.requestCode);
        // isCamera true starts image capture instead of the gallery pick, with the same request
        // code; with compressed false the intent carries a compressQuality of 60.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals(60, started.intent.getIntExtra("compressQuality", 0));
    }

    @Test
    public void cropStartsTheCropperAndRepliesItsOutput() throws Exception {
        DartSide.Reply reply = dart.call("custome_plugin", "cropImage", DartSide.args("originalPath", "/pics/scan.png"));
        ShadowActivity.IntentForResult started = shadowActivity.getNextStartedActivityForResult();
        // Cropping uses its own request code, 2048, not the picker's 1024.
        assertEquals(2048, started.requestCode);
        // A plain path is turned into a file: uri for the cropper input.
        assertEquals(Uri.parse("file:///pics/scan.png"), started.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        File destination = new File(((Uri) started.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)).getPath());
        // The output is expected to be a .png file directly in the external cache dir.
        assertEquals(dart.activity.getExternalCacheDir(), destination.getParentFile());
        assertTrue(destination.getName().endsWith(".png"));

        String output = "/cache/cropped.png";
        shadowActivity.receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(new File(output))));
        // Width and height are expected to be 0 in the crop reply, and imageId to be the Integer
        // hashCode of the output path.
        Map<String, Object> expected = picked(output, 0, 0, 0);
        expected.put("imageId", output.hashCode());
        assertEquals(expected, reply.await());

        reply = dart.call("custome_plugin", "cropImage", DartSide.args("originalPath", "/pics/scan.png"));
        started = shadowActivity.getNextStartedActivityForResult();
        shadowActivity.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // A cancelled crop replies success with null, so done must be checked to tell it apart
        // from no reply.
        assertNull(reply.await());
        assertTrue(reply.done);
    }
}
