/* Stand-in for the NoHttp library (com.yolanda.nohttp 1.x), not served by any registry: only the members this app calls. */
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Connections;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

/** A request whose body is decoded as text with the charset of its Content-Type (UTF-8 if none). */
public class StringRequest extends Request<String> {

    public StringRequest(String url) {
        this(url, RequestMethod.GET);
    }

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    protected String parseResponse(Headers headers, byte[] body) throws Exception {
        return new String(body, Connections.charsetOf(headers.getContentType()));
    }
}
