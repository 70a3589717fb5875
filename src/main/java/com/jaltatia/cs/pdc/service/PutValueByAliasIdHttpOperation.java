/*
 * Builds the real HTTP request for putting one value addressed through an alias id rather than a
 * context id. The URL is built from the resolved host and the key alone. The stored JSON is sent
 * as a UTF-8 body. Validation requires config, a valid alias id and a key, but not the JSON.
 */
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
 * This class locates put value by alias id operation implementation.
 *
 */
class PutValueByAliasIdHttpOperation extends AbstractHttpOperation {

	/**
	 * Constructor definition.
	 * 
	 * @param config
	 * @param ip
	 * @param id
	 * @param rid
	 * @param key
	 * @param json
	 * @param touchpoint
	 */
	public PutValueByAliasIdHttpOperation(Config config, String ip, String id, String rid, String key, String json, String touchpoint) {
		// There is no group id, and the last flag is true, as in the other alias-id operations.
		super(config, ip, id, rid, key, json, touchpoint, null, true);
	}

	@Override
	public HttpRequestBase prepareHttpUriRequest() throws UnsupportedEncodingException {
		// The id does not appear in the path; with key "color" the URL ends in
		// "/contexts/keys/color".
		HttpEntityEnclosingRequestBase request = new HttpPut(applyValidVariableIP(this.getIp()) + "/contexts/keys/" + this.getKey());
		request.setEntity(new StringEntity(this.getJson(), "UTF-8"));
		request.setHeader("Accept", "application/json");
		request.setHeader("Content-type", "application/json");
		return request;
	}

	@Override
	public Pair<Boolean, List<String>> validate() {
		Pair<Boolean, List<String>> pair = composeValidation(null, isValidConfig());
		pair = composeValidation(pair, isValidAliasId());
		pair = composeValidation(pair, isValidKey());
		return pair;
	}
}
