/*
 * Helpers for chat file items and local image storage. The static methods turn a file name into a
 * file-type icon resource and a byte count into a readable size. Two instance methods, reached
 * through a lazily created shared instance, compress a Bitmap to JPEG under StoragePaths.imageDir.
 * saveImage writes into a named subfolder, while saveGroupAvatar first empties a per-group folder
 * so that it holds one current avatar. Both writers close their stream through closeQuietly in
 * finally, so the stream is closed even when compressing or flushing throws.
 */
package com.ixbebex.ZHChat.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtils {

    private static FileUtils instance;
    /**
     * Created on the first call and kept in a static field; every later call returns that same
     * object.
     */
    public static FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /**
     * 获取文件大小
     */
    public static String getFileSizeText(File file) {
        String result = "文件不存在";
        if(file==null)
            return result;
        // File.length returns 0 for a missing file, so a non-null path that does not exist is
        // shown as a zero size rather than the not-found text.
        long fileLenght = file.length();
        result = FileUtils.formatFileSize(fileLenght);
        return result;
    }

    /**
     * 根据传过来的文件名称来选择不同的图标
     */
    public static int getFileIconRes(String fileName) {
        String fileType;
        if (!TextUtils.isEmpty(fileName)) {
            // Everything after the last dot is lowercased, so "Report.PDF" gives "pdf". A name
            // with no dot has lastIndexOf -1, so the whole name is used: "README" becomes "readme"
            // and falls through to the generic icon.
            fileType = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        } else {
            fileType = "";
        }
        int icon = 0;
        try {
            if (fileType.equals("ppt") || fileType.equals("pptx")) {
                icon = R.mipmap.chatting_item_file_ppt;
            } else if (fileType.equals("doc") || fileType.equals("docx")) {
                icon = R.mipmap.chatting_item_file_doc;
            } else if (fileType.equals("xls") || fileType.equals("xlsx") || fileType.equals("csv")) {
                icon = R.mipmap.chatting_item_file_xls;
            } else if (fileType.equals("jpg") || fileType.equals("png")  || fileType.equals("gif") || fileType.equals("jpeg") || fileType.equals("bmp")) {
                icon = R.mipmap.chatting_item_file_img;
            } else if (fileType.equals("pdf")) {
                icon = R.mipmap.chatting_item_file_pdf;
            } else if (fileType.equals("txt")) {
                icon = R.mipmap.chatting_item_file_txt;
            } else if (fileType.equals("zip") || fileType.equals("rar") || fileType.equals("7zip")|| fileType.equals("7zp")) {
                icon = R.mipmap.chatting_item_file_zip;
            } else {
                icon = R.mipmap.chatting_item_file_other;
            }
        } catch (Exception e) {
            e.printStackTrace();
            icon = R.mipmap.chatting_item_file_other;
        }
        return icon;
    }

    /**
     * 得到文件后缀
     */
    public static String getFileExtension(String filePath) {
        String fileType = "";
        // split takes a regex, hence the escaped dot. Trailing empty parts are dropped, so
        // "a.tar.gz" gives "gz", while "notes" and "notes." each yield one part and return an
        // empty string.
        String[] name = filePath.trim().split("\\.");
        if (name.length >= 2) {
            fileType = name[name.length - 1];
        } else {
            fileType = "";
        }
        return fileType;
    }

    /**
     * 格式化单位
     */
    public static String formatFileSize(long size) {
        // Two decimals are always shown and the integer part is optional, so 1536 bytes gives
        // "1.50KB" and 0 gives ".00B". The thresholds are powers of 1024: 1048576 is 1024 squared
        // and 1073741824 is 1024 cubed. Anything from 1 GB up stays in GB.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 存储图片到手机到指定目录下
     */
    public String saveImage(String fileName,String dirName, Bitmap bitmap) {
        File folder = new File(StoragePaths.imageDir, dirName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The .jpg suffix is appended here, so callers pass the name without an extension; an
        // existing file with that name is overwritten by the stream opened below.
        fileName += ".jpg";
        File file = new File(folder, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality, and compress writes straight into the open
            // file stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
                e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }

        return file.getAbsolutePath();
    }

    /**
     * 保存群头像
     */
    public String saveGroupAvatar(String groupUuid,String myUid, Bitmap bitmap) {
        MyApplication.getInstance();
        // Avatars live under groupAvatar/.nomedia inside the image directory, with one subfolder
        // per group uuid; mkdirs creates the whole chain on first use.
        File nomeidaDir = new File(StoragePaths.imageDir, "groupAvatar/.nomedia");
        if (!nomeidaDir.exists()) {
            nomeidaDir.mkdirs();
        }
        File folder = new File(nomeidaDir.getAbsolutePath(), "/" + groupUuid);
        if (!folder.exists()) {
            folder.mkdirs();
        }else {
            // An existing group folder is emptied first so that only the avatar written below
            // remains. listFiles returns null if the path is not a readable directory, hence the
            // check. Only direct children are deleted.
            File[] files = folder.listFiles();
            if(files!=null) {
                for (File file : files) {
                    String path = file.getPath();
                    File delFile = new File(path);
                    delFile.delete();
                }
            }
        }
        String time = String.valueOf(System.currentTimeMillis());
        // The millisecond timestamp prefix gives each save a new file name, and therefore a new
        // returned path, even for the same user.
        String fileName =  time+myUid+ ".jpg";
        File file = new File(folder, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            AppLogger.debug("tester", e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            AppLogger.debug("tester", e.getMessage());
        } finally {
            closeQuietly(out);
        }
        // Reached only when opening or writing the file failed, so null tells the caller that no
        // avatar was saved.
        return null;
    }

    /**
     * Closes the stream if one was opened and logs, rather than throws, any close error. On the
     * success path the stream is already closed, and closing a FileOutputStream again has no
     * effect.
     */
    private static void closeQuietly(FileOutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
