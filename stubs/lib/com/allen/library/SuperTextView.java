// Stand-in for SuperTextView (not served here): a settings row with a text on the left (android:text in the layout)
// and a text on the right set from code; the whole row is clickable.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SuperTextView extends RelativeLayout {
    private final TextView rightView;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        // The left text is read only from android:text in this stub, unlike the library's
        // SuperTextView, which takes its left text from its own sLeftTextString attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence leftText = a.getText(0);
        a.recycle();
        TextView leftView = new TextView(context);
        leftView.setText(leftText);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        left.addRule(ALIGN_PARENT_LEFT);
        left.addRule(CENTER_VERTICAL);
        left.leftMargin = pad;
        addView(leftView, left);
        rightView = new TextView(context);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rightView.setGravity(Gravity.END);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        right.addRule(CENTER_VERTICAL);
        right.rightMargin = pad;
        addView(rightView, right);
        setClickable(true);
    }

    public SuperTextView setRightString(String rightString) {
        rightView.setText(rightString);
        return this;
    }
}
