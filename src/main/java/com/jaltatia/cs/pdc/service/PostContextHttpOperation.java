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
 * The class is a implementation of a post context Web service.
 */
public class PostContextHttpOperation extends AbstractHttpOperation {
    private static final String CONTEXTID = "contextId";
    private static final String DATA = "data";
    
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
    public PostContextHttpOperation(Config config, String ip, String id, String rid,
            String json, String touchpoint) {
        // key and groupId play no part in a post. The final false is passed as true by the
        // alias-id variants.
        super(config, ip, id, rid, null, json, touchpoint, null, false);
    }
    
    @Override
    public HttpRequestBase prepareHttpUriRequest() throws UnsupportedEncodingException {
    	// No id goes into the path. The request targets the /contexts/ collection, and the body
    	// carries the context.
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
        // The id is not checked here, so a post without a context id passes validation.
        Pair<Boolean, List<String>> pair = composeValidation(null, isValidConfig());
        pair = composeValidation(pair, isValidJson());
        return pair;
    }

    /**
     * Only a 200 with a non-blank body is rewritten. Its data becomes the value at data.contextId,
     * so {"data":{"contextId":"abc"}} yields "abc", and a missing key yields "". Any other status
     * or a blank body is returned unchanged. A body that is not valid JSON throws IOException to
     * the caller.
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
