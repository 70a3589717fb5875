package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.pojo.DataPojo;
import com.jaltatia.cs.pdc.util.Logger;
import com.jaltatia.cs.pdc.util.Pair;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The class is a simulated implementation of a put context data by alias id operation.
 */
class PutDataByAliasIdSimulatorOperation extends AbstractSimulatorOperation {
    /**
     * Constructor for this class.
     *
     * @param config the Config instance
     * @param ip the ip address
     * @param aliasId the aliasId value
     * @param rid the request id
     * @param json the json
     * @param touchpoint the touchpoint/cluster
     * @param groupId the group id
     */  
    public PutDataByAliasIdSimulatorOperation(Config config, String ip, String aliasId, String rid, String json, String touchpoint, String groupId) {
        // true marks aliasId as an alias id. groupId is passed on but not used by treatResponse.
        super(config, ip, aliasId, rid, null, json, touchpoint, groupId, true);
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
    	// The id passed in must match this operation's alias id. Otherwise the result is 404 and
    	// the body is never parsed.
    	if (StringUtils.equals(id, getId())) {
    	    // check if json is valid
    	    try {
                // The body must be readable as a DataPojo. The parsed value is discarded and
                // nothing is stored.
                getMapper().readValue(getJson(), DataPojo.class);
                response = new Response(200, MESSAGE_RETURN_SUCCESS, null);
            } catch (IOException e) {
                Logger.error(null, "PutDataByAliasIdSimulatorOperation treatResponse(): Exception occurred. Exception: " + e);
                // A body that fails to parse gives 500 with the parser message.
                response = new Response(500, e.getMessage(), null);
            }
    	} else {
    	    response = new Response(404, MESSAGE_RETURN_NOT_FOUND, null);
    	}
    	return response;
    }
}
