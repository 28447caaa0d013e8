package api;

import net.HttpMethod;

import request.Params;
import request.Request;

/**
 * A request to one URL; R is the subclass, which the setters return.
 */
public abstract class BaseApiRequest<T, R extends BaseApiRequest<T, R>> {
    protected final String url;
    protected Object tag;

    public BaseApiRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R setTag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public abstract Request generateRequest(Params params);

    public abstract HttpMethod getMethod();

    /** The request started from this method and the params, without URL or tag yet. */
    protected Request generateRequestBuilder(Params params) {
        return new Request(getMethod(), null, null, params);
    }
}
