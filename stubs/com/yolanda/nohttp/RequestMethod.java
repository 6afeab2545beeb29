/* Stand-in for the NoHttp library (com.yolanda.nohttp 1.x), not served by any registry: only the members this app calls. */
package com.yolanda.nohttp;

/** HTTP method of a request. */
public enum RequestMethod {
    GET, POST, PUT, DELETE, HEAD;

    /** Methods whose parameters travel in a request body instead of the query string. */
    public boolean allowsBody() {
        return this == POST || this == PUT;
    }
}
