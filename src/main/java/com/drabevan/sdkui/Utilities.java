/*
 * Shows and hides a single loading dialog fragment, found by the tag "loading", whose only view is
 * a ProgressBar.
 */
package com.drabevan.sdkui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class Utilities {

    private static final String LOADING_TAG = "loading";

    /** Shows one loading indicator over the screen. */
    public static void startLoading(FragmentManager fragmentManager) {
        // The tag lookup keeps repeated calls from stacking dialogs; showNow commits at once, so a
        // second call right after already finds the first.
        if (fragmentManager.findFragmentByTag(LOADING_TAG) == null) {
            new LoadingFragment().showNow(fragmentManager, LOADING_TAG);
        }
    }

    public static void stopLoading(FragmentManager fragmentManager) {
        DialogFragment loading = (DialogFragment) fragmentManager.findFragmentByTag(LOADING_TAG);
        if (loading != null) {
            // dismissAllowingStateLoss lets this run after the state is saved, and executing
            // pending transactions removes the fragment now, so a lookup by tag straight after
            // returns null.
            loading.dismissAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    public static class LoadingFragment extends DialogFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new ProgressBar(inflater.getContext());
        }
    }
}
