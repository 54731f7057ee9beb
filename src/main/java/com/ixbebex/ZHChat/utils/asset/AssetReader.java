package com.ixbebex.ZHChat.utils.asset;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reading the app's bundled JSON files, and names, kinds and listings of local files.
 */
public class AssetReader {

    /** The whole asset as UTF-8 text; "" when it cannot be read. */
    public static String readString(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static String readText(Context context, String assetName) {
        return readString(context, assetName);
    }

    public static String readAsset(Context context, String assetName) {
        return readString(context, assetName);
    }

    /** The last part of a path or link. */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /** The extension without the dot; "" when the name has none. */
    public static String getFileExtension(String name) {
        String fileName = getFileName(name);
        int dot = fileName.lastIndexOf('.');
        return dot >= 0 ? fileName.substring(dot + 1) : "";
    }

    public static String getFileExt(String path) {
        return getFileExtension(path);
    }

    /** The width and height of an image file, without reading its pixels. */
    public static BitmapFactory.Options getImageOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public static boolean isImageFile(String path) {
        return path != null && new File(path).isFile() && getImageOptions(path).outWidth > 0;
    }

    /** The visible files and folders directly in the folder; none when it cannot be listed. */
    public static List<File> listFiles(File dir) {
        File[] children = dir == null ? null : dir.listFiles(file -> !file.isHidden());
        return children == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(children));
    }

    public static List<File> listDirectory(File dir) {
        return listFiles(dir);
    }
}
