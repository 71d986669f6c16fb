/*
 * Holds the success flag and payload that every reply type inherits and that Gson fills from JSON.
 */
package com.solmelio.gansu.common.base;

/** Base of every reply: its success flag and its payload. */
public class CommonResponse {

    public boolean _success;

    public Object data;

    public void set_success(boolean success) {
        this._success = success;
    }
}
