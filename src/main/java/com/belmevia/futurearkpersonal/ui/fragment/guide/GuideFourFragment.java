/*
 * Supplies one static guide page: the view comes from its layout and carries no state or
 * listeners.
 */
package com.belmevia.futurearkpersonal.ui.fragment.guide;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belmevia.futurearkpersonal.R;

public class GuideFourFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout root's own layout_ attributes are not turned into layout
        // parameters.
        return inflater.inflate(R.layout.guide_four_fragment, null);
    }
}
