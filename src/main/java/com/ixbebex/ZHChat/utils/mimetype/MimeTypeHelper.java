/*
 * Maps a file URL to a MIME type by lowercasing it, taking its dotted extension and looking that
 * up in a registry parsed from the app's mimetypes XML resource.
 */
package com.ixbebex.ZHChat.utils.mimetype;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.utils.MiscUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * mimetype查询器
 */
public class MimeTypeHelper {
	private static boolean loaded = false;

	public static String getMimeType(Context context, String url) {
		if (!TextUtils.isEmpty(url)) {
			url = url.toLowerCase();
			MimeTypeRegistry registry = getRegistry(context);
			return registry == null ? null : registry.getMimeType(MiscUtils.getExtensionWithDot(url));
		}
		return null;
	}

	private static MimeTypeRegistry getRegistry(final Context context) {
		// 每次都重新加载
		return loadRegistry(context);
	}
	
	private static MimeTypeRegistry loadRegistry(final Context context){
		
		// A successful parse returns before the flag is set, so each call parses the XML again;
		// after any of the three caught exceptions the flag is set, and every later call returns
		// null, which getMimeType passes on.
		if (!loaded) {
			try {
				MimeTypeParser parser = new MimeTypeParser(context,
						context.getPackageName());
				return parser.parse(context.getResources().getXml(
						R.xml.mimetypes));
			} catch (final XmlPullParserException e) {
				e.printStackTrace();
			} catch (final PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (final IOException e) {
				e.printStackTrace();
			}
			loaded = true;
		}
		return null;
	}
}
