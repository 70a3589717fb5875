package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.Pair;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;

/**
 * The class is a implementation of a post context with alias id Web service.
 */
public class PostContextWithAliasIdHttpOperation extends AbstractHttpOperation {
    private static final String CONTEXTID = "contextId";
    private static final String DATA = "data";
    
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
    public PostContextWithAliasIdHttpOperation(Config config, String ip, String aliasId, String rid, String json, String touchpoint) {
        // true marks the id as an alias id. Like the plain post, nothing is placed in the URL.
        super(config, ip, aliasId, rid, null, json, touchpoint, null, true);
    }
    
    @Override
    public HttpRequestBase prepareHttpUriRequest() throws UnsupportedEncodingException {
    	// Same fixed /contexts/ target as a plain post. The body carries the context and its
    	// aliases.
    	HttpEntityEnclosingRequestBase request = new HttpPost(applyValidVariableIP(getIp()) + "/contexts/");
    	// add the JSON as body of the request
    	request.setEntity(new StringEntity(getJson(), "UTF-8"));
    	// add the header
    	request.setHeader("Accept", "application/json");
    	request.setHeader("Content-type", "application/json");
    	
    	return request;
    }
    
    @Override
    public Pair<Boolean, List<String>> validate() {
        Pair<Boolean, List<String>> pair = composeValidation(null, isValidConfig());
        // Unlike a plain post, a valid alias id is required. It is checked after the config and
        // before the JSON.
        pair = composeValidation(pair, isValidAliasId());
        pair = composeValidation(pair, isValidJson());
        return pair;
    }

    /**
     * Only a 200 with a non-blank body is rewritten. Its data becomes data.contextId, so
     * {"data":{"contextId":"abc"}} gives "abc", and a missing data or contextId gives "". Other
     * statuses and blank bodies pass through unchanged, and unparsable JSON throws IOException.
     */
    @Override
    Response treatResponse(Response response) throws IOException {
    	// HTTP return 200 means that the context has been added successfully
        if (response.getStatus() == HttpStatus.SC_OK) {
            String returnedData = (String) response.getData();
            if (StringUtils.isNotBlank(returnedData)) {
                Map<String, Map<String, String>> node = (Map<String, Map<String, String>>) getMapper().readValue(returnedData, Map.class);
                String contextId = "";
                if (node.containsKey(DATA)) {
                    Map<String, String> innerNode = node.get(DATA);
                    if (innerNode.containsKey(CONTEXTID)) {
                        contextId = innerNode.get(CONTEXTID);
                    }
                }
                return new Response(response.getStatus(), response.getMessage(), contextId);
            }
        }
        return response;
    }
}
