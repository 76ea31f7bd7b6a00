// Stand-in for OnekeyShare (not served here): shares the title, text and link through the system's share chooser,
// once the user has granted the privacy policy (MobSDK).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

import com.mob.MobSDK;

public class OnekeyShare {
    private String title;
    private String text;
    private String imageUrl;
    private String url;

    public void setTitle(String title) {
        this.title = title;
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

    public void setAddress(String address) {
        // The SMS recipient of the real share menu; the system chooser asks the user instead.
    }

    public void show(Context context) {
        if (!MobSDK.isPolicyGranted()) {
            return;
        }
        StringBuilder body = new StringBuilder(text == null ? "" : text);
        for (String part : new String[]{url, imageUrl}) {
            if (part != null) {
                body.append('\n').append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, body.toString());
        if (title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        context.startActivity(Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
