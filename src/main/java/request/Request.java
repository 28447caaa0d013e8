/*
 * Holds a request's method, URL, tag and params in final fields; its Builder copies all four, lets
 * url and tag be replaced, and builds a new Request, leaving the source as it was.
 */
package request;

import net.HttpMethod;

/**
 * An HTTP request to send: method, URL, tag and parameters.
 */
public class Request {
    public final HttpMethod method;
    public final String url;
    public final Object tag;
    public final Params params;

    public Request(HttpMethod method, String url, Object tag, Params params) {
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.params = params;
    }

    /** A builder that starts from this request. */
    public Builder builder() {
        return new Builder(this);
    }

    public static class Builder {
        private final HttpMethod method;
        /**
         * The same Params object as the source request, not a copy, so both requests see any later
         * change to it.
         */
        private final Params params;
        private String url;
        private Object tag;

        Builder(Request request) {
            this.method = request.method;
            this.url = request.url;
            this.tag = request.tag;
            this.params = request.params;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Request build() {
            return new Request(method, url, tag, params);
        }
    }
}
