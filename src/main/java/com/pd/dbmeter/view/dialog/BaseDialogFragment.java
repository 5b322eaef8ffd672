package com.pd.dbmeter.view.dialog;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's DialogFragments; shown with show(FragmentManager, tag). The dialog has no
 * title bar, so the subclass layout fills it.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }
}
