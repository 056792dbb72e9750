package com.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A pager page that builds its view the first time it is resumed. The pager resumes only its
 * current page, so a page is built when it is first shown.
 */
public abstract class DemandLoadViewPagerFragment extends BaseFragment {
    private FrameLayout container;
    private boolean demandViewCreated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        container = new FrameLayout(inflater.getContext());
        demandViewCreated = false;
        return container;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!demandViewCreated) {
            demandViewCreated = true;
            container.addView(onDemandCreateView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            onDemandViewCreated();
        }
        onViewPagerFragmentResume();
    }

    public abstract View onDemandCreateView();

    public void onDemandViewCreated() {
    }

    public void onViewPagerFragmentResume() {
    }
}
