package com.garrolio.ubossmerchant.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrolio.ubossmerchant.R;

import java.util.Map;

/**
 * Class that handles all the Volley errors.
 */
public class VolleyErrorHelper {

    /**
     * Returns appropriate message which is to be displayed to the user
     * against the specified error object.
     *
     * @param error   Error.
     * @param context Context to be used to fetch the string.
     * @return Appropriate error message.
     */
    public static String getMessage(Object error, Context context) {
        // Timeouts are checked first and reported as the server being down, not as a connection
        // problem.
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.generic_server_down);
        } else if (isServerProblem(error)) {
            return handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            return context.getResources().getString(R.string.no_internet);
        }
        // Anything not matched, including non-Volley objects and null, gets the generic message.
        return context.getResources().getString(R.string.generic_error);
    }

    /**
     * Determines whether the error is related to network
     *
     * @param error Error.
     * @return True if instance of NetworkError or NoConnectionError.
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * Determines whether the error is related to server.
     *
     * @param error Error.
     * @return True if server side error.
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * Handles server error and parses response as per status codes.
     *
     * @param err     Error.
     * @param context Context.
     * @return String to be displayed.
     */
    private static String handleServerError(Object err, Context context) {
        // The cast holds because this is reached only through isServerProblem, whose two types are
        // both VolleyError subclasses.
        VolleyError error = (VolleyError) err;

        String msg;
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            // Only 401, 404 and 422 bodies are read for a message. Any other status shows the
            // generic server-down text.
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    try {
                        // server might return error like this { "error": "Some error occured" }
                        // Use "Gson" to parse the result
                        Map<String, String> result = new Gson().fromJson(new String(response.data),
                                new TypeToken<Map<String, String>>() {
                                }.getType());

                        // fromJson yields null for an empty body, so the null check is needed
                        // before containsKey.
                        if (result != null && result.containsKey("error")) {
                            msg = result.get("error");
                        } else {
                            msg = error.getMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        msg = error.getMessage();
                    }
                    break;
                default:
                    msg = context.getResources().getString(R.string.generic_server_down);
                    break;
            }
        } else {
            // A server or auth error that carries no response gets the generic message.
            msg = context.getResources().getString(R.string.generic_error);
        }

        // A body without an "error" text leaves the VolleyError's own message, which is null for
        // an answer from the server: the user then gets the generic message.
        return msg != null ? msg : context.getResources().getString(R.string.generic_error);
    }
}
