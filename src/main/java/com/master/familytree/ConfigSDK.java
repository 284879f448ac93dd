/*
 * Registers six third-party SDK setups as named tasks and starts them through AlphaManager.
 * start() first builds a Project from the task names in config(), then asks the same AlphaManager
 * instance to start it. MyTaskCreator maps each name back to its Task subclass, and each
 * subclass's run() performs one SDK's setup with the Context given to ConfigSDK. The name
 * constants are the only link between registration, creation and each task's own name, so all
 * three uses must stay in step.
 */
package com.master.familytree;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.master.familytree.alpha.AlphaManager;
import com.master.familytree.alpha.ITaskCreator;
import com.master.familytree.alpha.Project;
import com.master.familytree.alpha.Task;
import com.master.familytree.base.RongIMIntConfig;
import com.master.familytree.base.pushHelper;
import com.master.toolslibrary.rxtools.RxTool;
import com.master.toolslibrary.utils.LogUtils;
import com.mob.MobSDK;
import com.tencent.bugly.Bugly;

import io.rong.imkit.RongIM;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class ConfigSDK {

    /**
     * Passed on to every task; the Rong IM and OkHttp tasks call getApplicationContext() on it
     * where an Application is required.
     */
    private Context mContext;

    /**
     * Task names. Each value is used three times: added to the project in config(), matched in
     * createTask(), and passed to super() in the matching Task constructor.
     */
    private static final String bugly = "bugly";
    private static final String jPushInterface = "jPushInterface";
    private static final String mobSDK = "mobSDK";
    private static final String rongIM = "rongIM";
    private static final String rxTool = "RxTool";
    private static final String OkHttpClient = "OkHttpClient";

    public ConfigSDK(Context context) {
        this.mContext = context;
    }

    public void start() {
        // config() must run before AlphaManager starts, otherwise the manager has no project
        // registered from here.
        config();
        LogUtils.e("lgr", "start -->" + System.currentTimeMillis());
        AlphaManager.getInstance(mContext).start();
    }


    private void config() {
        // The builder is given names only; MyTaskCreator is what turns each name into a Task.
        Project.Builder builder = new Project.Builder().withTaskCreator(new MyTaskCreator(mContext));

        //任务挂载
        builder.add(rongIM)
                .add(OkHttpClient)
                .add(rxTool)
                .add(jPushInterface)
                .add(bugly)
                .add(mobSDK);

        // Registers the project with the AlphaManager obtained for this context; start() later
        // starts that same instance.
        AlphaManager.getInstance(mContext).addProject(builder.create());
    }

    /**
     * Factory called with a task name; a switch on the string constants picks the Task subclass.
     */
    public static class MyTaskCreator implements ITaskCreator {

        private Context mContext;

        public MyTaskCreator(Context context) {
            this.mContext = context;
        }

        @Override
        public Task createTask(String taskName) {
            Log.d("lgr", "createTask " + taskName);
            // A switch on a String compares with equals(), so a name matching no case, for example
            // "bugly " with a trailing space, falls through to return null. A null taskName throws
            // NullPointerException here.
            switch (taskName) {
                case ConfigSDK.bugly:
                    return new BuglyITaskCreator(mContext);
                case ConfigSDK.jPushInterface:
                    return new JPushInterfaceITaskCreator(mContext);
                case ConfigSDK.mobSDK:
                    return new MobSDKITaskCreator(mContext);
                case ConfigSDK.rongIM:
                    return new RongIMITaskCreator(mContext);
                case ConfigSDK.rxTool:
                    return new RxToolITaskCreator(mContext);
                case ConfigSDK.OkHttpClient:
                    return new OkHttpClientITaskCreator(mContext);
            }
            return null;
        }
    }


    /**
     * Sets up Bugly crash reporting with a fixed app id; the third argument false turns its debug
     * mode off.
     */
    public static class BuglyITaskCreator extends Task {

        private Context mContext;

        public BuglyITaskCreator(Context context) {
            super(bugly);
            this.mContext = context;
        }

        @Override
        public void run() {
            LogUtils.e("lgr", "---Bugly---");
            Bugly.init(mContext, "YOUR_BUGLY_APP_ID", false);
        }
    }

    public static class JPushInterfaceITaskCreator extends Task {

        private Context mContext;

        public JPushInterfaceITaskCreator(Context context) {
            super(jPushInterface);
            this.mContext = context;
        }

        @Override
        public void run() {
            LogUtils.e("lgr", "---JPush---");

            // JPush debug logging is turned off before its init. JVerification, by contrast, is
            // initialized first and then put into debug mode. Both receive the same Context.
            JPushInterface.setDebugMode(false);
            JPushInterface.init(mContext);

            JVerificationInterface.init(mContext);
            JVerificationInterface.setDebugMode(true);
        }
    }


    public static class MobSDKITaskCreator extends Task {

        private Context mContext;

        public MobSDKITaskCreator(Context context) {
            super(mobSDK);
            this.mContext = context;
        }

        @Override
        public void run() {
            LogUtils.e("lgr", "---MobSDK---");

            // Only reports to MobSDK that the privacy policy was granted; this task does no other
            // MobSDK setup.
            MobSDK.submitPolicyGrantResult(true);
        }


    }

    public static class RongIMITaskCreator extends Task {

        private Context mContext;

        public RongIMITaskCreator(Context context) {
            super(rongIM);
            this.mContext = context;
        }

        @Override
        public void run() {
            LogUtils.e("lgr", "---RongIMI---");

            // Creates a Looper on whichever thread runs this task, so the Rong IM, config and push
            // initializers below have a message queue there. Looper.prepare() throws if that
            // thread already has a Looper.
            Looper.prepare();

            RongIM.init(mContext);
            RongIMIntConfig.init(mContext);
            pushHelper.init((Application) mContext.getApplicationContext());

            // Looper.loop() blocks until the looper quits, so run() does not return and this
            // thread stays busy processing messages.
            Looper.loop();
        }


        /**
         * Finds this process's name by matching its pid against ActivityManager's running-process
         * list; returns null when no entry matches.
         */
        public static String getCurProcessName(Context context) {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
            return null;
        }

    }

    public static class RxToolITaskCreator extends Task {

        private Context mContext;

        public RxToolITaskCreator(Context context) {
            super(rxTool);
            this.mContext = context;
        }

        @Override
        public void run() {
            LogUtils.e("lgr", "---RxTool---");

            RxTool.init(mContext);
        }
    }


    public static class OkHttpClientITaskCreator extends Task {

        private Context mContext;

        public OkHttpClientITaskCreator(Context context) {
            super(OkHttpClient);
            this.mContext = context;
        }

        @Override
        public void run() {
            LogUtils.e("lgr", "---OkHttp---");
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
//log相关
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("lgr_http");
            loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);        //log打印级别
            loggingInterceptor.setColorLevel(Level.INFO);                               //log颜色级别
            builder.addInterceptor(loggingInterceptor);

//超时时间设置，60秒
            builder.readTimeout(60000, TimeUnit.MILLISECONDS);      //全局的读取超时时间
            builder.writeTimeout(60000, TimeUnit.MILLISECONDS);     //全局的写入超时时间
            builder.connectTimeout(60000, TimeUnit.MILLISECONDS);   //全局的连接超时时间

//自动管理cookie
            builder.cookieJar(new CookieJarImpl(new SPCookieStore(mContext)));          //使用sp保持cookie

            // The client built above is handed to the OkGo singleton, so its body-level logging,
            // 60-second timeouts and SharedPreferences cookie store apply to requests made through
            // OkGo. The Application comes from getApplicationContext() because init() takes an
            // Application.
            OkGo.getInstance().init((Application) mContext.getApplicationContext())
                    .setOkHttpClient(builder.build())
                    .setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)        //全局统一缓存模式
                    .setCacheTime(-1)                       //全局统一缓存时间
                    .setRetryCount(3);        //全局统一超时重连次数
        }
    }
}
