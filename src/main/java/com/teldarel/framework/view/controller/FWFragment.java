/*
 * Fragment base that listens for back-stack changes from the time its activity exists until its
 * view is destroyed. On each change it checks whether it is now the fragment shown in the
 * container given by containerID, and if so calls onCurrentFragment, so subclasses can refresh
 * when they come back to the top.
 */
package com.teldarel.framework.view.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public abstract class FWFragment extends Fragment implements FragmentManager.OnBackStackChangedListener {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager == null) return;
        manager.addOnBackStackChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager == null) return;
        manager.removeOnBackStackChangedListener(this);
    }

    @Override
    public void onBackStackChanged() {
        if (this == getFragmentManager().findFragmentById(containerID())) {
            onCurrentFragment();
        }
    }

    public abstract int containerID();

    /**
     * Does nothing by default; override it to react when this fragment becomes the one in its
     * container.
     */
    public void onCurrentFragment() {

    }
}
