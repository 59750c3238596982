package com.ixnevik.master.sdk.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class Clipboard {

    @SuppressWarnings("deprecation")
    public static void setCopy(Context context, String str) {
        ClipboardManager clip = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // "Label" is only a description of the clip; the content is str.
        ClipData mclipData = ClipData.newPlainText("Label", str);
        if (clip != null) {
            clip.setPrimaryClip(mclipData);
        }
    }

    @SuppressWarnings("deprecation")
    public static String getCopy(Context context) {
        ClipboardManager clip = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clip != null) {
            // Returns null when there is no clip or no clipboard service.
            CharSequence cs = clip.getText();
            if (cs != null) {
                return cs.toString();
            }
        }
        return null;
    }

}
