/*
 * Holds extension-to-MIME-type entries as a fallback behind Android's MimeTypeMap, which
 * getMimeType consults first.
 */
package com.ixbebex.ZHChat.utils.mimetype;

import android.webkit.MimeTypeMap;

import com.ixbebex.ZHChat.utils.MiscUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Mime-type 信息注册表
 */
public class MimeTypeRegistry {
	private Map<String, String> extensionMimeTypes = new HashMap<String, String>();
	private Map<String, Integer> mimeTypeIndexes = new HashMap<String, Integer>();

	public MimeTypeRegistry() {
	}

	/**
	 * 获取路径对应的mimetype
	 */
	public String getMimeType(String path) {
		// 先用android系统提供的方法获取，找不到就用自定义mimetype文件加载的
		String extension = MiscUtils.getExtensionWithDot(path);
		if (extension.length() > 0) {
			final MimeTypeMap map = MimeTypeMap.getSingleton();
			final String type = map.getMimeTypeFromExtension(extension.substring(1));
			if (type != null) {
				return type;
			}
		}
		extension = extension.toLowerCase();
		final String type = this.extensionMimeTypes.get(extension);
		return type != null ? type : "*/*";
	}

	/**
	 * Only the MIME type is lowercased and extensions are stored as given, so keys must be
	 * lowercase and in the dotted form getExtensionWithDot produces to be found.
	 */
	public void putMimeType(String extension, String mimeType) {
		String mimeType_lower = mimeType.toLowerCase();
		this.extensionMimeTypes.put(extension, mimeType_lower);
	}

	public void putMimeTypeWithIndex(String extension, String mimeType, int index) {
		this.putMimeType(extension, mimeType);
		// The index map is keyed by the MIME type as passed in, before lowercasing.
		this.mimeTypeIndexes.put(mimeType, index);
	}
}
