package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.Pair;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;

/**
 * The class is a implementation of a put alias id by alias id Web service.
 */
class PutAliasIdByAliasIdHttpOperation extends AbstractHttpOperation {
    /**
     * Constructor for this class.
     *
     * @param config the Config instance
     * @param ip the ip address
     * @param aliasId the old alias id
     * @param rid the request Id
     * @param json the pair newAliasId : values[alias1, alias2, ...] 
     * @param touchpoint the touchpoint/cluster
     */  
    public PutAliasIdByAliasIdHttpOperation(Config config, String ip, String aliasId, String rid, String json, String touchpoint) {
        // aliasId is the old alias and is validated, but it is not put in the URL. The request
        // body alone carries the mapping.
        super(config, ip, aliasId, rid, null, json, touchpoint, null, true);
    }
    
    @Override
    public HttpRequestBase prepareHttpUriRequest() throws UnsupportedEncodingException {
    	// Fixed /contexts/aliases/ path with no id segment, unlike PutAliasIdHttpOperation, which
    	// puts the context id in the path.
    	HttpEntityEnclosingRequestBase request = new HttpPut(applyValidVariableIP(getIp()) + "/contexts/aliases/");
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
        // All three checks are composed, so every failure is collected, not just the first.
        pair = composeValidation(pair, isValidAliasId());
        pair = composeValidation(pair, isValidJson());
        return pair;
    }
}
