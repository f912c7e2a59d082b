/*
 * Pull-parses the stream as UTF-8 and copies the text of the four known elements into a new
 * UpdataInfo, at any depth and in any order. Other tags are skipped, a repeated tag overwrites the
 * earlier value, and absent tags leave that field unset. Parse errors propagate to the caller.
 */
package com.jalrera.app.version;

import android.util.Xml;

import com.jalrera.app.entity.UpdataInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads the version XML (versioncode, upgrade_state, description, url) into an UpdataInfo.
 */
public class UpdataInfoParser {

    public static UpdataInfo getUpdataInfo(InputStream is) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "utf-8");
        UpdataInfo info = new UpdataInfo();
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if ("versioncode".equals(tag)) {
                    // nextText leaves the parser on this element's END_TAG, so next() below moves
                    // past it. It throws if the element has child elements.
                    info.setVersioncode(parser.nextText());
                } else if ("upgrade_state".equals(tag)) {
                    info.setUpgrade_state(parser.nextText());
                } else if ("description".equals(tag)) {
                    info.setDescription(parser.nextText());
                } else if ("url".equals(tag)) {
                    info.setUrl(parser.nextText());
                }
            }
            type = parser.next();
        }
        return info;
    }

}
