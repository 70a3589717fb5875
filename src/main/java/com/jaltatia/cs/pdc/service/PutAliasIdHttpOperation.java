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
 * The class is a implementation of a put alias id Web service.
 */
class PutAliasIdHttpOperation extends AbstractHttpOperation {
    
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
    public PutAliasIdHttpOperation(Config config, String ip, String id, String rid, String json, String touchpoint) {
        // false marks id as a context id. key and groupId play no part here.
        super(config, ip, id, rid, null, json, touchpoint, null, false);
    }
    
    @Override
    public HttpRequestBase prepareHttpUriRequest() throws UnsupportedEncodingException {
    	// The context id is appended as given, so id 123 targets <ip>/contexts/123/aliases/.
    	HttpEntityEnclosingRequestBase request = new HttpPut(applyValidVariableIP(getIp()) + "/contexts/" + getId() + "/aliases/");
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
        // The context id is required because it forms part of the path.
        pair = composeValidation(pair, isValidId());
        pair = composeValidation(pair, isValidJson());
        return pair;
    }

}
