package com.ixbebex.ZHChat.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.compare.ListTextSource;
import com.ixbebex.ZHChat.utils.compare.ClassifySorter;

import com.github.promeg.pinyinhelper.Pinyin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Collects unrelated static helpers. These include TLS helpers that defer to the platform's
 * default certificate and hostname checks, routines that write image bytes or bitmaps to shared
 * storage and register them with MediaStore, and a contact search that matches a query against
 * nicknames, initials, pinyin and organization fields before sorting. There are also regex
 * validators for identity numbers, emails, usernames and phone numbers, and small formatters for
 * sizes, extensions, version names and MD5 hex. The methods keep no state of their own; preference
 * and path values come from PreferenceUtils and StoragePaths.
 */
public class MiscUtils {

    /**
     * Maps null and "" to ""; any other string is returned unchanged.
     */
    public static String orEmpty(String value){
        return isEmpty(value)?"":value;
    }
    /**
     * Each check is delegated to the first X509TrustManager of the platform default
     * TrustManagerFactory, so chains are judged against the system key store. getAcceptedIssuers
     * reports none.
     */
    public static class TrustAllManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            systemTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            systemTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

        // 使用系统默认的证书校验
        private static X509TrustManager systemTrustManager() throws CertificateException {
            try {
                // Initialising with a null KeyStore loads the platform's default trust anchors; a
                // fresh factory is built on every check.
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            // Reached only when the factory offers no X509 manager. Either failure reaches the TLS
            // handshake as a CertificateException.
            throw new CertificateException("No default X509TrustManager");
        }
    }
    /**
     * Defers each hostname check to HttpsURLConnection's default verifier.
     */
    public static class AllowAllHostnameVerifier implements HostnameVerifier {

