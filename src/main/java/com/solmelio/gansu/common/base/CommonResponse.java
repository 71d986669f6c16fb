package com.solmelio.gansu.common.base;

/**
 * Base of every reply: the success flag and the payload, both filled from the reply's JSON.
 */
public class CommonResponse {

    public boolean _success;

    public Object data;

    public void set_success(boolean success) {
        this._success = success;
    }
}
