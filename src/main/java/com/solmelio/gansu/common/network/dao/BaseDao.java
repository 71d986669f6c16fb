/*
 * Keeps a context for subclasses and, on every construction, replaces the one static server config
 * that all HttpRequest instances share, so the last DAO built decides the server.
 */
package com.solmelio.gansu.common.network.dao;

import android.content.Context;

import com.solmelio.gansu.common.network.http.HttpConfig;
import com.solmelio.gansu.common.network.http.HttpRequest;

public class BaseDao {

    protected Context context;

    public BaseDao(Context context, HttpConfig httpConfig) {
        this.context = context;
        HttpRequest.setConfig(httpConfig);
    }
}
