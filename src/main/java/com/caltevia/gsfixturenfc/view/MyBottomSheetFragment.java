/*
 * Bottom sheet dialog whose content is the fixed fragment_bottom_sheet layout, with no logic of
 * its own.
 */
package com.caltevia.gsfixturenfc.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltevia.gsfixturenfc.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class MyBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * attachToRoot is false because the dialog fragment adds the returned view to its container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bottom_sheet, container, false);
    }
}
