// Stand-in for arouter-api's utils.TextUtils (com.alibaba:arouter-api): only the member the app calls.
package com.alibaba.android.arouter.utils;

public class TextUtils {

    /**
     * True for null or a zero-length text.
     */
    public static boolean isEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
