/*
 * Application class set up at process start. It keeps itself and the application context in static
 * fields. It builds cache folder paths under the SD card when one exists, else under the app's
 * data folder, and creates any folders that are missing. It records a database folder and sets up
 * the analytics agent. It also holds two boolean flags that other code reads and sets.
 */
package com.ralrovia.yuer;

import android.app.Application;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.ralrovia.yuer.util.Common;

import java.io.File;

/**
 * Self-defined Application
 */
public class MyApplication extends Application {
    /**
     * These path fields are null until init_app_path runs from onCreate.
     */
    public static String FILE_PATH_TEMP;
    public static String FILE_PATH_IMAGES_SMALL;
    public static String FILE_PATH_IMAGES_MIDDLE;
    public static String FILE_PATH_IMAGES_BIG;
    public static String FILE_PATH_AUDIO;
    public static final int databaseversion = 2;
    /**
     * Always under the app's private path, even when an SD card is used for the cache folders.
     */
    public static String dbdir = ""; // 数据库存放路径
    public static String dbfile = "niannian.db"; // 数据库文件

    // regular final value
    public static final int UPDATE_VERSION_NOTIFICATION_ID = 0;
    public static final int UPLOAD_NOTIFICATION_ID = 1;

    public static Context mcontext;

    private static MyApplication myApplication;

    private boolean updateFriend = false;

    private boolean checkUpdate = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so getInstance returns this live instance from then on.
        myApplication = this;
        init_app_path();

        mcontext = getApplicationContext();

        // The analytics agent runs in debug mode with automatic activity timing off, then fetches
        // its online settings.
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);

        MobclickAgent.updateOnlineConfig(this);

    }

    /**
     * 初始化所有目录
     */
    public void init_app_path() {
        String tempPath = getAppPath();
        // The SD path replaces the private one when a card exists. Without a card, a files folder
        // of /data/data/app/files gives "/data/data/app/." and FILE_PATH_TEMP
        // "/data/data/app/.temp/".
        if (Common.isSDcardExist()) {
            tempPath = Common.getSDFilePath();
        }
        FILE_PATH_TEMP = tempPath + "temp" + "/";
        FILE_PATH_IMAGES_SMALL = tempPath + "images" + "/" + "small" + "/";
        FILE_PATH_IMAGES_MIDDLE = tempPath + "images" + "/" + "middle" + "/";
        FILE_PATH_IMAGES_BIG = tempPath + "images" + "/" + "big" + "/";
        FILE_PATH_AUDIO = tempPath + "audio" + "/";
        File file = new File(FILE_PATH_TEMP);
        // mkdirs also creates missing parent folders; its result is not checked.
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(FILE_PATH_IMAGES_SMALL);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(FILE_PATH_IMAGES_MIDDLE);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(FILE_PATH_IMAGES_BIG);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(FILE_PATH_AUDIO);
        if (!file.exists()) {
            file.mkdirs();
        }

        // 构造数据库的路径
        dbdir = getAppPath() + "databases"; // 数据库所在目录
    }

    /**
     * Because of the trailing "/.", any name appended directly becomes a dot-prefixed entry beside
     * the files folder.
     */
    public String getAppPath() {
        // 程序的路径
        return getApplicationContext().getFilesDir().getParent() + "/.";
    }

    public static synchronized MyApplication getInstance() {
        if (null == myApplication) {
            myApplication = new MyApplication();
        }
        return myApplication;
    }

    public boolean isUpdateFriend() {
        return updateFriend;
    }

    public void setUpdateFriend(boolean updateFriend) {
        this.updateFriend = updateFriend;
    }

    /**
     * Clears only updateFriend; checkUpdate keeps its value.
     */
    public void resetUpdateInfo() {
        updateFriend = false;
    }

    public boolean isCheckUpdate() {
        return checkUpdate;
    }

    public void setCheckUpdate(boolean checkUpdate) {
        this.checkUpdate = checkUpdate;
    }

}
