package com.master.familytree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.master.familytree.http.ChooseHttpManger;
import com.master.familytree.login.activity.CodeLoginActivity;
import com.master.familytree.login.bean.LoginUserInfo;
import com.master.familytree.server.BackendServer;
import com.master.familytree.server.Store;
import com.master.familytree.utils.CommonParametersUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start: Robolectric creates FamilyApplication, the backend stand-in is started and
 * the app pointed at it, then the LAUNCHER activity of the manifest is opened (and the screens it
 * hands on to at once), and what the first screen shows is printed.
 * Run it with `mvn -q test -Dtest=Start`. Its helpers drive the screens in the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Starts the backend stand-in and points the app's hosts at it. */
    public static BackendServer backend() {
        BackendServer server = BackendServer.get();
        ChooseHttpManger.setLocalHost(server.url());
        return server;
    }

    /** Opens the manifest's LAUNCHER activity, as the launcher would, against the backend stand-in. */
    public static Activity launch() {
        backend();
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // answers still on their way belong to the screens of before: they are dropped
        com.lzy.okgo.OkGo.getInstance().cancelAll();
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Opens the activity of an intent, and follows on while it hands on to another and finishes. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return activity.isFinishing() && next != null ? open(shadowOf(activity).getNextStartedActivity()) : activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the next activity that this one started. */
    public static Activity next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(activity.getClass().getSimpleName() + " started no activity");
        }
        return open(intent);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits out the second that RxUtil.click lets pass between two clicks on a view. */
    public static void sleepForClick() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the 确定 of the dialog shown last (its click arrives through the main looper). */
    public static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A view of the pop-up window shown last. */
    public static View popupItem(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Answers the gallery the screen asked for with the picture, then cuts it on the crop screen that opens. */
    public static void pickCropped(Activity screen, File picture) {
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        Intent cropRequest = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity crop = open(cropRequest);
        click(crop.getWindow().getDecorView(), "完成");
        shadowOf(screen).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** A list laid out on a phone-sized screen, so that its rows are made. */
    public static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The visible view that shows exactly this text. */
    public static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing this text, or the nearest clickable view holding it (a list row). */
    public static void click(View root, String text) {
        View view = viewWithText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text + ": " + screenText(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The texts of the visible views, in screen order. */
    public static String screenText(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The log-in screen of the last logIn; it has started the screen the log-in leads to: open it with next(login). */
    public static CodeLoginActivity login;

    /** A new mainland mobile number (the stand-in lives as long as the JVM: each test's users are its own). */
    public static String newPhone() {
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** Logs a new user in through the log-in screen from the program's start, and names him on the stand-in (null: no name). */
    public static Store.User logIn(String name) {
        return logIn(name, newPhone());
    }

    /**
     * Logs the user of this phone in (a new one when the phone is new; whoever was in is logged out) from the
     * program's start: types the phone, asks for the SMS code, types the code the stand-in sent and logs in.
     */
    public static Store.User logIn(String name, String phone) {
        BackendServer server = backend();
        CommonParametersUtils.setUser(RuntimeEnvironment.getApplication(), null);
        CodeLoginActivity screen = (CodeLoginActivity) launch();
        ((EditText) screen.findViewById(R.id.login_phonenumber_ed)).setText(phone);
        screen.findViewById(R.id.getSms).performClick();
        waitUntil(() -> !screen.findViewById(R.id.getSms).isEnabled() // the app has the answer: the count-down runs
                && server.store.smsCodes.containsKey("86 " + phone));
        ((EditText) screen.findViewById(R.id.login_password_ed)).setText(server.store.smsCodes.get("86 " + phone));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // what earlier screens started late
        screen.findViewById(R.id.loginpassword_login_bt).performClick();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null && server.store.usersByPhone.containsKey(phone));
        login = screen;
        Store.User user = server.store.usersByPhone.get(phone);
        user.name = name;
        return user;
    }

    /** The app is used by this user from now on (as the stand-in knows him). */
    public static void actAs(Store.User user) {
        Gson gson = new Gson();
        CommonParametersUtils.setUser(RuntimeEnvironment.getApplication(), gson.fromJson(gson.toJson(user), LoginUserInfo.class));
    }

    /** A form call to the stand-in by a user's app (another phone's, not the app's); returns the answer's envelope. */
    public static JsonObject call(Store.User as, String method, String path, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(backend().url() + path).header("access-token", as.access_token);
        request = "GET".equals(method) ? request.get() : request.method(method, form.build());
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A small real PNG picture. */
    public static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return out.toByteArray();
    }

    /** A small real PNG picture in the device's DCIM folder. */
    public static File picture(String name) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(png());
        }
        return file;
    }

    /** Saves the shown picture: it is written once into the phone's camera folder, with no second copy in the media store. */
    public static void saveToCameraOnce(Activity show) {
        File camera = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs(); // the phone's camera folder
        show.findViewById(R.id.saveImage).performClick();
        waitForToast("图片保存成功");
        org.junit.Assert.assertEquals(1, camera.listFiles().length);
        org.junit.Assert.assertTrue("no second copy in the media store",
                shadowOf(show.getContentResolver()).getInsertStatements().isEmpty());
    }

    /** The first visible-or-not view of this type in the tree, or null. */
    public static <T extends View> T viewOf(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = viewOf(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void start() {
        Activity activity = launch();
        System.out.println(activity.getClass().getSimpleName() + ": " + screenText(activity.getWindow().getDecorView()));
    }
}
