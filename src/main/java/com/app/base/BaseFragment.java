package com.app.base;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

/**
 * Base of the app's fragments. Divisions observe the fragment's own lifecycle, so one added in
 * onViewCreated or later still receives ON_CREATE, with this fragment as its owner.
 */
public class BaseFragment extends Fragment {
    public Lifecycle getDistributeLifecycle() {
        return getLifecycle();
    }
}
