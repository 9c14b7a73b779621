/*
 * Makes blocking HTTP requests and returns the reply body as a string, or null on an error or a
 * status other than 200. makeServiceCall uses the Apache DefaultHttpClient and sends params as a
 * form body for POST or a query string for GET. newServiceCall uses HttpURLConnection and sends no
 * params. Exceptions are printed, not thrown, so callers only ever see null. On Android, calls
 * must run off the main thread.
 */
package com.ixlevo.ffandroid.Utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ServiceHandler {
	 
    /**
     * Values for the method argument; newServiceCall treats any value other than POST as a plain
     * GET.
     */
    public final static int GET = 1;
    public final static int POST = 2;
 
    public ServiceHandler() {
 
    }
 
    /*
     * Making service call
     * @url - url to make request
     * @method - http request method
     * */
    public String makeServiceCall(String url, int method) {
        // Same as the three-argument call with no params, so nothing is appended or posted.
        return this.makeServiceCall(url, method, null);
    }
 
    /*
     * Making service call
     * @url - url to make request
     * @method - http request method
     * @params - http request params
     * */
    public String makeServiceCall(String url, int method,
            List<NameValuePair> params) {
        // A failed call, or a non-200 reply, returns null.
        String response = null;
        try {
            // http client
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpEntity httpEntity = null;
            HttpResponse httpResponse = null;
             
            // Checking http request method type
            if (method == POST) {
                HttpPost httpPost = new HttpPost(url);
                // adding post params
                if (params != null) {
                    // Form-encodes params with the entity's default charset, whereas the GET
                    // branch formats them as utf-8.
                    httpPost.setEntity(new UrlEncodedFormEntity(params));
                }
 
                httpResponse = httpClient.execute(httpPost);
 
            } else if (method == GET) {
                // appending params to url
                if (params != null) {
                    String paramString = URLEncodedUtils
                            .format(params, "utf-8");
                    url += "?" + paramString;
                }
                HttpGet httpGet = new HttpGet(url);
 
                httpResponse = httpClient.execute(httpGet);
 
            }
            // When method is neither GET nor POST, httpResponse is still null here; the
            // NullPointerException falls into the last catch and null is returned.
            httpEntity = httpResponse.getEntity();
            // The body is read only on a 200 status; otherwise response stays null.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
                response = EntityUtils.toString(httpEntity);
            // Each call builds and discards its own client, so no connection state is shared
            // between calls.
            httpClient.getConnectionManager().shutdown();
 
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
 
        return response;
 
    }

	public String newServiceCall(String theUrl, int method) {
		String response = null;
		HttpURLConnection conn = null;
		try{
            URL url = new URL(theUrl);
            conn = (HttpURLConnection)url.openConnection();
            if(method == POST)
            {
            conn.setRequestMethod("POST");
            // setDoOutput prepares for a request body, but none is written, so POST here sends no
            // params.
            conn.setDoOutput(true);
            }

            // getResponseCode sends the request and waits for the status line.
            int responseCode = conn.getResponseCode();
            // Only a 200 status is read; other codes just log and return null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder sb = new StringBuilder();

                // readLine drops line breaks, so a multi-line body such as "a\nb" comes back as
                // "ab".
                while((inputLine = in.readLine()) != null)
                {
                    sb.append(inputLine);
                }
                in.close();
                response = sb.toString();
            } else {
                System.out.println("Unsuccessful response: " + responseCode);
            }

        }catch(IOException e){
            e.printStackTrace();
        }finally{
            // The finally block runs after success, after a non-200 status and after an
            // IOException alike.
            if (conn != null)
                conn.disconnect();
        }
        return response;

	}
}
