/*
 * Bridges a Flutter method channel to Android features: picking, cropping, rotating and uploading
 * images, saving, reading, downloading and previewing files, sharing, launching apps or the store,
 * cache queries, payment, and phone verification-code and register-page calls handled by the
 * bundled h_2 and d_2 classes. onMethodCall maps each channel method name to a private handler
 * that reads its arguments from a HashMap and answers the Result. The engine binding must come
 * first because it sets context and the channel, and handlers that start activities also need
 * onAttachedToActivity to have set activity. Asynchronous handlers keep their Result in a field,
 * or in MainActivity for picking and cropping, and answer it later from a callback, payHandler or
 * a runOnUiThread post.
 */
package com.welromex.ocrproject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.core.content.FileProvider;

import c.a.a;
import c.a.d_2;
import c.a.k.h_2;

import com.alipay.sdk.app.PayTask;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.util.MimeType;

import com.welromex.ocrproject.utils.CacheManager;
import com.welromex.ocrproject.utils.ImageEngineFactory;

import d.d.a.e.c_2;
import d.d.a.e.l;
import d.d.a.e.o;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class CustomPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    /**
     * The Dart side must open a channel with exactly this name, or none of its calls reach
     * onMethodCall.
     */
    private static String CHANNEL = "com.welromex.ocrproject/custome_plugin";
    /**
     * Static, so every instance shares whichever channel setupChannel created last; each engine
     * attach replaces it.
     */
    static MethodChannel channel;
    /**
     * Application context from the engine binding. It is cleared on engine detach, so handlers
     * that use it only work while the plugin is attached.
     */
    private Context context;
    /**
     * Current host activity, null between a detach and the next attach or reattach; the
     * asynchronous callbacks check it before posting their answer.
     */
    private Activity activity;
    /**
     * Pending pay call, answered once by payHandler and then cleared; a new pay call replaces any
     * Result still stored here.
     */
    private MethodChannel.Result payResult;
    /**
     * This and verifyResult each hold one pending verification call for smsListener; a new request
     * replaces the stored one.
     */
    private MethodChannel.Result sendCodeResult;
    private MethodChannel.Result verifyResult;
    /**
     * Pending openRegisterPage call, answered and cleared by the register page callback.
     */
    private MethodChannel.Result registerResult;

    /**
     * Builds the camera output folder, ending in a separator. On Android Q and later it prefers
     * the app-specific Pictures folder; if that is null, or on older versions, it falls back to a
     * CustomPictureCamera folder under the external storage root and creates it if missing.
     */
    private String getImageDirectory(){
        File directory = null;
        if (SdkVersionUtils.checkedAndroid_Q()) {
            directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }

        if (directory == null) {
            directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "CustomPictureCamera");
            if (!directory.exists()) {
                directory.mkdirs();
            }
        }
        // The trailing separator lets the picker append a file name directly, so a value such as
        // ".../files/Pictures/" is returned.
        return directory.getAbsolutePath() + File.separator;
    }

    //region configuration
    private void setupChannel(Context flutterCtx, BinaryMessenger binaryMessenger) {
        // Context is stored before the handler is registered, so no call can arrive while it is
        // still null.
        this.context = flutterCtx;

        channel = new MethodChannel(binaryMessenger, CHANNEL);
        channel.setMethodCallHandler(this);
    }
    //endregion configuration

    //region file operations

    private void saveBase64File(HashMap<String, Object> arguments, MethodChannel.Result result) {
        // Decodes fileData from Base64 and writes it to Download/fileName in the app's external
        // files folder, answering {"filePath": full path}. Any failure, including malformed Base64
        // or an I/O error, still answers success but with an empty filePath, so Dart must test for
        // "" rather than expect an error.
        String fileData = (String) arguments.get("fileData");
        String fileName = (String) arguments.get("fileName");
        String appDir = context.getExternalFilesDir(null).getPath() + "/Download/";
        File path = new File(appDir);
        // mkdir creates only the final Download level; its parent comes from getExternalFilesDir.
        if (!path.exists()) {
            path.mkdir();
        }
        String filePath = appDir + fileName;

        FileOutputStream outputStream = null;
        try
        {
            File file = new File(filePath);
            // The FileOutputStream below opens without append, so an existing file of the same
            // name is overwritten, not extended.
            if (!file.exists()) {
                file.createNewFile();
            }
            byte[] data = Base64.decode(fileData, Base64.DEFAULT);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(data);

            //write the byte array to your file
            byte[] buf = new byte[1024];
            int bytesRead = 0;
            outputStream = new FileOutputStream(file);
            // Copies the decoded bytes from the in-memory stream in 1 KB chunks until read returns
            // -1.
            while ((bytesRead = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, bytesRead);
            }

            HashMap<String, Object> resultMap = new HashMap<>();
            resultMap.put("filePath", filePath);
            result.success(resultMap);
        }
        catch (Exception e)
        {
            HashMap<String, Object> resultMap = new HashMap<>();
            resultMap.put("filePath", "");
            result.success(resultMap);
        } finally {
            // Close errors are ignored because the Result has already been answered by this point.
            try {
                if (outputStream != null)
                    outputStream.close();
            }
            catch (Exception e) {}
        }
    }

    /**
     * Reads the file in one read into a buffer sized by available() and answers {"fileData":
     * Base64 text}; a missing file or read error answers fileData "" instead of an error.
     */
    private void readFileAsBase64(HashMap<String, Object> arguments, MethodChannel.Result result) {
        String filePath = (String) arguments.get("filePath");
        File file = new File(filePath);
        InputStream inputStream = null;
        String fileData = "";
        try {
            inputStream = new FileInputStream(file);
            int size = inputStream.available();

            byte[] buffer = new byte[size];
            int read = inputStream.read(buffer);
            // Only the first read bytes are encoded. Base64.DEFAULT adds line breaks every 76
            // output characters, so the Dart side receives wrapped text.
            fileData = Base64.encodeToString(buffer, 0, read, Base64.DEFAULT);

            HashMap<String, Object> resultMap = new HashMap<>();
            resultMap.put("fileData", fileData);
            result.success(resultMap);
        } catch (Exception e) {
            HashMap<String, Object> resultMap = new HashMap<>();
            resultMap.put("fileData", "");
            result.success(resultMap);
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            }
            catch (Exception e) {}
        }
    }

    /**
     * Streams url into Download/fileName on a new thread so the network read never blocks the UI
     * thread; the answer is posted back because Flutter results must be sent on the platform
     * thread.
     */
    private void downloadFile(HashMap<String, Object> arguments, MethodChannel.Result result) {
        String url = (String) arguments.get("url");
        String fileName = (String) arguments.get("fileName");
        String appDir = context.getExternalFilesDir(null).getPath() + "/Download/";
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> resultMap = new HashMap<>();
                // Pre-filled with "" so the failure path answers an empty path rather than an
                // error.
                resultMap.put("filePath", "");
                File file = new File(appDir + fileName);
                file.getParentFile().mkdirs();
                try (InputStream inputStream = new URL(url).openStream();
                     FileOutputStream outputStream = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buf)) != -1) {
                        outputStream.write(buf, 0, bytesRead);
                    }
                    resultMap.put("filePath", file.getPath());
                } catch (Exception e) {
                    // Removes the partly written file so a failed download leaves nothing
                    // truncated behind.
                    file.delete();
                }
                // With no live activity there is nothing to post to, and the call is left
                // unanswered.
                if (activity == null || activity.isFinishing())
                    return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        result.success(resultMap);
                    }
                });
            }
        }).start();
    }

    //endregion file operations

    private void openApp(HashMap<String, Object> arguments, MethodChannel.Result result) {
        // Tries the installed app's launch intent first; any exception from the lookup or the
        // start shows a toast and falls through to opening url with ACTION_VIEW. Both paths answer
        // success with null.
        String packageName = (String) arguments.get("packageName");
        try{
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            activity.startActivity(launchIntent);
            result.success(null);
            // Returning here keeps the url fallback from also running after a successful launch.
            return;
        }catch(Exception e){
            //还没装
            Toast.makeText(context, "未找到应用", Toast.LENGTH_LONG).show();
        }
        String url = (String) arguments.get("url");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
        result.success(null);
    }

    /**
     * Opens filePath in an outside viewer; fileType "doc", "xls" and "ppt" map to their Office
     * MIME types.
     */
    private void openFilePreviewer(HashMap<String, Object> arguments, MethodChannel.Result result) {
        String filePath = (String) arguments.get("filePath");
        String fileType = (String) arguments.get("fileType");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = activity.getPackageName() + ".fileProvider";
            contentUri = FileProvider.getUriForFile(activity, authority, new File(filePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            contentUri = Uri.fromFile(new File(filePath));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            if(fileType.equals("doc"))
            {
                intent.setDataAndType(contentUri, "application/msword");
            }
            else if(fileType.equals("xls"))
            {
                intent.setDataAndType(contentUri, "application/vnd.ms-excel");
            }
            else if(fileType.equals("ppt"))
            {
                intent.setDataAndType(contentUri, "application/vnd.ms-powerpoint");
            }
            // If no installed app handles the intent, the exception is caught and the call fails
            // with code "openFilePreviewer".
            activity.startActivity(intent);
            result.success(null);
        } catch (Exception e) {
            Toast.makeText(context, "没有找到打开该文件的应用程序", Toast.LENGTH_SHORT).show();
            result.error("openFilePreviewer", "没有找到打开该文件的应用程序", null);
        }
    }

    //region sdk operations
    private void openImagePicker(HashMap<String, Object> arguments, MethodChannel.Result result) {
        // The Result is parked in MainActivity.pickResult; this method never answers it, and the
        // picker returns to the activity under request code 1024.
        MainActivity.pickResult = result;
        int maxPictureCount = (int) arguments.get("maxCount");
        // compressed true selects the stronger quality 30, false selects 60; the camera path
        // always compresses.
        boolean isCompressed = (boolean) arguments.get("compressed");
        boolean isCamera = (boolean) arguments.get("isCamera");

        if (isCamera)
        {
            PictureSelector.create(activity)
                    .openCamera(PictureMimeType.ofImage())
                    .imageEngine(ImageEngineFactory.createEngine())
                    .isCompress(true)
                    .compressQuality(!isCompressed ? 60 : 30)
                    .minimumCompressSize(200)
                    .setOutputCameraPath(getImageDirectory())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
                    .forResult(1024);
        }
        else
        {
            // maxCount above 0 allows multiple picks up to that count; 0 or less means single
            // mode, where isSingleDirectReturn returns the pick at once.
            PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(ImageEngineFactory.createEngine())
                    .selectionMode(maxPictureCount > 0 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                    .isSingleDirectReturn(true)
                    .maxSelectNum(maxPictureCount)
                    .isCompress(true)
                    .compressQuality(!isCompressed ? 60 : 30)
                    .minimumCompressSize(200)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
                    .forResult(1024);
        }
    }

    private void openRegisterPage(HashMap<String, Object> arguments, MethodChannel.Result result) {
        // The callback answers this field, not the local result, so a newer call replaces an older
        // pending one.
        registerResult = result;
        h_2 registerPage = new h_2();
        registerPage.a("7760920");
        registerPage.a(new a() {
            @Override
            public void a(int event, int result, Object data) {
                // result -1 answers success with the callback's data; any other value fails with
                // code "100".
                if (result == -1){
                    if (registerResult == null)
                        return;
                    registerResult.success(data);
                } else {
                    if (registerResult == null)
                        return;
                    registerResult.error("100", "获取验证码错误", null);
                }
                // Cleared after answering so a later callback cannot answer the same call twice.
                registerResult = null;
            }
        });
        registerPage.a(context);
    }

    private void clearCache(HashMap<String, Object> arguments, MethodChannel.Result result)
    {
        try {
            // Errors while clearing are swallowed, so this call always answers true.
            CacheManager.clearAllCache(context);
        }
        catch (Exception e) {}

        result.success(true);
    }

    private void getTotalCacheSize(HashMap<String, Object> arguments, MethodChannel.Result result)
    {
        String totalCacheSize = "";
        try {
            totalCacheSize = CacheManager.getTotalCacheSize(context);
        }
        catch (Exception e) {
            // A failure while measuring reports "0K" instead of an error.
            totalCacheSize = "0K";
        }
        result.success(totalCacheSize);
    }

    private void getUniqueId(HashMap<String, Object> arguments, MethodChannel.Result result) {
        // Takes the absolute value of a random UUID's 32-bit hash as a decimal string, so a hash
        // of -12345 gives "12345".
        String id = String.valueOf(Math.abs(UUID.randomUUID().hashCode()));
        result.success(id);
    }

    private void requestVerifyCode(HashMap<String, Object> arguments, MethodChannel.Result result) {
        // The answer arrives through smsListener as event 2; smsListener is registered again on
        // every call.
        sendCodeResult = result;
        String phoneNumber = (String) arguments.get("phone");
        d_2.a(smsListener);
        d_2.a("86", phoneNumber);
    }

    private void commitVerifyCode(HashMap<String, Object> arguments, MethodChannel.Result result) {
        // The answer arrives through smsListener as event 3, using the same country argument and
        // listener as requestVerifyCode.
        verifyResult = result;
        d_2.a(smsListener);
        String phone = (String) arguments.get("phone");
        String code = (String) arguments.get("code");
        d_2.c("86", phone, code);
    }

    public void pay(HashMap<String, Object> arguments, MethodChannel.Result result) {
        // PayTask.payV2 blocks until payment finishes, so it runs on a new thread and hands its
        // result map to payHandler as message 1 to be turned into 1 or 0.
        final String orderInfo = (String) arguments.get("orderInfo");
        payResult = result;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // activity is read when the thread runs, not when pay was called.
                PayTask alipay = new PayTask(activity);
                Map<String, String> res = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = res;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //endregion sdk operations

    //region share
	private void shareText(HashMap<String, Object> arguments, MethodChannel.Result result) {
        // Success is answered once the chooser starts, not when the user finishes sharing.
        String text = (String) arguments.get("text");
        try{
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            activity.startActivity(Intent.createChooser(shareIntent, "分享到："));
            result.success(null);
        }catch (Exception e){
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            result.error("shareTextViaSystem", "分享失败", null);
        }
    }

	private void openSystemWebView(HashMap<String, Object> arguments, MethodChannel.Result result){
        // Uses the application context, which needs FLAG_ACTIVITY_NEW_TASK to start an activity,
        // so this works even without an attached activity.
        String url = (String) arguments.get("url");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        result.success(null);
    }

    private void rateApp(HashMap<String, Object> arguments, MethodChannel.Result result) {
        try{
            // Asks an app store for this app's own package page; with no store installed the start
            // throws and the call fails with code "rateApp".
            Uri uri = Uri.parse("market://details?id=com.welromex.ocrproject");
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            result.success(null);
        }catch (Exception e){
            Toast.makeText(activity, "您的手机没有安装应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            result.error("rateApp", "您的手机没有安装应用市场", null);
        }
    }

	private void shareFile(HashMap<String, Object> arguments, MethodChannel.Result result){
        String filePath = (String) arguments.get("filePath");
        try{
                Uri imageUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String authority = activity.getPackageName() + ".fileProvider";
                    imageUri = FileProvider.getUriForFile(activity, authority, new File(filePath));
                } else {
                    imageUri = Uri.fromFile(new File(filePath));
                }
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.setType("*/*");
                activity.startActivity(Intent.createChooser(shareIntent, "分享到："));
                result.success(null);
            }catch (Exception e){
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                result.error("shareFileViaSystem", "分享失败", null);
            }
    }

    //endregion share

    //region image operations

    private void cropImage(HashMap<String, Object> arguments, MethodChannel.Result result) {
        // Parked in MainActivity.cropResult; UCrop returns its result to the activity under
        // request code 2048.
        MainActivity.cropResult = result;

        String path = (String) arguments.get("originalPath");
        boolean isAndroidQ = SdkVersionUtils.checkedAndroid_Q();
        String originalPath;
        if (isAndroidQ) {
            originalPath = "file://" + path;
        } else {
            originalPath = path;
        }
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(Color.BLACK);
        options.setStatusBarColor(Color.BLACK);
        options.setToolbarWidgetColor(Color.WHITE);
        options.setScaleEnabled(true);
        options.setRotateEnabled(true);
        // Full quality with free-style cropping, scaling and rotation, so the crop screen adds no
        // extra loss.
        options.setCompressionQuality(100);
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(true);
        boolean isHttp = PictureMimeType.isHttp(originalPath);
        final String suffix;
        // The suffix, such as ".jpg", comes from the MIME type on Q and later and from the path
        // otherwise, and becomes the output file's extension.
        if (isAndroidQ) {
            suffix = PictureMimeType.getLastImgSuffix(PictureMimeType.getImageMimeType(originalPath));
        } else {
            suffix = MimeType.getLastImgType(originalPath);
        }
        Uri uri = (isHttp || isAndroidQ) ? Uri.parse(originalPath) : Uri.fromFile(new File(originalPath));
        // The output goes to the disk cache folder, named by the current time in milliseconds plus
        // the suffix, so repeated crops do not overwrite each other.
        UCrop.of(uri, Uri.fromFile(new File(PictureFileUtils.getDiskCacheDir(context), System.currentTimeMillis() + suffix)))
                .withOptions(options)
                .start(activity, 2048);
    }

	private void rotateImage(HashMap<String, Object> arguments, MethodChannel.Result result){
        // Rotates the image at imagePath by angle degrees and saves it as a new JPEG, answering
        // {"path", "imageId"}; the original file is left unchanged.
        String imagePath = (String) arguments.get("imagePath");
        int angle = (int) arguments.get("angle");

        Bitmap bitmap = null;

        try{
            FileInputStream in = new FileInputStream(imagePath);
            // decodeStream returns null for data it cannot decode; that case skips the rotation
            // block and ends in the shared error below.
            bitmap = BitmapFactory.decodeStream(in);
            // 关闭输入流
            in.close();
        }catch (Exception e){
            Toast.makeText(context, "旋转出现错误", Toast.LENGTH_SHORT).show();
            result.error("rotateImage", "旋转出现错误", null);
            return;
        }

        if(bitmap != null){
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            // Filtering smooths the rotated pixels. createBitmap can return the same object when
            // the matrix changes nothing, as with angle 0, so the source is recycled only when a
            // new bitmap came back.
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, true);
            if (newBitmap != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

                //存储旋转后的图片
                String fileName = "image-" +  UUID.randomUUID().toString();
                // The file name is "image-" plus a UUID, and createTempFile adds its own random
                // part before ".jpg", so saves never collide.
                File saveDirFile = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (!saveDirFile.exists()) {
                    if (!saveDirFile.isDirectory())
                        saveDirFile.mkdirs();
                }

                try{
                    File image = File.createTempFile(fileName, ".jpg", saveDirFile);
                    FileOutputStream out = new FileOutputStream(image);
                    // Saved as JPEG at quality 80, whatever the source format was.
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    out.flush();
                    out.close();

                    String filePath = image.getAbsolutePath();

                    Map<String, Object> resultData = new HashMap<>();
                        resultData.put("path", filePath);
                        // imageId is just the path's hashCode, an int derived from the saved path.
                        resultData.put("imageId", filePath.hashCode());
                        result.success(resultData);

                    return;
                }catch (Exception e){
                }
        }
        // Reached when decoding gave null or saving threw.
        Toast.makeText(context, "旋转出现错误", Toast.LENGTH_SHORT).show();
        result.error("rotateImage", "旋转出现错误", null);
    }

	
	/**
	 * Sends the file at imagePath through o with the given key and token, using a configuration
	 * built by c_2.b. The callback answers {"key", "info", "code": 0} when responseInfo.g() is
	 * true, otherwise {"info": responseInfo.f, "code": 1}, posted on the UI thread; with no live
	 * activity the answer is dropped.
	 */
	@UiThread
    private void uploadImage(HashMap<String, Object> arguments, MethodChannel.Result result) {
        String imagePath = (String) arguments.get("imagePath");
        String key = (String) arguments.get("key");
        String uploadToken = (String) arguments.get("token");

        c_2.b builder = new c_2.b();
        builder.a(true);
        builder.a(3);
        c_2 configuration = builder.a();

        o uploadManager = new o(configuration);
        uploadManager.a(
                imagePath,
                key,
                uploadToken,
                new l() {
                    @Override
                    public void a(String uploadedKey, d.d.a.d.d_2 responseInfo, JSONObject jsonObject) {
                        Map<String, Object> resultData = new HashMap<>();
                        if (responseInfo.g()) {
                            resultData.put("key", uploadedKey);
                            resultData.put("info", "上传成功");
                            resultData.put("code", 0);
                        } else {
                            resultData.put("info", responseInfo.f);
                            resultData.put("code", 1);
                        }
                        if (activity == null || activity.isFinishing())
                            return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            result.success(resultData);
                            }
                        });
                    }
                },
                null);
    }
    //endregion image operations

    //region interface
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        // The application context outlives any activity, so non-activity handlers keep working
        // across activity changes.
        setupChannel(binding.getApplicationContext(), binding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Only context is cleared; the static channel and its handler stay in place.
        this.context = null;
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // Activity-based handlers work from here until the next detach.
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Between this and the reattach, handlers that use activity cannot start anything.
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Arguments are cast to a HashMap, so Dart must send a map. Channel names differ from the
        // Java handlers, for example "alipay" goes to pay, "base64Data2File" to saveBase64File and
        // "deleteAllCache" to clearCache; unknown names answer notImplemented.
        HashMap<String, Object> params = call.arguments();
        if (call.method.equals("openImagePicker")) {
            openImagePicker(params, result);
        } else if (call.method.equals("cropImage"))  {
            cropImage(params, result);
        } else if (call.method.equals("rotateImage"))  {
            rotateImage(params, result);
        } else if (call.method.equals("uploadImage"))  {
            uploadImage(params, result);
        } else if (call.method.equals("openApp"))  {
            openApp(params, result);
        } else if (call.method.equals("openRegisterPage")) {
            openRegisterPage(params, result);
        } else if (call.method.equals("alipay")) {
            pay(params, result);
        } else if (call.method.equals("openSystemWebView"))  {
            openSystemWebView(params, result);
        } else if (call.method.equals("getVerifyCode")) {
            requestVerifyCode(params, result);
        } else if (call.method.equals("commitVerifyCode")) {
            commitVerifyCode(params, result);
        }  else if (call.method.equals("rateApp")) {
            rateApp(params, result);
        } else if (call.method.equals("downloadFile")) {
            downloadFile(params, result);
        } else if (call.method.equals("shareTextViaSystem")) {
            shareText(params, result);
        } else if (call.method.equals("shareFileViaSystem"))  {
            shareFile(params, result);
        } else if (call.method.equals("getUUID"))  {
            getUniqueId(params, result);
        } else if (call.method.equals("base64Data2File")) {
            saveBase64File(params, result);
        } else if (call.method.equals("file2Base64Data")) {
            readFileAsBase64(params, result);
        } else if (call.method.equals("openFilePreviewer")) {
            openFilePreviewer(params, result);
        } else if (call.method.equals("getTotalCacheSize")) {
            getTotalCacheSize(params, result);
        } else if (call.method.equals("deleteAllCache")) {
            clearCache(params, result);
        } else {
            result.notImplemented();
        }
    }
    //endregion interface

    private a smsListener = new a() {
        @Override
        public void a(int event, int result, Object data) {
            // Both verification calls share this listener, and answers are posted on the UI
            // thread. With result -1, event 3 answers verifyResult with true; the error branch
            // does not look at event, so it fails whichever request is pending.
            if (activity == null || activity.isFinishing())
                return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
            // -1: 回调完成；2: 获取验证码；3: 提交验证码
            if (result == -1) {
                //回调完成
                if (event == 2){
                    //获取验证码成功
                    if (sendCodeResult == null)
                        return;
                    sendCodeResult.success(true);
                    // Clearing after answering keeps each Result from being answered twice.
                    sendCodeResult = null;
                } else if (event == 3){
                    //提交验证码成功
                    if (verifyResult == null)
                        return;
                    verifyResult.success(true);
                    verifyResult = null;
                }
            } else {
                //回调出错
                if (sendCodeResult != null) {
                    // Failures answer false rather than an error, so Dart only needs to test the
                    // boolean.
                    sendCodeResult.success(false);
                    sendCodeResult = null;
                }
                if (verifyResult != null) {
                    verifyResult.success(false);
                    verifyResult = null;
                }
            }
                }
            });
        }
    };

    /**
     * The no-argument Handler uses the looper of the thread that creates this plugin, so
     * handleMessage runs there and not on the payment thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult resultData = new PayResult((Map<String, String>) msg.obj);
                    // TextUtils.equals copes with a null status; only "9000" answers 1, and
                    // anything else, including null, answers 0.
                    String resultStatus = resultData.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (payResult == null)
                            return;
                        payResult.success(1);
                    } else {
                        if (payResult == null)
                            return;
                        payResult.success(0);
                    }
                    // Cleared after answering so a later message cannot reuse the finished call.
                    payResult = null;
                    break;
                }
                default:
                    break;
            }
        }
    };

}
