package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.OperationType;

/**
 * The class OperationFactory is responsible to build an object that implements any kind of
 * operation supported.
 */
public final class OperationFactory {
    /**
     * Constructor.
     */
    private OperationFactory() {
    }
    
    /**
     * Builds an operation.
     * 
     * @param operation the type of operation to build
     * @param config the current configuration file
     * @param ip the pdc ip
     * @param id the contextId
     * @param rid the request id
     * @param key the key
     * @param json the body of the request
     * @param touchpoint the touchpoint
     * @param groupId the group id
     * 
     * @return an implementation of the type of operation
     */
    public static ContextStoreOperation buildService(OperationType operation, Config config, String ip, String id, String rid, String key, String json, String touchpoint, String groupId) {
        // config must not be null, because isSimulation is read before anything else. This flag
        // alone decides which family is built, and the arguments go on unchanged either way.
        if (config.isSimulation()) {
            return SimulatorOperationFactory.buildService(operation, config, ip, id, rid, key, json, touchpoint, groupId);
        }
        return HttpOperationFactory.buildService(operation, config, ip, id, rid, key, json, touchpoint, groupId);
    }
}
