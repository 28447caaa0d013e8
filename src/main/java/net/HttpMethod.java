/*
 * Lists the HTTP methods a Request can carry, which is only GET.
 */
package net;

public enum HttpMethod {
    GET
}
