/*
 * Pairs a field name with a value that callers cast, such as a File or a callback.
 */
package com.solmelio.gansu.common.network.http.model;

public class RequestParam {

    public final String name;

    public final Object value;

    public RequestParam(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
