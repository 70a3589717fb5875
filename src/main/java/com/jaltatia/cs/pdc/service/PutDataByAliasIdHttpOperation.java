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
 * PUT of context data addressed by alias id rather than context id.
 */
class PutDataByAliasIdHttpOperation extends AbstractHttpOperation {
    /**
     * Constructor for this class.
     *
     * @param config the Config instance
     * @param ip the ip address
     * @param aliasId the aliasId id around the system
     * @param rid the Request Id
     * @param json the json data
     * @param touchpoint the touchpoint/cluster
     * @param groupId the group id
     */  
    public PutDataByAliasIdHttpOperation(Config config, String ip, String aliasId, String rid,
            String json, String touchpoint, String groupId) {
        // groupId is kept, unlike the alias-id operations, and true marks aliasId as an alias id.
        super(config, ip, aliasId, rid, null, json, touchpoint, groupId, true);
    }
    
    @Override
    public HttpRequestBase prepareHttpUriRequest() throws UnsupportedEncodingException {
    	// The alias id is not placed in the path. The request goes to the /contexts/ collection.
    	HttpEntityEnclosingRequestBase request = new HttpPut(applyValidVariableIP(getIp()) + "/contexts/");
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
        // Both the alias id and the JSON must be valid, and failures are collected together.
        pair = composeValidation(pair, isValidAliasId());
        pair = composeValidation(pair, isValidJson());
        return pair;
    } 
}
