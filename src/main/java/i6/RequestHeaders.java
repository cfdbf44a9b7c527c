package i6;

import android.content.Context;

import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

import java.util.Collections;

import session.AccountSession;

/**
 * Headers that identify the session to the back end: its auth token, SSO token and number.
 */
public class RequestHeaders {

    private final HttpHeaders headers = new HttpHeaders();

    /**
     * Session values are copied when the headers are built. Headers built before login carry no
     * token, so build them once per request.
     */
    private RequestHeaders() {
        AccountSession session = AccountSession.getInstance();
        headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
        headers.setContentType(MediaType.APPLICATION_JSON);
        // A missing value leaves its header out rather than sending it empty.
        if (session.getAuthToken() != null) {
            headers.set("X-Auth-Token", session.getAuthToken());
        }
        if (session.getSsoToken() != null) {
            headers.set("X-Sso-Token", session.getSsoToken());
        }
        if (session.getMsisdn() != null) {
            headers.set("X-Msisdn", session.getMsisdn());
        }
    }

    /**
     * The headers of the session as it is now.
     */
    public static RequestHeaders create(Context context) {
        return new RequestHeaders();
    }

    public HttpHeaders getHttpHeaders() {
        return headers;
    }
}
