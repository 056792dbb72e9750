/*
 * Checks TVLoadController's states on a bare container, and the order in which
 * DemandLoadViewPagerFragment calls a page's build and resume hooks. The first test walks a single
 * controller through load, loading, error with retry, empty and success, so it also checks that
 * the shared state view changes its click behaviour between states.
 */
package com.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.util.load.TVLoadController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {
    @Test
    public void loadControllerShowsEachStateAndRetriesOnError() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // A content child is added first, so the state view lands at index 1 and the final check
        // can expect exactly one child once it is removed.
        container.addView(new View(container.getContext()));
        TVLoadController controller = new TVLoadController(container);
        int[] runs = {0};
        controller.setLoadTask(() -> runs[0]++);

        controller.load();
        assertEquals(1, runs[0]);
        controller.showLoading();
        assertTrue(controller.isLoading());
        TextView state = (TextView) container.getChildAt(1);
        assertEquals("加载中...", state.getText().toString());

        controller.showError(null);
        assertFalse(controller.isLoading());
        assertEquals("加载失败，点击重试", state.getText().toString());
        // Clicking the error state with its default text reruns the load task, so the run count
        // goes from 1 to 2.
        state.performClick();
        assertEquals(2, runs[0]);

        controller.showEmpty("没有应用");
        assertEquals("没有应用", state.getText().toString());
        state.performClick();
        assertEquals("the empty state does not retry", 2, runs[0]);

        controller.showLoading();
        controller.showSuccess(null);
        assertFalse(controller.isLoading());
        assertEquals(1, container.getChildCount());
    }

    public static class RecordingPage extends DemandLoadViewPagerFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        public View onDemandCreateView() {
            calls.add("create");
            return new View(getContext());
        }

        @Override
        public void onDemandViewCreated() {
            // Each hook calls super before recording itself, so the base class's own work runs
            // first, as it would in a real page.
            super.onDemandViewCreated();
            calls.add("created");
        }

        @Override
        public void onViewPagerFragmentResume() {
            super.onViewPagerFragmentResume();
            calls.add("resume");
        }
    }

    @Test
    public void pageIsBuiltOnceOnFirstResumeBeforeItsResumeHook() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        RecordingPage page = new RecordingPage();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The view is built and set up before the first resume hook, all within the commit.
        assertEquals(List.of("create", "created", "resume"), page.calls);

        // A second pause and resume must fire only the resume hook, which shows the view is built
        // once and not rebuilt.
        controller.pause().resume();
        assertEquals(List.of("create", "created", "resume", "resume"), page.calls);
    }
}
