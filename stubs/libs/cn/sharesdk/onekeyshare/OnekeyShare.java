// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): shows the system share sheet
// with the title, text and link, then reports completion (or an error when no app can share)
// through the listener on the main thread.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private PlatformActionListener callback;

    /** Single sign-on is never used by the system share sheet. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        String link = url != null ? url : titleUrl;
        send.putExtra(Intent.EXTRA_TEXT, (text == null ? "" : text) + (link == null ? "" : "\n" + link));
        if (imageUrl != null) {
            send.putExtra("image_url", imageUrl);
        }
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Throwable error = null;
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            error = e;
        }
        final Throwable failure = error;
        final PlatformActionListener listener = callback;
        if (listener == null) {
            return;
        }
        // The listener is told of success as soon as the chooser starts, whether or not anything
        // is actually shared. ShareSDK, unlike this stub, reports completion only once the chosen
        // platform finishes the share.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Platform platform = new Platform();
                if (failure == null) {
                    listener.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
                } else {
                    listener.onError(platform, Platform.ACTION_SHARE, failure);
                }
            }
        });
    }
}
