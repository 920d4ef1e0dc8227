package com.talritix.fragments;

import android.support.v4.app.Fragment;

/**
 * Declared by VPActivity, never used.
 */
public class WebViewFragment extends Fragment {
}
