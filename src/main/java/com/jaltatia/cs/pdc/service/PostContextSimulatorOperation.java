package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.pojo.ContextPojo;
import com.jaltatia.cs.pdc.util.Logger;
import com.jaltatia.cs.pdc.util.Pair;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The class is a simulated implementation of a post context operation.
 */
public class PostContextSimulatorOperation extends AbstractSimulatorOperation {
    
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
    public PostContextSimulatorOperation(Config config, String ip, String id, String rid,
            String json, String touchpoint) {
        super(config, ip, id, rid, null, json, touchpoint, null, false);
    }
    
    @Override
    public Pair<Boolean, List<String>> validate() {
        Pair<Boolean, List<String>> pair = composeValidation(null, isValidConfig());
        pair = composeValidation(pair, isValidJson());
        return pair;
    }

    /**
     * Stands in for the server without storing anything. The body is parsed as a ContextPojo and
     * compared with id, the existing context id.
     */
    @Override
    protected Response treatResponse(String id, String key, String sso) {
    	Response response = null;
    	try {
            ContextPojo bodyValue = getMapper().readValue(getJson(), ContextPojo.class);
            // A body contextId equal to id counts as a duplicate and gives 500.
            if (StringUtils.equals(bodyValue.getContextId(), id)) {
                response = new Response(500, MESSAGE_RETURN_CONTEXT_ALREADY_EXISTS, null);
            } else {
                // An empty or null contextId succeeds with the placeholder "returnedContextId" as data.
                // Any other contextId succeeds with null data.
                if (StringUtils.isEmpty(bodyValue.getContextId())) {
                    response = new Response(200, MESSAGE_RETURN_SUCCESS, "returnedContextId");
                } else {
                    response = new Response(200, MESSAGE_RETURN_SUCCESS, null);
                }
            }
        } catch (IOException e) {
            // A body that cannot be read as a ContextPojo gives 500 carrying the parser message
            // rather than an exception.
            Logger.error(null, "PostContextSimulatorOperation treatResponse(): Exception occurred. Exception: " + e);
            response = new Response(500, e.getMessage(), null);
        }
    	return response;
    }
}
