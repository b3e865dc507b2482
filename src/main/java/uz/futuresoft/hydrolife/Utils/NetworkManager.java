/*
 * Keeps one lazily created AsyncHttpClient and sends every POST through it. post appends the
 * action to the server_url string, then maps the library's callbacks onto OnResponse. A JSON
 * object body goes to onSuccess. All three failure forms collapse into onError, carrying only the
 * throwable's message. A JSONException thrown by either caller callback is caught and printed, so
 * it never reaches the library's handler.
 */
package uz.futuresoft.hydrolife.Utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import uz.futuresoft.hydrolife.Application;
import uz.futuresoft.hydrolife.R;

/**
 * Posts the app's requests to the server set in the server_url string, one action a path, and
 * hands the JSON object answer or the failure to the caller on the calling thread.
 */
public class NetworkManager {

    private static NetworkManager instance;

    private final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * The caller's callbacks may throw JSONException while parsing. post catches and prints it.
     */
    public interface OnResponse {
        void onSuccess(JSONObject response) throws JSONException;

        void onError(Error error) throws JSONException;
    }

    /**
     * The instance is created on the first call. The null check has no lock.
     */
    public static NetworkManager getInstance() {
        if (instance == null)
            instance = new NetworkManager();
        return instance;
    }

    public void post(String action, final OnResponse onResponse, RequestParams params) {
        // The action is appended as is, with no separator added. A base ending in "/" plus "login"
        // forms the path.
        String url = Application.mContext.getString(R.string.server_url) + action;
        client.post(url, params, new JsonHttpResponseHandler() {
            // Only the JSONObject success variant is overridden, so the caller hears only of
            // answers whose body is a JSON object.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    onResponse.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The object, array and plain-text error forms all drop the status code and the
                // body.
                fail(throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                fail(throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                fail(throwable);
            }

            private void fail(Throwable throwable) {
                try {
                    // Only the message is passed on. A throwable without a message gives an Error
                    // whose message is null.
                    onResponse.onError(new Error(throwable.getMessage()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
