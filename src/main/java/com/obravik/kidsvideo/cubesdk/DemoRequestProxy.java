package com.obravik.kidsvideo.cubesdk;

import in.srain.cube.request.DefaultRequestProxy;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.IRequestProxy;

/**
 * The request proxy the application hands to Cube's RequestManager; it sends every request
 * through Cube's default proxy.
 */
public class DemoRequestProxy implements IRequestProxy {

    /**
     * One shared instance, which is the object handed to RequestManager.
     */
    private static final DemoRequestProxy sInstance = new DemoRequestProxy();

    public static DemoRequestProxy getInstance() {
        return sInstance;
    }

    @Override
    public <T> T requestSync(IRequest<T> request) {
        // Both methods pass the request unchanged to DefaultRequestProxy, so threading and caching
        // are whatever Cube's default does.
        return DefaultRequestProxy.getInstance().requestSync(request);
    }

    @Override
    public <T> void sendRequest(IRequest<T> request) {
        DefaultRequestProxy.getInstance().sendRequest(request);
    }
}
