package com.obravik.kidsvideo.cubesdk;

import in.srain.cube.app.lifecycle.LifeCycleComponent;

/**
 * Base for event handlers bound to a screen by EventCenter.bindContainerAndHandler: a subclass
 * declares its onEvent methods, and it listens on EventCenter's bus while the screen is visible.
 */
public abstract class DemoSimpleEventHandler implements LifeCycleComponent {

    /**
     * Guards against registering twice or unregistering a handler that was never registered.
     * Lifecycle calls may therefore arrive in any order and any number of times.
     */
    private boolean mRegistered;

    public void register() {
        if (!mRegistered) {
            EventCenter.getInstance().register(this);
            mRegistered = true;
        }
    }

    public void unregister() {
        if (mRegistered) {
            EventCenter.getInstance().unregister(this);
            mRegistered = false;
        }
    }

    /**
     * Partial invisibility keeps the handler registered. Events stop only on total invisibility or
     * destroy.
     */
    @Override
    public void onBecomesPartiallyInvisible() {
    }

    @Override
    public void onBecomesVisible() {
        register();
    }

    @Override
    public void onBecomesTotallyInvisible() {
        unregister();
    }

    @Override
    public void onBecomesVisibleFromTotallyInvisible() {
        register();
    }

    @Override
    public void onDestroy() {
        unregister();
    }
}
