package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.Logger;
import com.jaltatia.cs.pdc.util.Pair;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Simulated counterpart of PutAliasIdByAliasIdHttpOperation.
 */
class PutAliasIdByAliasIdSimulatorOperation extends AbstractSimulatorOperation {
    /**
     * Constructor for this class.
     *
     * @param config the Config instance
     * @param ip the ip address
     * @param aliasId the old alias id
     * @param rid the request Id
     * @param json the pair string->List of string 
     * @param touchpoint the touchpoint/cluster
     */  
    public PutAliasIdByAliasIdSimulatorOperation(Config config, String ip, String aliasId, String rid, String json, String touchpoint) {
        super(config, ip, aliasId, rid, null, json, touchpoint, null, true);
    }
    
    @Override
    public Pair<Boolean, List<String>> validate() {
        Pair<Boolean, List<String>> pair = composeValidation(null, isValidConfig());
        pair = composeValidation(pair, isValidAliasId());
        pair = composeValidation(pair, isValidJson());
        return pair;
    }

    @Override
    protected Response treatResponse(String id, String key, String sso) {
    	Response response = null;
    	// The id passed in must equal this operation's alias id, or the result is 404.
    	// StringUtils.equals also treats two nulls as a match.
    	if (StringUtils.equals(id, getId())) {
    	    try {
    	        // It is not necessary to validate the body, just to check if it is a list.
                getMapper().readValue(getJson(), List.class);
                // Success carries no data. Only the shape of the body is checked, and nothing is
                // stored.
                response = new Response(200, MESSAGE_RETURN_SUCCESS, null);
            } catch (IOException e) {
                // JSON that cannot be read as a list gives 500 with the parser message rather than
                // throwing.
                Logger.error(null, "PutAliasIdByAliasIdSimulatorOperation treatResponse(): Exception occurred. Exception: " + e);
                response = new Response(500, e.getMessage(), null);
            }
    	} else {
    	    response = new Response(404, MESSAGE_RETURN_NOT_FOUND, null);
    	}
    	return response;
    }
}
