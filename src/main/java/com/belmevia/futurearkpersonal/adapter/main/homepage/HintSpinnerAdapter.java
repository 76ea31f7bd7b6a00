package com.belmevia.futurearkpersonal.adapter.main.homepage;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 最后一项作为提示文字：下拉列表里不显示，选中时仍可显示
 */
public class HintSpinnerAdapter<T> extends ArrayAdapter<T> {

    public HintSpinnerAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    @Override
    public int getCount() {
        return super.getCount() - 1;
    }
}
