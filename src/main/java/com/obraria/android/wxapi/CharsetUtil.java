package com.obraria.android.wxapi;

import java.nio.charset.Charset;

/**
 * wxAuthScreen tells WXEntryActivity which screen asks WeChat for authorization: 1 the login
 * screen, 2 the main screen (binding). getEncoding names the charset in which a text round-trips.
 */
public class CharsetUtil {
    public static int wxAuthScreen;

    /** "ISO-8859-1" for text that is bytes read as Latin-1 (so re-reading them as UTF-8 mends it), else "UTF-8". */
    public static String getEncoding(String text) {
        Charset latin1 = Charset.forName("ISO-8859-1");
        return text.equals(new String(text.getBytes(latin1), latin1)) ? "ISO-8859-1" : "UTF-8";
    }
}
