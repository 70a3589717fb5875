package com.jaltatia.cs.pdc.service.connectionpooling;

import com.jaltatia.cs.pdc.Config;

import java.util.concurrent.ThreadFactory;

/**
 * This class is the thread factory implementation to create a new pdc worker thread
 * object
 * 
 */
public class PdcThreadFactory implements ThreadFactory {

	private final Config config;
	
	private int counter = 0;

	private String prefix = "CsPdcWorkerThread";

	public PdcThreadFactory(Config config) {
		this.config = config;
	}

	@Override
	public synchronized Thread newThread(Runnable r) {
		// Names run CsPdcWorkerThread-0, CsPdcWorkerThread-1 and so on, counting from zero for
		// each factory.
		return new PdcWorkerThread(r, prefix + "-" + (counter++), this.config);
	}
}
