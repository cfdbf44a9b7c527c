package pl.belbefen.plusonline.rest;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import i6.Constants;
import i6.RequestHeaders;

/**
 * A request to the operator's back end: one call of the shared RestTemplate on a path below
 * Constants.BASE_URL, with the session's headers.
 */
abstract class BackendRequest<T> extends SpringAndroidSpiceRequest<T> {

    private final HttpMethod method;
    private final String path;
    private final Object body;
    private final Object[] uriVariables;
    private final RequestHeaders headers;

    /**
     * uriVariables fill the path's {name} placeholders by position. For example,
     * "updates?version={version}" with "1.2" becomes "updates?version=1.2".
     */
    BackendRequest(Class<T> resultType, RequestHeaders headers, HttpMethod method, String path, Object body, Object... uriVariables) {
        super(resultType);
        this.headers = headers;
        this.method = method;
        this.path = path;
        this.body = body;
        this.uriVariables = uriVariables;
    }

    BackendRequest(Class<T> resultType, HttpMethod method, String path, Object body, Object... uriVariables) {
        this(resultType, null, method, path, body, uriVariables);
    }

    /**
     * The body of a login: the user's id under the given key, and the password.
     */
    static Map<String, String> credentials(String idKey, String id, String password) {
        Map<String, String> body = new HashMap<>();
        body.put(idKey, id);
        body.put("password", password);
        return body;
    }

    @Override
    public T loadDataFromNetwork() throws Exception {
        // Requests given no headers have theirs made here, when the request is sent rather than
        // when it is built.
        RequestHeaders requestHeaders = headers != null ? headers : RequestHeaders.create(null);
        HttpEntity<Object> entity = new HttpEntity<Object>(body, requestHeaders.getHttpHeaders());
        // path is appended to BASE_URL as it is. Requests without a body send a null body.
        return getRestTemplate().exchange(Constants.BASE_URL + path, method, entity, getResultType(), uriVariables).getBody();
    }
}
