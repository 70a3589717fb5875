package com.jaltatia.cs.pdc.service.connectionpooling;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.service.Response;
import com.jaltatia.cs.pdc.util.Logger;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.util.EntityUtils;

/**
 * This class is the thread implementation for creating up a thread
 * 
 */
public class PdcWorkerThread extends Thread {

	private HttpClient httpClient;
	private HttpClientContext httpClientContext;

	/**
	 * Initializes the http client instance variable
	 * 
	 * @param runnable
	 * @param name
	 * @param config
	 */
	public PdcWorkerThread(Runnable runnable, String name, Config config) {
		super(runnable, name);
		// The client is built in the constructor, so it is made on the thread that calls
		// newThread, not on this one.
		httpClient = HttpClientFactory.getHttpClientInstance(config);
		// One context per thread keeps cookie and connection state from mixing across workers.
		httpClientContext = HttpClientContext.create();
	}

	/**
	 * Uses the http client (based on http/https protocol) to make GET, POST,
	 * DELETE requests to context store server
	 * 
	 * @param httpUriRequest
	 * @return Response
	 */
	public Response sendTheRequestToContextStore(HttpRequestBase httpUriRequest) {

		try {
			HttpResponse httpResponse = httpClient.execute(httpUriRequest,
					httpClientContext);

			// An IOException is logged and yields null rather than propagating.
			if (httpResponse == null)
				return null;

			return handleResponse(httpResponse);
		} catch (IOException e) {
			// With a null session Logger writes nothing.
			Logger
					.error(null, "PdcWorkerThread sendTheRequestToContextStore(): Exception occurred. Exception: "
							+ e);
		}
		return null;
	}

	/**
	 * Handles the response from the context store server
	 * 
	 * @param response
	 * @return Response
	 * @throws IOException
	 */
	private Response handleResponse(HttpResponse response) throws IOException {

		StatusLine statusLine = response.getStatusLine();
		HttpEntity entity = response.getEntity();

		// Reading the whole body as UTF-8 consumes the entity, which lets the pooled connection be
		// reused. A reply without a body, such as 204, gives null data.
		return new Response(statusLine.getStatusCode(),
				statusLine.getReasonPhrase(), entity == null ? null : EntityUtils.toString(entity, "UTF-8")); 
	}
}
