/*
 * Builds the real HTTP PUT for an upsert addressed by alias id. The request goes to the bare
 * upsert path with the JSON as a UTF-8 body. Validation requires config, an alias id and the JSON.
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
 * This class locates upsert context operation implementation.
 *
 */
public class UpsertContextByAliasIdHttpOperation extends AbstractHttpOperation {

	/**
	 * Constructor definition.
	 * 
	 * @param config
	 * @param id
	 * @param json
	 * @param touchpoint
	 */
	public UpsertContextByAliasIdHttpOperation(Config config, String ip, String id, String rid, String json, String touchpoint) {
		// No key or group id; the last flag is true, as in the other alias-id operations.
		super(config, ip, id, rid, null, json, touchpoint, null, true);
	}

	@Override
	public HttpRequestBase prepareHttpUriRequest() throws UnsupportedEncodingException {
		// Unlike the id-based upsert, no id is appended, so the path ends with the trailing slash
		// and the target comes only from the body.
		HttpEntityEnclosingRequestBase request = new HttpPut(applyValidVariableIP(this.getIp()) + "/contexts/upsert/");
		request.setEntity(new StringEntity(this.getJson(), "UTF-8"));
		request.setHeader("Accept", "application/json");
		request.setHeader("Content-type", "application/json");
		return request;
	}

	@Override
	public Pair<Boolean, List<String>> validate() {
		Pair<Boolean, List<String>> pair = composeValidation(null, isValidConfig());
		pair = composeValidation(pair, isValidAliasId());
		pair = composeValidation(pair, isValidJson());
		return pair;
	}
}
