package com.jaltatia.cs.pdc.service.connectionpooling;

import com.jaltatia.cs.pdc.service.Response;

import java.util.concurrent.Callable;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * A callable task that is executed by a worker thread
 * 
 */
public class PdcCallableTask implements Callable<Response> {

	private HttpRequestBase httpUriRequest;

	public PdcCallableTask(HttpRequestBase httpUriRequest) {
		this.httpUriRequest = httpUriRequest;
	}

	@Override
	public Response call() {

		/*
		 * At this point, this task would be running on one of worker threads.
		 * We have to use this particular worker thread to make requests to
		 * context store. This is because, each thread is then assigned it's own
		 * http client connection instance that is used to make
		 * calls to the context store server.
		 */

		Thread callingThread = Thread.currentThread();

		// Only a PdcWorkerThread owns an HTTP client. On any other thread the task sends nothing
		// and returns null.
		if (callingThread instanceof PdcWorkerThread) {
			PdcWorkerThread pdcWorkerThread = (PdcWorkerThread) callingThread;
			return pdcWorkerThread
					.sendTheRequestToContextStore(httpUriRequest);
		}

		// Callers must treat null as no response, because failed sends also return null.
		return null;
	}
}
