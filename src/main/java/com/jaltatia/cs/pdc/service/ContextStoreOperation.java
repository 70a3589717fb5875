/*
 * Defines the common entry point: each operation runs and answers through execute.
 */
package com.jaltatia.cs.pdc.service;

public interface ContextStoreOperation {
	
	public static final String CONTEXT_PARAM_KEY_CS_CONNECTOR_CONFIG = "jaltatia.cs.connector.config";
	
	public Response execute();
}
