/*
 * Builds the real HTTP PUT that writes one value under a context id and key. The URL nests the key
 * under the id. The stored JSON goes out as a UTF-8 body with JSON Accept and Content-type
 * headers. Validation requires config, id and key; the JSON is not checked.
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
 * This class locates put value operation implementation.
 *
 */
public class PutValueHttpOperation extends AbstractHttpOperation {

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
	public PutValueHttpOperation(Config config, String ip, String id, String rid, String key, String json, String touchpoint) {
		// The last flag is false here, which separates this from the alias-id variant with the
		// same parameters.
		super(config, ip, id, rid, key, json, touchpoint, null, false);
	}

	@Override
	public HttpRequestBase prepareHttpUriRequest() throws UnsupportedEncodingException {
		// With id "abc" and key "color" the path becomes "/contexts/abc/keys/color" after the
		// resolved host.
		HttpEntityEnclosingRequestBase request = new HttpPut(applyValidVariableIP(this.getIp()) + "/contexts/" + this.getId() + "/keys/" + this.getKey());
		request.setEntity(new StringEntity(this.getJson(), "UTF-8"));
		request.setHeader("Accept", "application/json");
		request.setHeader("Content-type", "application/json");
		return request;
	}

	@Override
	public Pair<Boolean, List<String>> validate() {
		Pair<Boolean, List<String>> pair = composeValidation(null, isValidConfig());
		pair = composeValidation(pair, isValidId());
		pair = composeValidation(pair, isValidKey());
		return pair;
	}
}
