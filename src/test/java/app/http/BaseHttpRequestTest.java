package app.http;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import app.norbenex.NorbeNexUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import payload.EncryptedPayload;

/** The report SDK's request: its URL parameters and the checks made before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class BaseHttpRequestTest {

    private static class Request extends BaseHttpRequest<String> {
        private final RequestParams2 requestParams;

        Request(String moduleId, String eventId, RequestParams2 requestParams, ResponseListener<String> listener) {
            super(moduleId, eventId, listener);
            this.requestParams = requestParams;
        }

        @Override
        protected int getType() {
            return 1;
        }

        @Override
        protected RequestParams2 createParams() {
            return requestParams;
        }

        @Override
        protected byte[] createPostData() {
            return "{}".getBytes();
        }

        @Override
        protected ResponseParser<String> createParser() {
            return jsonObject -> jsonObject.toString();
        }
    }

    private static final List<String> failures = new ArrayList<>();

    private static final ResponseListener<String> LISTENER = new ResponseListener<String>() {
        @Override
        public void onSuccess(String result) {
        }

        @Override
        public void onFailure(int code, String msg) {
            failures.add(code + ":" + msg);
        }
    };

    @Test
    public void urlCarriesModuleEventAndVersion() {
        Request plain = new Request("M1", "e v", new RequestParams2("https://h/p", "application/json", false, false, true), LISTENER);
        plain.params = plain.createParams();
        assertEquals("https://h/p?mid=M1&eid=e+v&fq=1&ver=2", plain.buildUrl("https://h/p", null));

        Request sealed = new Request("M1", null, new RequestParams2("https://h/p?a=1", "application/json", true, true, false), LISTENER);
        sealed.params = sealed.createParams();
        assertEquals("https://h/p?a=1&mid=M1&ver=3",
                sealed.buildUrl("https://h/p?a=1", new EncryptedPayload(new byte[]{1}, null)));
    }

    @Test
    public void illegalModuleOrDisabledTrackerFailsBeforeSending() {
        NorbeNexUtil.init(RuntimeEnvironment.getApplication());
        failures.clear();
        RequestParams2 params = new RequestParams2("https://h/p", "application/json", false, false, false);
        new Request("M", "e1", params, LISTENER).execute();
        assertEquals("3:moduleId illegal!", failures.get(0));

        NorbeNexUtil.getTrackerConfig().setTrackerEnable(false);
        try {
            new Request("M1", "e1", params, LISTENER).execute();
            assertEquals("3:is fusing or tracker not enable", failures.get(1));
        } finally {
            NorbeNexUtil.getTrackerConfig().setTrackerEnable(true);
        }
    }
}
