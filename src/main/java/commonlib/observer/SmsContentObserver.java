package commonlib.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS store (registered on content://sms). On a change it reads the newest inbox
 * message and, when its body holds a verification code (4 to 6 digits standing alone), sends the
 * code to the handler as a MSG_SMS_CODE message with the code String as obj. Needs READ_SMS;
 * without it nothing is sent.
 */
public class SmsContentObserver extends ContentObserver {

    public static final int MSG_SMS_CODE = 1;

    private static final Uri INBOX = Uri.parse("content://sms/inbox");
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

    private final Context context;
    private final Handler handler;

    public SmsContentObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(INBOX, new String[]{"body"}, null, null, "date desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String body = cursor.getString(cursor.getColumnIndex("body"));
            if (body == null) {
                return;
            }
            Matcher matcher = CODE.matcher(body);
            if (matcher.find()) {
                handler.obtainMessage(MSG_SMS_CODE, matcher.group()).sendToTarget();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
