/*
 * Maps a class name to a code read from the asset statistics/statistics_activity.xml. The file is
 * parsed on the first lookup and the map is cached in a static field for the process; since the
 * loader always returns a map, later lookups never read the asset again.
 */
package com.base.business.statistics;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class ActivityCodeMap {

    private static HashMap<String, String> activityCodes = null;

    public static String getActivityCode(Context context, String cls) {
        if (activityCodes == null) {
            // A map is returned even when reading fails, so a failed or partial load is cached and
            // not retried.
            activityCodes = loadActivityCodes(context);
        }

        if (activityCodes != null && activityCodes.containsKey(cls)) {
            return activityCodes.get(cls);
        }
        return null;
    }

    private static HashMap<String, String> loadActivityCodes(Context context) {
        HashMap<String, String> map = new HashMap<String, String>();

        try {
            InputStream is = context.getAssets().open("statistics/statistics_activity.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "utf-8");
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        // Any activity element at any depth counts; for example name="X" code="Y"
                        // makes getActivityCode(context, "X") return "Y", and a later element with
                        // the same name replaces an earlier one.
                        if ("activity".equals(tagName)) {
                            String activity = parser.getAttributeValue(null, "name");
                            String code = parser.getAttributeValue(null, "code");

                            // Elements without a name are skipped, while a missing code is stored
                            // as null, which a lookup cannot tell apart from an unknown class.
                            if (activity != null) {
                                map.put(activity, code);
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }

            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
