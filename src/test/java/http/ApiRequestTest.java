/*
 * Plain JUnit test, with no Android runtime, of ApiRequest: given a URL, a tag and Params, it
 * should generate a GET request with that URL, the same tag instance and the params' values.
 */
package http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import net.HttpMethod;

import org.junit.Test;

import request.Params;
import request.Request;

public class ApiRequestTest {
    @Test
    public void generatesAGetRequestWithUrlTagAndParams() {
        Params params = new Params();
        params.put("page", 2);
        params.put("size", 20);
        Object tag = new Object();

        Request request = new ApiRequest<String>("https://api.example.com/items").setTag(tag).generateRequest(params);

        assertEquals(HttpMethod.GET, request.method);
        assertEquals("https://api.example.com/items", request.url);
        assertSame(tag, request.tag);
        assertEquals(2, request.params.get("page"));
        assertEquals(20, request.params.get("size"));
    }
}
