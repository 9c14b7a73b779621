// Stand-in for the Fast Android Networking library's
// com.androidnetworking.interfaces.JSONObjectRequestListener: receives a request's JSON answer or
// its error, on the main thread.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

public interface JSONObjectRequestListener {

    void onResponse(JSONObject response);

    void onError(ANError anError);
}
