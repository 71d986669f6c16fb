package com.solmelio.gansu.common.network.http.model;

public class RequestParam {

    private final String name;

    private final Object value;

    public RequestParam(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
