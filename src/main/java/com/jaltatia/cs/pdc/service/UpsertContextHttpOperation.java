/*
 * Builds the real HTTP PUT for an upsert addressed by context id. The id is appended to the upsert
 * path and the JSON sent as a UTF-8 body with JSON Accept and Content-type headers. Validation
 * requires config, id and JSON.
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
public class UpsertContextHttpOperation extends AbstractHttpOperation {

	/**
	 * Constructor definition.
	 * 
	 * @param config
	 * @param id
	 * @param json
	 * @param touchpoint
	 */
	public UpsertContextHttpOperation(Config config, String ip, String id, String rid, String json, String touchpoint) {
		// Neither key nor group id is set, and the last flag is false.
		super(config, ip, id, rid, null, json, touchpoint, null, false);
	}

	@Override
	public HttpRequestBase prepareHttpUriRequest() throws UnsupportedEncodingException {
		// With id "abc" the path becomes "/contexts/upsert/abc" after the resolved host.
		HttpEntityEnclosingRequestBase request = new HttpPut(applyValidVariableIP(this.getIp()) + "/contexts/upsert/" + this.getId());
		request.setEntity(new StringEntity(this.getJson(), "UTF-8"));
		request.setHeader("Accept", "application/json");
		request.setHeader("Content-type", "application/json");
		return request;
	}

	@Override
	public Pair<Boolean, List<String>> validate() {
		Pair<Boolean, List<String>> pair = composeValidation(null, isValidConfig());
		pair = composeValidation(pair, isValidId());
		pair = composeValidation(pair, isValidJson());
		return pair;
	}
}
