/*
 * Gathers static Android helpers: text emptiness and mobile-number checks, showing and hiding the
 * soft keyboard, the status bar height, copying to the clipboard, and reading a picked contact.
 * getPhoneContacts runs two content queries in turn, first the contact's ID and name, then its
 * phone rows by that ID, and passes the first number through formatPhone.
 */
package com.master.toolslibrary.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Pattern;

/**
 * 字符串、输入法、状态栏、剪贴板与通讯录工具
 */
public class StringUtils {

    /**
     * Matches eleven digits starting with 1 whose second digit is 3 to 9; the whole string must
     * match, so spaces or a +86 prefix fail.
     */
    private static final Pattern MOBILE_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(CharSequence str) {
        // Whitespace-only text and the exact text "null" also count as empty; " null" with spaces
        // does not, because that check is not trimmed.
        return str == null || str.toString().trim().length() == 0 || "null".equals(str.toString());
    }

    public static boolean isMobilePhone(String phone) {
        return phone != null && MOBILE_PHONE.matcher(phone).matches();
    }

    public static void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // A view that is not attached has no window token, so nothing is hidden then.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 状态栏高度，标题栏顶部留出这段距离
     */
    public static int getStatusBarHeightUserTitle(Context context) {
        // Looks up the platform's own status_bar_height dimension by name and returns 0 when no
        // such resource id is found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 复制文字到剪贴板
     */
    public static void copy(String content, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", content == null ? "" : content));
        }
    }

    /**
     * 从通讯录选中的联系人（ContactsContract.Contacts 的 Uri）取得姓名和第一个电话号码
     *
     * @return {姓名, 电话}，取不到的项为 ""
     */
    public static String[] getPhoneContacts(Uri uri, Context context) {
        // Both slots start as "", so any failure below leaves the missing part empty rather than
        // null.
        String[] contact = {"", ""};
        if (uri == null || context == null) {
            return contact;
        }
        String contactId = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                contact[0] = name == null ? "" : name;
            }
        } catch (RuntimeException e) {
            LogUtils.e("StringUtils", "getPhoneContacts: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (contactId == null) {
            return contact;
        }
        Cursor phone = null;
        try {
            phone = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
            // Only the first phone row is used when the contact has several numbers.
            if (phone != null && phone.moveToFirst()) {
                String number = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                contact[1] = formatPhone(number);
            }
        } catch (RuntimeException e) {
            LogUtils.e("StringUtils", "getPhoneContacts: " + e.getMessage());
        } finally {
            if (phone != null) {
                phone.close();
            }
        }
        return contact;
    }

    /**
     * 去掉电话号码里的空格、横线和国家码 +86
     */
    private static String formatPhone(String number) {
        if (number == null) {
            return "";
        }
        // Strips whitespace, hyphens and parentheses before the prefix check; e.g. "+86 (10)
        // 1234-5678" becomes "1012345678".
        String phone = number.replaceAll("[\\s\\-()]", "");
        if (phone.startsWith("+86")) {
            phone = phone.substring(3);
        } else if (phone.startsWith("0086")) {
            phone = phone.substring(4);
        }
        return phone;
    }
}
