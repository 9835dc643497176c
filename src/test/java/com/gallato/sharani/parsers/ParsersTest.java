/*
 * Checks that the JSON parsers hand their listener the parsed result for a good answer, and null
 * when the body is not the expected JSON or nothing answers. The get helper sends a
 * GetDataParserArray request and waits with idleUntil until the listener has run.
 */
package com.gallato.sharani.parsers;

import static com.gallato.sharani.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.gallato.sharani.TestSupport;
import com.gallato.sharani.others.APILinks;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** What GetDataParserArray hands its listener, once it is called. */
    private JSONArray get() throws Exception {
        // A separate flag is needed because null is a valid result, so waiting on the result alone
        // could not tell a null callback from no callback yet.
        AtomicBoolean called = new AtomicBoolean();
        AtomicReference<JSONArray> result = new AtomicReference<>();
        new GetDataParserArray(context, APILinks.GET_SB_PASS_DETAILS + "SB1", false, jsonResponse -> {
            result.set(jsonResponse);
            called.set(true);
        });
        idleUntil(called::get);
        return result.get();
    }

    /** A malformed answer, or none at all, reaches the caller as null. */
    @Test
    public void failedRequestsCallBackWithNull() throws Exception {
        try (TestSupport backOffice = new TestSupport()) {
            backOffice.answer = "[{\"FirstApplicantName\":\"Asha\"}]";
            assertEquals("Asha", get().getJSONObject(0).getString("FirstApplicantName"));
            backOffice.answer = "<html>Service Unavailable</html>";
            assertNull(get());

            // The body is valid JSON, but it is an array where the object parser expects an
            // object, so the result should be null.
            backOffice.answer = "[1]";
            AtomicBoolean called = new AtomicBoolean();
            AtomicReference<JSONObject> result = new AtomicReference<>(new JSONObject());
            new PostDataParserObjectResponse(context, APILinks.SET_PASSBOOK_IMAGE, new HashMap<>(), false, jsonResponse -> {
                result.set(jsonResponse);
                called.set(true);
            });
            idleUntil(called::get);
            assertNull(result.get());
        }
        // Once the try block has closed TestSupport, nothing answers the request, and the listener
        // is still expected to run, with null.
        assertNull(get());
    }
}
