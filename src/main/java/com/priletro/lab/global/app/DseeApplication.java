/*
 * Sets up process-wide state when the app starts. The static block registers the default pull-down
 * header and pull-up footer factories for every SmartRefreshLayout before any layout exists.
 * onCreate then initializes utilities, crash handling, the database singleton and the activity
 * manager, registers itself for activity lifecycle callbacks and starts MTA statistics. Static
 * fields carry the user info, token and download ids for the whole app. Login state lives both in
 * memory and in the "dseeLabSP" preferences, and saveUserInfo and deleteUserInfo keep the two in
 * step.
 */
package com.priletro.lab.global.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.priletro.lab.R;
import com.priletro.lab.global.util.CrashUtils;
import com.priletro.lab.global.util.SPUtils;
import com.priletro.lab.global.util.Utils;
import com.priletro.lab.global.util.db.DBUtils;
import com.priletro.lab.user.model.UserInfo;
import com.priletro.lab.user.ui.activity.impl.LoginActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatCrashReporter;
import com.tencent.stat.StatService;

import java.text.SimpleDateFormat;

public class DseeApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

    static {
        // Each call builds a fresh header for the layout being created and sets its primary colors
        // to white and gray.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.white, R.color.gray);
            ClassicsHeader classicsHeader = new ClassicsHeader(context);
            classicsHeader.setDrawableArrowSize(15);
            classicsHeader.setTextSizeTitle(13);//标题字体大小
            classicsHeader.setTimeFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
            return classicsHeader;
        });//设置下拉刷新头
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            ClassicsFooter classicsFooter = new ClassicsFooter(context);
            classicsFooter.setDrawableSize(15);
            classicsFooter.setTextSizeTitle(13);
            return classicsFooter;
        });//设置上拉加载更多
    }

    /**
     * 当前用户信息
     */
    public static UserInfo mUserInfo = new UserInfo();
    public static String mToken;
    public static long mDownLoadId = -1, mMaterialTaskId;

    /**
     * True between any activity's resume and its pause, so it is briefly false while one activity
     * pauses before the next one resumes.
     */
    public static boolean mIsAppForeground;
    private AppManager mAppManager;
    /**
     * Raised in onActivityCreated and lowered in onActivityDestroyed, so it counts activities that
     * exist, not ones that are visible.
     */
    private int mAliveActivityCount;

    private static final String APPKEY = "YOUR_MTA_APP_KEY";

    /**
     * 是否已经登录
     */
    public boolean isLogin = false;

    /*
    * 保存用户信息
    * */
    public void saveUserInfo(String token, String userName) {
        mToken = token;
        isLogin = true;
        SPUtils.getInstance("dseeLabSP").put("token", token);//保存token
        SPUtils.getInstance("dseeLabSP").put("userName", userName);//保存用户名
    }

    /*
    * 退出当前用户
    * */
    public void deleteUserInfo() {
        mToken = null;
        isLogin = false;
        // The user name is read before clear() and written back afterwards, so after logout the
        // user name stays in the preferences and the token is gone.
        String userName = SPUtils.getInstance("dseeLabSP").getString("userName", "");
        SPUtils.getInstance("dseeLabSP").clear();
        SPUtils.getInstance("dseeLabSP").put("userName", userName);//保存用户名
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        CrashUtils.init();
        CrashHandler.getInstance().init(this);
        DBUtils.getInstance();
        mAppManager = AppManager.getInstance();
        // Only activities created after this registration reach the lifecycle callbacks and the
        // count.
        registerActivityLifecycleCallbacks(this);
        startMTA();
    }

    /**
     * 启动mta进行统计
     */
    private void startMTA() {
        // Any exception from MTA setup is only logged, so onCreate still completes.
        try {
            StatConfig.setDebugEnable(false);
            StatCrashReporter.getStatCrashReporter(this.getApplicationContext()).setJavaCrashHandlerStatus(true);
            StatCrashReporter.getStatCrashReporter(this.getApplicationContext()).setJniNativeCrashStatus(true);
            StatService.startStatService(this, APPKEY, "3.4.7");
        } catch (Exception e) {
            Log.d("MTA", "MTA初始化失败" + e);
        }
    }

    public static String getToken() {
        // Returns an empty string for a null or empty token, so callers never get null.
        return mToken != null && !TextUtils.isEmpty(mToken) ?
                mToken : "";
    }

    public static void goLogin() {
        Intent intent = new Intent(Utils.getApp(), LoginActivity.class);
        // NEW_TASK is needed because the start comes from the application context, not an
        // activity; CLEAR_TASK removes the existing activities so the login screen is alone in its
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Utils.getApp().startActivity(intent);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mAppManager.addActivity(activity);
        ++mAliveActivityCount;
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        mIsAppForeground = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mIsAppForeground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mAppManager.finishActivity(activity);
        --mAliveActivityCount;
        // Example: after two creations the count is 2, and the second destruction brings it to 0,
        // so exit() runs.
        if (mAliveActivityCount == 0) {
            mAppManager.exit();
        }
    }
}
