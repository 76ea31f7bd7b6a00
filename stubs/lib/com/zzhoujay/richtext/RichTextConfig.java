// Stand-in for RichText (not served here): the settings of one HTML text before it goes into its TextView.
package com.zzhoujay.richtext;

import android.widget.TextView;

import com.zzhoujay.richtext.callback.OnImageClickListener;

public class RichTextConfig {
    final String html;
    OnImageClickListener imageClick;

    RichTextConfig(String html) {
        this.html = html;
    }

    public RichTextConfig imageClick(OnImageClickListener imageClick) {
        this.imageClick = imageClick;
        return this;
    }

    public RichText into(TextView textView) {
        RichText richText = new RichText(this, textView);
        richText.show();
        return richText;
    }
}
