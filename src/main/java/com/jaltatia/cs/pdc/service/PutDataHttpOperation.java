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
 * The class is a implementation of a put context data Web service.
 */
public class PutDataHttpOperation extends AbstractHttpOperation {
    /**
     * Constructor for this class.
     *
     * @param config the Config instance
     * @param ip the ip address
     * @param id the context id
     * @param rid the Request Id
     * @param json the json data
     * @param touchpoint the touchpoint/cluster
     * @param groupId the group id
     */  
    public PutDataHttpOperation(Config config, String ip, String id, String rid,
            String json, String touchpoint, String groupId) {
        // false marks id as a context id. groupId is kept for this data update.
        super(config, ip, id, rid, null, json, touchpoint, groupId, false);
    }
    
    
    @Override
    public HttpRequestBase prepareHttpUriRequest() throws UnsupportedEncodingException {
    	// The context id is the last path segment as given, so id 123 targets <ip>/contexts/123.
    	HttpEntityEnclosingRequestBase request = new HttpPut(applyValidVariableIP(getIp()) + "/contexts/" + getId());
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
        // The id is required because it becomes the path. JSON is checked last, and all failures
        // are collected.
        pair = composeValidation(pair, isValidId());
        pair = composeValidation(pair, isValidJson());
        return pair;
    } 
}
