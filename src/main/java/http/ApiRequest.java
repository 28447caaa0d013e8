/*
 * A GET request type: generateRequest takes the builder the base class makes from the params, then
 * sets the base class's url and this request's tag before building.
 */
package http;

import net.HttpMethod;

import request.Params;
import request.Request;

import api.BaseApiRequest;

public class ApiRequest<T> extends BaseApiRequest<T,ApiRequest<T>> {
    public ApiRequest(String url) {
        super(url);
    }


    @Override
    public Request generateRequest(Params params) {
        return generateRequestBuilder(params)
                .builder()
                .url(super.url)
                .tag(this.tag)
                .build();
    }


    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }
}
