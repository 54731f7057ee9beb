package com.ixbebex.ZHChat.utils.mimetype;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Reads res/xml/mimetypes.xml (one &lt;type extension=".ext" mimetype="..."/&gt; per extension) into a
 * MimeTypeRegistry, from the resources of the named package.
 */
public class MimeTypeParser {

    private final Context packageContext;

    public MimeTypeParser(Context context, String packageName) throws PackageManager.NameNotFoundException {
        packageContext = context.createPackageContext(packageName, 0);
    }

    public MimeTypeRegistry parse(XmlResourceParser parser) throws XmlPullParserException, IOException {
        MimeTypeRegistry registry = new MimeTypeRegistry();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "type".equals(parser.getName())) {
                String extension = parser.getAttributeValue(null, "extension");
                String mimeType = parser.getAttributeValue(null, "mimetype");
                if (extension != null && mimeType != null) {
                    registry.putMimeType(extension.toLowerCase(), mimeType);
                }
            }
        }
        return registry;
    }
}
