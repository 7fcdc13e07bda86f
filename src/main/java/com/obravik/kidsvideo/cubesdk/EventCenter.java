/*
 * Provides one EventBus, created when the class loads and shared by every caller through
 * getInstance; the private constructor stops instances. bindContainerAndHandler ties an event
 * handler to a container through the library's lifecycle component manager.
 */
package com.obravik.kidsvideo.cubesdk;

import de.greenrobot.event.EventBus;

import in.srain.cube.app.lifecycle.LifeCycleComponentManager;

public class EventCenter {

    private final static EventBus instance;

    static {
        instance = new EventBus();
    }

    private EventCenter() {
    }

    /**
     * Register and set safe reference between container and handler
     */
    public static DemoSimpleEventHandler bindContainerAndHandler(Object withContainer,
                                                                 DemoSimpleEventHandler handler) {
        LifeCycleComponentManager.tryAddComponentToContainer(handler, withContainer);
        // Returns the same handler so the call can be chained.
        return handler;
    }

    public final static EventBus getInstance() {
        return instance;
    }
}
