// Stand-in for the Fast Android Networking library's com.androidnetworking.AndroidNetworking
// (not served by Maven Central): only post(url), which starts a JSON POST request builder.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    private AndroidNetworking() {
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
