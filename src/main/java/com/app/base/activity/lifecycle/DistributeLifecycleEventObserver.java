package com.app.base.activity.lifecycle;

import androidx.lifecycle.LifecycleEventObserver;

/**
 * Base of the divisions: each one handles a part of a page from its owner's lifecycle events.
 */
public abstract class DistributeLifecycleEventObserver implements LifecycleEventObserver {
}
