/*
 * Mixed helpers used across the app. The login and family checks read the stored user and family
 * list from CommonParametersUtils, and isJoinFamily also shows a toast and opens the family list
 * when there is none. Image compression decodes, scales, rotates and re-encodes files on an RxJava
 * io thread and reports back on the main thread through the listener interfaces. The remaining
 * helpers format ages and times for display, read the version code and open the SMS app.
 */
package com.master.familytree.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.master.familytree.login.bean.LoginUserInfo;
import com.master.familytree.trunk.relatives.tree.FamilyListActivity;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 功能描述：常用工具：登录与入族判断、图片压缩、年龄与时间显示、版本号、发短信
 */
public class ToolsUtils {

    /** 压缩后图片最长边（px） */
    private static final int MAX_IMAGE_EDGE = 1280;
    /** JPEG 压缩质量 */
    private static final int IMAGE_QUALITY = 80;

    /**
     * 是否已登录
     */
    public static boolean isLogin(Context context) {
        LoginUserInfo userInfo = CommonParametersUtils.getUser(context);
        // Logged in means a stored user with a non-empty access token; a stored user without a
        // token counts as logged out.
        return userInfo != null && !StringUtils.isEmpty(userInfo.getAccess_token());
    }

    /**
     * 是否已加入家族，没有加入时提示先加入或创建家族，并打开我的家族（在那里创建家族或接受邀请）
     */
    public static boolean isJoinFamily(Context context) {
        if (!CommonParametersUtils.getFamilys(context).isEmpty()) {
            return true;
        }
        RxToast.info("您还没有加入家族，请先创建或加入一个家族");
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        context.startActivity(new Intent(context, FamilyListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return false;
    }

    /**
     * 压缩多张图片为 JPEG
     */
    public static void compressorImage(Context context, List<String> paths, OnPictureCompressorListener listener) {
        compressorImage(context, paths, Bitmap.CompressFormat.JPEG, listener);
    }

    /**
     * 压缩多张图片：按最长边 1280 缩小后写到缓存目录，在主线程回调
     * <p>
     * 不是图片的文件（如视频）原样返回；有文件不存在时回调 onError。
     */
    public static void compressorImage(final Context context, final List<String> paths, final Bitmap.CompressFormat format,
                                       final OnPictureCompressorListener listener) {
        // The application context is captured so the background work does not keep the caller's
        // Activity alive.
        final Context appContext = context.getApplicationContext();
        // fromCallable runs the compression on the io scheduler and delivers success or error on
        // the main thread; with a null listener the result is simply dropped.
        Observable.fromCallable(new Callable<List<File>>() {
            @Override
            public List<File> call() throws Exception {
                List<File> files = new ArrayList<>();
                // A null paths list succeeds with an empty list.
                if (paths != null) {
                    // Files are compressed one after another in list order, so results line up
                    // with paths. The first failing path aborts the whole batch, and only onError
                    // is called, with no partial list.
                    for (String path : paths) {
                        files.add(compress(appContext, path, format));
                    }
                }
                return files;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(files -> {
                    if (listener != null) {
                        listener.compressorSuccess(files);
                    }
                }, throwable -> {
                    if (listener != null) {
                        listener.onError(throwable);
                    }
                });
    }

    /**
     * 压缩一张图片：按最长边 1280 缩小后写到缓存目录，在主线程回调
     */
    public static void compressorImage(Context context, final String path, final Bitmap.CompressFormat format,
                                       final OnSinglePictureCompressorListener listener) {
        final Context appContext = context.getApplicationContext();
        Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                // Any exception from compress, such as a missing file, reaches onError.
                return compress(appContext, path, format);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    if (listener != null) {
                        listener.compressorSuccess(file);
                    }
                }, throwable -> {
                    if (listener != null) {
                        listener.onError(throwable);
                    }
                });
    }

    /**
     * 按 inSampleSize 解码到最长边不超过 MAX_IMAGE_EDGE，按 EXIF 方向转正，写入缓存目录的 compress 文件夹
     */
    private static File compress(Context context, String path, Bitmap.CompressFormat format) throws IOException {
        // An empty path or a missing file is an error; a file that cannot be decoded is returned
        // as it is, not copied.
        if (StringUtils.isEmpty(path)) {
            throw new IOException("图片路径为空");
        }
        File source = new File(path);
        if (!source.exists()) {
            throw new IOException("图片不存在：" + path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads width and height without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            // 不是图片（如视频），不压缩
            return source;
        }
        int sampleSize = 1;
        // Doubles the sample size while halving once more still leaves the long edge at least
        // 1280: 4000 px gives 2 (2000 px), 2560 px gives 2 (exactly 1280), and 2000 px stays at 1.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_IMAGE_EDGE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            // If the full decode returns null, the original file is returned unchanged.
            return source;
        }
        int longEdge = Math.max(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        if (longEdge > MAX_IMAGE_EDGE) {
            // Scales away the remaining overshoot exactly: the 2000 px decode of a 4000x3000 photo
            // gets a scale of 0.64 and becomes 1280x960.
            float scale = MAX_IMAGE_EDGE / (float) longEdge;
            matrix.postScale(scale, scale);
        }
        // Rotation is added after scaling so that photos with EXIF orientation 90, 180 or 270 come
        // out upright.
        int degree = getExifDegree(path);
        if (degree != 0) {
            matrix.postRotate(degree);
        }
        // With no scaling and no rotation, the decoded bitmap is written directly. createBitmap
        // may return the same bitmap, and in that case it must not be recycled.
        if (!matrix.isIdentity()) {
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        if (format == null) {
            format = Bitmap.CompressFormat.JPEG;
        }
        File dir = new File(context.getCacheDir(), "compress");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录：" + dir);
        }
        String suffix = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.WEBP ? ".webp" : ".jpg";
        // The name combines the current time with the path hash, so repeated compressions of one
        // path give separate files.
        File out = new File(dir, System.currentTimeMillis() + "_" + Math.abs(path.hashCode()) + suffix);
        OutputStream stream = new FileOutputStream(out);
        try {
            // Quality 80 applies to JPEG and WEBP; PNG is lossless and ignores it.
            bitmap.compress(format, IMAGE_QUALITY, stream);
            stream.flush();
        } finally {
            // The finally block closes the stream and frees the bitmap even when writing throws.
            stream.close();
            bitmap.recycle();
        }
        return out;
    }

    /**
     * Maps the EXIF orientation tag to a clockwise rotation in degrees; mirrored orientations,
     * missing tags and unreadable files give 0.
     */
    private static int getExifDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /**
     * 按生日算周岁，生日在今天之后为 0
     */
    public static int getAgeByBirth(Date birthDay) {
        if (birthDay == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        if (now.getTime().before(birthDay)) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthDay);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // One year is taken off when this year's birthday has not come yet, e.g. someone born on
        // the 15th of the current month when today is the 14th.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }

    /**
     * 应用的版本号（versionCode）
     */
    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 把 “yyyy-MM-dd HH:mm:ss” 时间显示成：刚刚、x分钟前、x小时前、昨天 HH:mm、MM-dd HH:mm（今年）或 yyyy-MM-dd
     *
     * @throws IllegalArgumentException 时间格式不对
     */
    public static String getTime(String time) {
        if (StringUtils.isEmpty(time)) {
            throw new IllegalArgumentException("时间为空");
        }
        Date date;
        try {
            // Seconds are optional: a value without them is parsed by the fallback pattern. The
            // formatters are created per call because SimpleDateFormat is not thread-safe.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time.trim());
        } catch (ParseException e) {
            try {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time.trim());
            } catch (ParseException ex) {
                throw new IllegalArgumentException("时间格式不对：" + time, ex);
            }
        }
        long diff = System.currentTimeMillis() - date.getTime();
        // A time in the future gives a negative difference and is also shown as just now.
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            // Counts whole minutes, rounded down: 150 seconds gives 2.
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // Hours are shown only when the time falls on today's calendar day; 3 hours ago but before
        // midnight falls through to the yesterday branch.
        if (diff < 24 * 60 * 60 * 1000L && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)
                && now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        // Subtracting one day through Calendar also handles the year boundary, where yesterday
        // lies in the previous year.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        // Older times in the current year drop the year; times in earlier years drop the clock
        // time.
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * 打开短信应用，填好收件人和内容
     *
     * @param phone 收件人号码，可为空
     * @param body  短信内容
     */
    public static void sendSmsWithBody(Context context, String phone, String body) {
        // A null phone becomes an empty smsto: address, so the SMS app opens with no recipient
        // filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone)));
        intent.putExtra("sms_body", body);
        // A non-Activity context needs NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            RxToast.error("没有找到短信应用");
        }
    }
}
