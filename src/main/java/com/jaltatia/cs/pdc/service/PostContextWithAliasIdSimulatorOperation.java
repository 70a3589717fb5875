package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.pojo.ContextPojo;
import com.jaltatia.cs.pdc.util.Logger;
import com.jaltatia.cs.pdc.util.Pair;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The class is a simulated implementation of a post context with alias id operation.
 */
public class PostContextWithAliasIdSimulatorOperation extends AbstractSimulatorOperation {
    
    /**
     * Constructor for this class.
     *
     * @param config the Config instance
     * @param ip the ip address
     * @param aliasId the alias id
     * @param rid the request Id
     * @param json the json
     * @param touchpoint the touchpoint/cluster
     */  
    public PostContextWithAliasIdSimulatorOperation(Config config, String ip, String aliasId, String rid, String json, String touchpoint) {
        // true marks aliasId as an alias id, matching PostContextWithAliasIdHttpOperation.
        super(config, ip, aliasId, rid, null, json, touchpoint, null, true);
    }
    
    @Override
    public Pair<Boolean, List<String>> validate() {
        Pair<Boolean, List<String>> pair = composeValidation(null, isValidConfig());
        // The alias id is validated here even though treatResponse compares only the body
        // contextId.
        pair = composeValidation(pair, isValidAliasId());
        pair = composeValidation(pair, isValidJson());
        return pair;
    }

    /**
     * Simulated post with alias id. A body contextId equal to id gives 500 as a duplicate. An
     * empty or null contextId returns the placeholder "returnedContextId". Any other contextId
     * returns 200 with null data.
     */
    @Override
    protected Response treatResponse(String id, String key, String sso) {
    	Response response = null;
    	try {
            ContextPojo bodyValue = getMapper().readValue(getJson(), ContextPojo.class);
            if (StringUtils.equals(bodyValue.getContextId(), id)) {
                response = new Response(500, MESSAGE_RETURN_CONTEXT_ALREADY_EXISTS, null);
            } else {
                if (StringUtils.isEmpty(bodyValue.getContextId())) {
                    response = new Response(200, MESSAGE_RETURN_SUCCESS, "returnedContextId");
                } else {
                    response = new Response(200, MESSAGE_RETURN_SUCCESS, null);
                }
            }
        } catch (IOException e) {
            // A body that is not a readable ContextPojo gives 500 with the parser message.
            Logger.error(null, "PostContextWithAliasIdSimulatorOperation treatResponse(): Exception occurred. Exception: " + e);
            response = new Response(500, e.getMessage(), null);
        }
    	return response;
    }
}
