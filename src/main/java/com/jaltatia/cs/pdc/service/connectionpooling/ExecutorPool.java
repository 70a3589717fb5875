package com.jaltatia.cs.pdc.service.connectionpooling;

import com.jaltatia.cs.pdc.Config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds a fixed-size pool of pdc worker threads so that the number of threads
 * stays bounded.
 *
 */
public final class ExecutorPool {

	private static final int NUMBER_OF_PDC_WORKER_THREADS = 10;

	private static ExecutorService service = null;

	private ExecutorPool() {
	}

	/**
	 * Creates and returns an exeutor service instance
	 * 
	 * @param config
	 * @return ExecutorService
	 */
	public static synchronized ExecutorService getService(Config config) {
		// A shut-down or terminated pool is replaced with a new one, so callers always get a pool
		// that accepts tasks; the lock stops two callers from each building one.
		if (service == null || service.isShutdown() || service.isTerminated()) {
			service = Executors.newFixedThreadPool(NUMBER_OF_PDC_WORKER_THREADS, new PdcThreadFactory(config));
		}

		return service;
	}
}
