/*
 * Event holding a data tag and an error message; the constructor stores only those two arguments.
 */
package com.obravik.kidsvideo.cubesdk;

import in.srain.cube.request.FailData;

public class ErrorMessageDataEvent {
    public String dataTag;
    public String message;

    public ErrorMessageDataEvent(FailData data, String dataTag, String message) {
        this.dataTag = dataTag;
        this.message = message;
    }

}
