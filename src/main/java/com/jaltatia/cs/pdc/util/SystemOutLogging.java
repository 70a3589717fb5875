package com.jaltatia.cs.pdc.util;

/**
 * Only use this logging class for logging errors that occur in the
 * {@link com.jaltatia.cs.pdc.service.connectionpooling.HttpClientFactory}
 *
 */
public class SystemOutLogging {

	//Simply print the error to System.err
	public void error(String message) {
		// Goes to standard error and needs no session, unlike Logger.
		System.err.println(message);
	}
}
