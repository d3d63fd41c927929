/*
 * Stand-in for the share service: the share is not sent through the platform's own service but
 * handed to the system share sheet, with the platform named in the chooser title.
 */
package com.galvovex.product.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;

public class ShareHelper {

    private static final String TAG = "ShareHelper";
    private static ShareHelper instance;

    /** The context of the last getInstance call, which shares start from. */
    private WeakReference<Context> contextRef;

    private ShareHelper() {
    }

    /** Returns the one helper; shares then start from the given context. */
    public static synchronized ShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShareHelper();
        }
        instance.contextRef = new WeakReference<>(context);
        return instance;
    }

    /**
     * Shares through a system chooser: an ACTION_SEND text made of the title, the text and the
     * share link, one per line, with the title as subject. The pictures are not sent.
     *
     * @param imagePath local picture path (unused)
     * @param imageUrl  picture url (unused)
     * @param platform  the platform name, shown in the chooser title
     */
    public void share(String title, String text, String imagePath, String imageUrl, String shareUrl, String platform) {
        Context context = contextRef == null ? null : contextRef.get();
        if (context == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (String part : new String[]{title, text, shareUrl}) {
            if (!TextUtils.isEmpty(part)) {
                if (body.length() > 0) {
                    body.append('\n');
                }
                body.append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, "分享到" + (platform == null ? "" : platform));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app can share", e);
        }
    }
}
