/*
 * Watches for SMS changes, reads the newest inbox message and sends the first standalone
 * four-digit number in it to the screen as a Handler message with what 1. onChange runs on the
 * given Handler. The code is passed as the message's obj, as a String.
 */
package com.master.familytree.login.activity;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能描述：监听收到的短信，取出其中的 4 位验证码，以 what=1 发给界面填写
 */
public class SMSContentObserver extends ContentObserver {

    /**
     * Matches exactly four digits with no digit just before or after: "code 4821, valid 10 min"
     * gives 4821, while "123456" gives no match.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");

    private final Activity activity;
    private final Handler handler;

    public SMSContentObserver(Activity activity, Handler handler) {
        super(handler);
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Asks only for the body column, newest first by date, so the first row is the most recent
        // inbox message.
        Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"body"}, null, null, "date desc");
        // A null cursor (no result from the provider) ends the call without sending anything.
        if (cursor == null) {
            return;
        }
        try {
            // Only the newest message is checked; an empty inbox sends nothing.
            if (cursor.moveToFirst()) {
                Matcher matcher = CODE.matcher(cursor.getString(0));
                if (matcher.find()) {
                    // what 1 carries the matched code string in obj to the handler's owner.
                    handler.obtainMessage(1, matcher.group()).sendToTarget();
                }
            }
        } finally {
            // Closed in finally so the cursor is released even if reading or matching throws.
            cursor.close();
        }
    }
}
