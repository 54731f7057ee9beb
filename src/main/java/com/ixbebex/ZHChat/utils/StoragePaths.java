/*
 * Holds the app's storage directory paths as static strings and creates the directories. The base
 * and root paths are set when the class loads. The image, avatar, file, log and pictures paths
 * stay null until createAllDirs runs initPaths, so that call must come before createImageDir or
 * createLogDir.
 */
package com.ixbebex.ZHChat.utils;

import android.content.Context;
import android.os.Environment;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;

import java.io.File;

public class StoragePaths {

    /**
     * This is computed during class loading, before the fields below, so MyApplication must
     * already have an instance when this class is first used.
     */
    public static String baseDir = getBaseStoragePath();

    public static String appDirName = "IDealMsg";
    /**
     * This depends on declaration order: baseDir and appDirName are already set here, giving
     * <base>/IDealMsg.
     */
    public static String rootDir =
            baseDir + File.separator + appDirName;

    public static String logDir ;

    public static String picturesDir ;

    public static String trainDir = "IDeal/train";
    public static String posttradeDir = "IDeal/posttrade";
    public static String imageDir ;

    public static String avatarDir ;

    public static String fileDir ;

    public static String getBaseStoragePath() {
        Context context = MyApplication.getInstance().getApplicationContext();
        File externalDir = context.getExternalFilesDir("");
        if (externalDir != null) {
            // The parent of the app's external files directory is the app's own folder on external
            // storage; without external storage, the internal cache directory is used.
            return externalDir.getParent(); // 返回外部文件目录的上级目录
        } else {
            return context.getCacheDir().getAbsolutePath(); // fallback
        }
    }

    static {
        String defaultUserDir =
                rootDir + File.separator + "defaultUser";
    }

    public static File createImageDir() {
        File destDir = new File(imageDir);
        if (!destDir.exists()) {
            // A failed mkdirs shows a toast and returns null, so callers must handle null.
            if (!destDir.mkdirs()) {
                ToastUtil.showShortToast("Path to file could not be created");
                return null;
            }
        }

        return destDir;
    }

    public static File createLogDir() {
        File destDir = new File(logDir);
        if (!destDir.exists()) {
            if (!destDir.mkdirs()) {
                ToastUtil.showShortToast("Path to file could not be created");
                return null;
            }
        }

        return destDir;
    }

    public static void createAllDirs() {
        // Paths are rebuilt first so that the directories below are never created from null
        // strings.
        initPaths();
        File file = new File(rootDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(imageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(fileDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(avatarDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private static void initPaths() {
        rootDir = baseDir + File.separator + appDirName;

        if (MyApplication.getInstance().hasLoginName()) {
            String userDir = rootDir + File.separator + MyApplication.getInstance().getLoginName();
        }
        String imDir = rootDir + File.separator + "ECDemo_IM";
        String downDir = baseDir + File.separator + "DCIM" + File.separator + "iDeal";
        String soundDir = rootDir + File.separator + "voice";
        imageDir = rootDir + File.separator + "image";
        avatarDir = rootDir + File.separator + "avatar";
        fileDir = rootDir + File.separator + "file";
        String videoDir = rootDir + File.separator + "video";
        logDir = rootDir + File.separator + "log";
        String configFile = rootDir + File.separator + "config.txt";
        String multimediaTempDir = rootDir + File.separator + "multi";
        String webRoot = rootDir + File.separator + "web";
        // picturesDir is a relative name under the shared Pictures folder and is not joined to
        // baseDir.
        picturesDir = Environment.DIRECTORY_PICTURES + File.separator + "iDeal";
    }
}
