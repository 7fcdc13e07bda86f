/*
 * Carries a request result on the event bus; each setter sets success and returns this, and leaves
 * the other payload field as it was.
 */
package com.obravik.kidsvideo.cubesdk;

import in.srain.cube.request.JsonData;

public class DemoSimpleJsonDataEvent {
    public boolean success;
    public String message;
    public JsonData data;

    public DemoSimpleJsonDataEvent setSuccessData(JsonData data) {
        this.success = true;
        this.data = data;
        return this;
    }

    public DemoSimpleJsonDataEvent setFailMessage(String message) {
        this.success = false;
        this.message = message;
        return this;
    }
}
