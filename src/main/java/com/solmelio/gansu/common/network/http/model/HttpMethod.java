/*
 * Picks how execute sends fields: in the query string, as a form, or as multipart with files.
 */
package com.solmelio.gansu.common.network.http.model;

public enum HttpMethod {
    GET, POST, POSTFILE, DOWNLOAD
}
