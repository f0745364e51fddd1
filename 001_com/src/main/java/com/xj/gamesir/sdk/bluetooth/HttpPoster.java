/*
 * Sends a form-encoded POST and returns the whole response body decoded as UTF-8 text. A fresh
 * client is built for each call and shut down in finally. Caught failures are printed rather than
 * thrown, so callers then get an empty string.
 */
package com.xj.gamesir.sdk.bluetooth;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public final class HttpPoster {
	/**
	 * Each item in params is cast to BasicNameValuePair. A null params sends a POST with no body.
	 */
	public static String postRequest(String url, List params) {
	    HttpPost httpRequest = new HttpPost(url);
	    httpRequest.setHeader("User-Agent", "xjappstore");
	    HttpResponse httpResponse = null;
	    HttpEntity httpEntity = null;
	    BasicHttpParams httpParameters = new BasicHttpParams();
	    DefaultHttpClient client = new DefaultHttpClient(httpParameters);
	    BufferedInputStream buffer = null;
	    String strResult = "";
	    
	    try {
	        if (params != null) {
	            httpRequest.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
	            Iterator paramIterator = params.iterator();

	            while(paramIterator.hasNext()) {
	                BasicNameValuePair pair = (BasicNameValuePair)paramIterator.next();
	                (new StringBuilder(String.valueOf(pair.getName()))).append(" = ").append(pair.getValue());
	            }
	        }

	        // Sets 10-second connect and read timeouts on the same parameters object the client
	        // was built with.
	        HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
	        HttpConnectionParams.setSoTimeout(httpParameters, 10000);
	        httpResponse = client.execute(httpRequest);
	        httpEntity = httpResponse.getEntity();
	        buffer = new BufferedInputStream(httpEntity.getContent());
	        // Starts at 50 bytes and grows as bytes are appended one at a time.
	        ByteArrayBuffer bytes = new ByteArrayBuffer(50);

	        int read;
	        while((read = buffer.read()) != -1) {
	            bytes.append(read);
	        }

	        // Decoding happens only after the stream ends, so a failure before this point leaves
	        // the empty result.
	        strResult = EncodingUtils.getString(bytes.toByteArray(), "utf-8");
	    } catch (UnsupportedEncodingException e) {
	        e.printStackTrace();
	    } catch (ClientProtocolException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        // closes the connection and with it the response stream
	        client.getConnectionManager().shutdown();
	    }

	    // The result is empty after any caught exception, and also when the server replies with an
	    // empty body.
	    return strResult;
	}
}