        /**
         * @see HostnameVerifier#verify(String,
         *      SSLSession)
         */
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
    /**
     * Builds an SSLContext around a single TrustAllManager with no key managers, so no client
     * certificate is offered. Returns null if the protocol is unavailable or init fails.
     */
    public static SSLContext createTrustAllSslContext() {
        TrustManager[] trustAllCerts = new TrustManager[] { new MiscUtils.TrustAllManager() };
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());
            return sslContext;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the bytes into chinamoneyImage under StoragePaths.createImageDir(), shows the
     * absolute path in a toast, copies the file into MediaStore images, then broadcasts a media
     * scan for it. Write failures propagate to the caller, while a FileNotFoundException from the
     * MediaStore copy is only printed. Without mounted external storage nothing is written and a
     * toast says so.
     */
    public static void saveImageToPictures(Context context, String name, byte[] b) throws Exception {
        // sd是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            /** 保存的确切位置 */
            File file1 = new File(StoragePaths.createImageDir(), "chinamoneyImage");
            if (!file1.exists()) {
                // mkdirs also creates missing parent folders; if the folder cannot be made,
                // opening the stream below throws.
                file1.mkdirs();
            }
            File file2 = new File(file1, name);
            FileOutputStream fos = new FileOutputStream(file2);
            try {
                fos.write(b);
            } finally {
                // Closing in finally releases the file even when write throws.
                fos.close();
            }
            Toast.makeText(context, "图片已成功保存到" + file2.getAbsolutePath(), Toast.LENGTH_SHORT).show();

            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file2.getAbsolutePath(), name, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file2)));
        } else {
            Toast.makeText(context, "SD卡不存在或者不可读写", Toast.LENGTH_SHORT).show();
        }
    }



    @SuppressLint("SimpleDateFormat")
    public static void saveBitmapToMediaStore(Context context, String name, Bitmap bitmap) {
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {//如果版本高于AndroidQ（Android10.0） 路径使用relative_path 可不加存储权限
            values.put(MediaStore.Images.Media.RELATIVE_PATH, StoragePaths.picturesDir);
        }

        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // MediaStore date columns are in seconds, so 5,500 ms becomes 5.
        values.put(MediaStore.Images.Media.DATE_ADDED, now / 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, now / 1000);
        ContentResolver cr = context.getContentResolver();
        Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            // A null uri means the insert was refused; the method returns without a toast.
            return;
        }
        OutputStream imageOut = null;
        try {
            imageOut = cr.openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageOut);
            Toast.makeText(context, "图片已保存至系统相册", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // Removes the partly written row so the gallery has no broken entry; before
                // Android 10 the row is left in place.
                cr.delete(uri, null, null);
            }
        } finally {
            try {
                if (imageOut != null) {
                    imageOut.close();
                    imageOut = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Performs the same write, MediaStore copy and scan as saveImageToPictures, but the success
     * toast shows a fixed message instead of the file path.
     */
    public static void saveImageAndNotify(Context context, String name, byte[] b) throws Exception {
        // sd是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            /** 保存的确切位置 */
            File file1 = new File(StoragePaths.createImageDir(), "chinamoneyImage");
            if (!file1.exists()) {
                file1.mkdirs();
            }
            File file2 = new File(file1, name);
            FileOutputStream fos = new FileOutputStream(file2);
            try {
                fos.write(b);
            } finally {
                fos.close();
            }
            Toast.makeText(context, "图片已保存至系统相册", Toast.LENGTH_SHORT).show();
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file2.getAbsolutePath(), name, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file2)));
        } else {
            Toast.makeText(context, "SD卡不存在或者不可读写", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 根据搜索框文字筛选联系人，并按昵称排序.
     *
     * @param allstaffs 所有联系人
     * @param chatText  搜索框文字
     */
    public static List<UserInfo> filterUsers(List<UserInfo> allstaffs, String chatText) {
        // A user is added at most once because the tests form a single else-if chain. The order
        // is: nickname substring, initials substring, matchInitials on the nickname's pinyin, and
        // then, only when an OrganizationBean is present, organization name or code, simple name,
        // and matchInitials on its pinyin.
        List<UserInfo> result = new ArrayList<>();
        UserInfo info = null;
        if (!TextUtils.isEmpty(chatText)) {
            // Lowercasing here and again inside the loop makes matching case-insensitive. For
            // example, if getInitials gives "zs" for a user, the query "Z S" becomes "zs" and
            // matches through the second test.
            chatText = chatText.toLowerCase();
        }

        for (int i = 0; i < allstaffs.size(); i++) {
            info = allstaffs.get(i);
            String initials = info.getInitials();

            initials = initials.toLowerCase();// 传入的名字首字母集合
            // Holds the lowercased pinyin of each nickname character, so matchInitials can test
            // the query's first letter against them.
            String[] nPIG = new String[info.getNickName().length()];
            String pinYin = info.getNickName().toLowerCase();// 员工名字
            for (int p = 0; p < info.getNickName().length(); p++) {

                nPIG[p] = Pinyin.toPinyin(pinYin.charAt(p)).toLowerCase();
            }
            String buildNPIGContext = info.getPinyin().toLowerCase();
            String userIdOrMobile = "";
            String empName = "";

            //输入的值，移除空值、字符设为小写
            chatText = chatText.replace(" ", "");
            chatText = chatText.toLowerCase();

            OrganizationBean performanceStaff = info.getOrganizationBean();

            if (info.getNickName().toLowerCase().contains(chatText)) {
                result.add(info);

            } else if (initials.contains(chatText)) { //判断EditText内容是否存在于首字母集合中
                result.add(info);

            } else if (matchInitials(buildNPIGContext, nPIG, chatText)) { //判断EditText内容是否存在于首字母集合中

                result.add(info);
            } else if (performanceStaff != null) {

                String empNameTmp = performanceStaff.getNameSimple().toLowerCase();
                String empNamePinYin = performanceStaff.getNamePinyin().toLowerCase();
                String userInfoCodeTmp = performanceStaff.getCode();
                // A null organization name is treated as "". That leaves nPIG2 empty and makes the
                // later matchInitials test false.
                empName = performanceStaff.getName() != null ? performanceStaff.getName().toLowerCase() : "";
                userIdOrMobile = TextUtils.isEmpty(userInfoCodeTmp) ? "" : userInfoCodeTmp.toLowerCase();

                String[] nPIG2 = new String[empName.length()];
                for (int j = 0; j < empName.length(); j++) {

                    nPIG2[j] = Pinyin.toPinyin(empName.charAt(j)).toLowerCase();
                }


                if (empName.contains(chatText) || userIdOrMobile.contains(chatText)
                        ) {
                    result.add(info);
                } else if (empNameTmp.contains(chatText)
                        ) {
                    result.add(info);
                } else if (matchInitials(empNamePinYin, nPIG2, chatText)
                        ) {
                    result.add(info);
                }
            }
        }

        // The matched list is handed to ClassifySorter keyed by nickname, so that sorter sets the
        // order of the returned list.
        ClassifySorter.sort(new ListTextSource<UserInfo>(result) {
            @Override
            public String toText(UserInfo bean) {
                return bean.getNickName();
            }
        });

        return result;
    }


    /**
     * Behaves like saveImageToPictures without the success toast. Returns the saved file's
     * absolute path, or null after the no-storage toast.
     */
    public static String saveImageToPicturesPath(Context context, String name, byte[] b) throws Exception {
        // sd是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            /** 保存的确切位置 */
            File file1 = new File(StoragePaths.createImageDir(), "chinamoneyImage");
            if (!file1.exists()) {
                file1.mkdirs();
            }
            File file2 = new File(file1, name);
            FileOutputStream fos = new FileOutputStream(file2);
            try {
                fos.write(b);
            } finally {
                fos.close();
            }
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file2.getAbsolutePath(), name, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file2)));
            return file2.getAbsolutePath();
        } else {
            Toast.makeText(context, "SD卡不存在或者不可读写", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * Writes only the file, with no MediaStore copy and no media scan. Returns the absolute path,
     * or null when storage is not mounted.
     */
    public static String saveFileReturnPath(Context context, String name, byte[] b) throws Exception {
        // sd是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 保存的确切位置
            File file1 = new File(StoragePaths.createImageDir(), "chinamoneyImage");
            if (!file1.exists()) {
                file1.mkdirs();
            }
            File file2 = new File(file1, name);
            FileOutputStream fos = new FileOutputStream(file2);
            try {
                fos.write(b);
            } finally {
                fos.close();
            }

            return file2.getAbsolutePath();

        } else {
            Toast.makeText(context, "SD卡不存在或者不可读写", Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * 判断搜索框文字是否与姓名及其首字母匹配
     *
     * @param pi      需要与搜索框文字对比的姓名拼音
     * @param p       首写字母集合
     * @param chatMsg 搜索框文字
     */
    public static boolean matchInitials(String pi, String[] p, String chatMsg) {
        /**
         * String pi:需要与搜索框文字对比的姓名 String[] p:姓名的首字母集合 String chatMsg:搜索框输入的值
         */
        String chatInitial = chatMsg.substring(0, 1); // 搜索框文字的首字母
        // Returns true when pi contains the whole query and at least one entry of p starts with
        // the query's first character; the contains test does not depend on j. Example: pi
        // "zhangsan", p {"zhang","san"} and query "san" give true through p[1]. An empty p gives
        // false.
        for (int j = 0; j < p.length; j++) {
            if (pi.contains(chatMsg)) {
                if (TextUtils.equals(p[j].substring(0, 1), chatInitial))
                    return true;
            }
        }
        return false;
    }


    public static void setWindowAlpha(Activity activity, float a) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Window alpha runs from 0, fully transparent, to 1, opaque; setAttributes applies it to
        // the live window.
        lp.alpha = a;
        activity.getWindow().setAttributes(lp);
    }

    public static String getVersionNameSafe(Context context) {
        String i = "";
        try {
            if(context == null){
                // A null context falls back to the application context. A null or empty
                // versionName, or any failure, yields "".
                context = MyApplication.appContext;
            }
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            i = info.versionName;
            if(TextUtils.isEmpty(i)){
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    public static String getExtensionWithDot(String filename) {
        if (filename == null) {
            return null;
        }
        // Uses the last dot, so "a.tar.gz" gives ".gz". No dot gives "", and null gives null.
        int index = filename.lastIndexOf(".");
        if (index >= 0) {
            return filename.substring(index);
        } else {
            return "";
        }
    }

    /**
     * Extracts an extension from a filename
     *
     * @param fileName A filename or full path to a file
     * @return The extension, without a leading dot. Returns an empty string
     * if a file has no extension.
     */
    public static String getExtensionWithoutDot(String fileName) {
        String ext = null;
        if (fileName != null && fileName.length() > 0) {
            int i = fileName.lastIndexOf('.');
            // A trailing dot counts as no extension, so "file." gives "".
            if (i > -1 && i < fileName.length() - 1) {
                ext = fileName.substring(i + 1);
            }
        }
        return (ext != null) ? ext : "";
    }

    public static String getFileNameFromPath(String path) {
        File file = new File(path);
        // Checks the disk: a path to a file that does not exist gives "", even when the path has a
        // name part.
        if (!file.exists()) {
            return "";
        }
        return file.getName();
    }


    public static String getPushToken() {
        // Returns "" until a push token has been stored under pushToken.
        return PreferenceUtils.getString2("pushToken", "");
    }


    public static String findImageName(String str) {
        String string = null;
        // Matches word characters, a dot and one of OFFICENAME's extensions, and the first hit
        // wins: "see photo_1.png?x" gives "photo_1.png", and null means no hit. Matching is
        // case-sensitive, so only the lowercase extensions and GIF match.
        String pattern = String.format("[\\w]+[\\.](%s)", OFFICENAME);

        Pattern pattern1 = Pattern.compile(pattern);
        Matcher matcher = pattern1.matcher(str);
        if (matcher.find()) {
            string = matcher.group();
        }
        return string;
    }

    public static int getAppIconRes(Context context) {
        if (context == null){
            // Returns -1 when there is no context; otherwise it returns the application's icon
            // resource id.
            return -1;
        }
        return context.getApplicationInfo().icon;
    }

    /* 测量View */
    public static int measureHeight(View v) {
        // UNSPECIFIED specs with size 0 let the view take its own desired size, ignoring any
        // parent limits.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(width, height);
        return v.getMeasuredHeight();
    }

    public static String formatFileSize(long filesize) {
        StringBuffer strFileSize = new StringBuffer();
        // Picks the largest unit the size reaches and keeps one decimal. For example, 1536 gives
        // "1.5KB", 1024 gives "1.0KB", 500 gives "500B", and zero or negative gives "0B".
        DecimalFormat df = new DecimalFormat("###.0");
        if (filesize >= 1024 * 1024 * 1024) {
            double i = (filesize / (1024.0 * 1024.0 * 1024.0));
            strFileSize.append(df.format(i)).append("GB");
        } else if (filesize >= 1024 * 1024) {
            double i = (filesize / (1024.0 * 1024.0));
            strFileSize.append(df.format(i)).append("MB");
        } else if (filesize >= 1024) {
            double i = (filesize / (1024.0));
            strFileSize.append(df.format(i)).append("KB");
        } else if (filesize < 1024) {
            if (filesize <= 0) {
                strFileSize.append("0B");
            } else {
                strFileSize.append((int) filesize).append("B");
            }
        }
        return strFileSize.toString();
    }


    /**
     * Extension alternatives for findImageName's pattern, written as a regex alternation.
     */
    final static String OFFICENAME = "jpeg|gif|jpg|png|GIF";

    /**
     * Unlike getVersionNameSafe, this needs a non-null context. It returns versionName as is, or
     * "" when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        String i = "";
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            i = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return i;
    }


    public static RectF getViewBounds(View view) {
        if (view == null) {
            return null;
        }
        int widht = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int[] location = new int[2]; // 初始化一个长度为2的整型数组
        view.getLocationOnScreen(location);// 获取当前控件在屏幕中的绝对位置，左上角为（0，0）
        // Combines the measured size with the view's top-left screen position to give screen-space
        // bounds. A view not yet measured yields a zero-size rect at its position.
        return new RectF(location[0], location[1], widht + location[0], height + location[1]);
    }

    /**
     * 身份证号（18位）
     */
    public static boolean isIdCard(String pass) {
        // Checks only the shape: seventeen digits, then a digit or x/X. There is no date or
        // checksum test.
        Pattern pattern = Pattern.compile("[0-9]{17}([0-9]|[xX])");  //带有字母的身份证
        boolean matches = false;
        if (pass != null) {
            matches = pattern.matcher(pass).matches();
        }
        return matches;
    }

    /**
     * 只验证大陆身份证（18位）
     */
    public static boolean isChineseIdCard(String pass) {
        // Requires a non-zero first digit and five more digits, then a year starting 18, 19, 2 or
        // 3. The month must be 01–12 and the day 01–29, 10, 20, 30 or 31 whatever the month. Three
        // digits and a final digit or X follow; the check digit is not computed.
        String regex = "^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$";
        Pattern pattern = Pattern.compile(regex);
        boolean matches = false;
        if (pass != null) {
            matches = pattern.matcher(pass).matches();
        }
        return matches;
    }

    /**
     * 电子邮箱
     */
    public static boolean isEmail(String pass) {
        // Accepts a local part of letters, digits, _, - and dots, then a domain label, optional
        // further labels, and a final label of two to four letters or digits.
        Pattern pattern = Pattern.compile("^([A-Za-z0-9_\\-\\.])+@([A-Za-z0-9_\\-])+(\\.([A-Za-z0-9_\\-]{1,}))*\\.([A-Za-z0-9]{2,4})$");
        boolean matches = false;
        if (pass != null) {
            matches = pattern.matcher(pass).matches();
        }
        return matches;
    }

    /**
     * 字符串是否为空
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() <= 0;
    }

    /**
     * 英文字符和数字
     *
     * @return boolean
     */
    public static boolean isAlphanumeric(String word) {
        // Accepts one to fifty ASCII letters or digits.
        Pattern pattern = Pattern.compile("[a-zA-Z0-9]{1,50}");
        boolean matches = false;
        if (word != null) {
            matches = pattern.matcher(word).matches();
        }
        return matches;
    }

    /**
     * V号
     */
    public static boolean isVNumber(String chatroomSn) {
        // Requires an uppercase V followed by exactly nine digits.
        Pattern pattern = Pattern.compile("V[0-9]{9}");
        boolean matches = false;
        if (chatroomSn != null) {
            matches = pattern.matcher(chatroomSn).matches();
        }
        return matches;
    }

    public static boolean isSpecialRelation(RelationshipBean bean) {
        if (bean == null) {
            return false;
        }
        int relation = bean.getRelationShip();

        // Only relation codes 101, 102 and 103 count; a null bean gives false.
        switch (relation) {
            case 102:
            case 103:
            case 101:
                return true;
            default:
                return false;
        }
    }

    //六位字母数字组合
    public static boolean isSixCharCode(String value) {
        // Requires exactly six ASCII letters or digits; null gives false.
        Pattern pattern = Pattern.compile("^[0-9a-zA-Z]{6}$");
        return value != null ? pattern.matcher(value).matches() : false;
    }

    /**
     * 电子邮箱 校验邮箱地址
     */
    public static boolean isEmailLoose(String pass) {
        // Looser than isEmail in its character sets: the local part may also hold % and +, and the
        // domain may hold dots and hyphens. The last label must be two to four letters.
        Pattern pattern = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
        boolean matches = false;
        if (pass != null) {
            matches = pattern.matcher(pass).matches();
        }
        return matches;
    }

    /**
     * 电子邮箱 校验邮箱地址 只接受 _ - 作为特殊字符
     */
    public static boolean isEmailStrict(String pass) {
        // Accepts the same forms as isEmail, since + and {1,} express the same repetition.
        Pattern pattern = Pattern.compile("^([A-Za-z0-9_\\-\\.])+@([A-Za-z0-9_\\-])+(\\.([A-Za-z0-9_\\-]+))*\\.([A-Za-z0-9]{2,4})$");
        boolean matches = false;
        if (pass != null) {
            matches = pattern.matcher(pass).matches();
        }
        return matches;
    }

    /**
     * 校验用户名：
     * • 允许输入的数据 [a-zA-Z0-9_.-]
     * • 不能全为数字，也不能全为 _ . -
     * • 长度为6~20之间
     */
    public static boolean isValidUsername(String username) {
        // The two lookaheads reject strings made only of . _ - or only of digits, so "123456"
        // fails while "abc_12" passes. Length must be 6 to 20.
        Pattern pattern = Pattern.compile("(?![._-]+$)(?![0-9]+$)(([A-Za-z0-9]|[._-]){6,20})");
        boolean matches = false;
        if (username != null) {
            matches = pattern.matcher(username).matches();
        }
        return matches;
    }

    /**
     * 校验手机号码
     * 大陆手机号码 11 位，第二位为 ：3，4，5，6，7，8，9 这七个数字之一
     *
     * @param phone
     */
    public static boolean isPhoneNumber(String phone) {
        // Requires a 1, then a digit from 3 to 9, then nine more digits, eleven in all. matches()
        // already requires the whole string to fit.
        Pattern pattern = Pattern.compile("(1[3456789])\\d{9}$");
        boolean matches = false;
        if (phone != null) {
            matches = pattern.matcher(phone).matches();
        }
        return matches;
    }

    /**
     * 用分隔符连接列表中去除首尾空格后的字符串
     *
     * @param strList
     * @param matchString 分隔符
     */
    public static String joinList(List<String> strList, String matchString) {
        if (strList == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < strList.size(); i++) {
            if (i == strList.size() - 1) {
                sb.append(strList.get(i).trim());
            } else {
                // Each element is trimmed and the separator goes only between elements, so [" a",
                // "b "] with "," gives "a,b". An empty or null list gives "".
                sb.append(strList.get(i).trim() + matchString);
            }
        }

        return sb.toString();
    }

    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        String result = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Hashes the bytes in the platform default charset. Each byte becomes two lowercase
            // hex digits, so 0x0a becomes "0a", giving 32 characters in all. Null or empty input
            // gives "", as does a missing MD5 provider.
            byte[] bs = md5.digest(string.getBytes());
            for (byte b : bs) {
                String s = Integer.toHexString(b & 0xff);
                if (s.length() == 1) {
                    s = "0" + s;
                }
                result += s;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }


}
