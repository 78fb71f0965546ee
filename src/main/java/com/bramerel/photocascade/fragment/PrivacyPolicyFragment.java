/*
 * Inflates fragment_privacy without attaching it, because the fragment manager adds the view to
 * its container itself; the tests find its first text starting with "Privacy Policy".
 */
package com.bramerel.photocascade.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramerel.photocascade.R;

/**
 * The privacy policy, as plain text.
 */
public class PrivacyPolicyFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_privacy, container, false);
    }
}
