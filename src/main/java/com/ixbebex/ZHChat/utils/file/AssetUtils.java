package com.ixbebex.ZHChat.utils.file;

import android.content.Context;

import com.ixbebex.ZHChat.utils.asset.AssetReader;

import java.io.File;
import java.util.List;

/**
 * Bundled files and folder listings under the name these callers use; they are AssetReader's.
 */
public class AssetUtils {

    public static String readAsset(Context context, String assetName) {
        return AssetReader.readString(context, assetName);
    }

    public static List<File> listChildren(File dir) {
        return AssetReader.listFiles(dir);
    }

    public static int countChildren(File dir) {
        return listChildren(dir).size();
    }
}
