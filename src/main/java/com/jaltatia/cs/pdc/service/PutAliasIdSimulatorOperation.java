package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.Logger;
import com.jaltatia.cs.pdc.util.Pair;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Simulated counterpart of PutAliasIdHttpOperation.
 */
class PutAliasIdSimulatorOperation extends AbstractSimulatorOperation {
    
    /**
     * Constructor for this class.
     *
     * @param config the Config instance
     * @param ip the ip address
     * @param id the context id
     * @param rid the request Id
     * @param json the json
     * @param touchpoint the touchpoint/cluster
     */  
    public PutAliasIdSimulatorOperation(Config config, String ip, String id, String rid, String json, String touchpoint) {
        super(config, ip, id, rid, null, json, touchpoint, null, false);
    }
    
    @Override
    public Pair<Boolean, List<String>> validate() {
        Pair<Boolean, List<String>> pair = composeValidation(null, isValidConfig());
        pair = composeValidation(pair, isValidId());
        pair = composeValidation(pair, isValidJson());
        return pair;
    }

    @Override
    protected Response treatResponse(String id, String key, String sso) {
    	Response response = null;
    	// The id passed in must equal this operation's context id, or the result is 404. Two nulls
    	// count as equal.
    	if (StringUtils.equals(id, getId())) {
    	    try {
    	        // It is not necessary to validate the body, just to check if it is a list.
                getMapper().readValue(getJson(), List.class);
                // Success returns no data. The body is only parsed as a list and never stored.
                response = new Response(200, MESSAGE_RETURN_SUCCESS, null);
            } catch (IOException e) {
                Logger.error(null, "PutAliasIdSimulatorOperation treatResponse(): Exception occurred. Exception: " + e);
                // An unreadable body gives 500 with the parser message instead of an exception.
                response = new Response(500, e.getMessage(), null);
            }
    	} else {
    	    response = new Response(404, MESSAGE_RETURN_NOT_FOUND, null);
    	}
    	return response;
    }
}
