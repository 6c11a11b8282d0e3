package com.lenovo.lsf.lenovoid.api;

/**
 * The status and body of a reply of the sign-in service.
 */
public class HttpResponse {
    /**
     * -1 when the request did not complete; the content is then empty.
     */
    public int statusCode;
    private final String content;

    public HttpResponse(int statusCode, String content) {
        this.statusCode = statusCode;
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
