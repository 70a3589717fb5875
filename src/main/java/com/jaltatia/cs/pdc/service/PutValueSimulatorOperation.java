/*
 * Simulates putting a value by context id. A request succeeds only when both the id and the key
 * equal the values it was built with, otherwise it returns 404. Validation requires config, id and
 * key.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.Pair;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Simulator implementation of the put value operation.
 *
 */
public class PutValueSimulatorOperation extends AbstractSimulatorOperation {

	/**
	 * Constructor definition.
	 * 
	 * @param config
	 * @param id
	 * @param key
	 * @param touchpoint
	 */
	public PutValueSimulatorOperation(Config config, String ip, String id, String rid, String key, String json, String touchpoint) {
		// The json argument is stored but neither validated nor read by the simulated response.
		super(config, ip, id, rid, key, json, touchpoint, null, false);
	}

	@Override
	public Pair<Boolean, List<String>> validate() {
		Pair<Boolean, List<String>> pair = composeValidation(null, isValidConfig());
		pair = composeValidation(pair, isValidId());
		pair = composeValidation(pair, isValidKey());
		return pair;
	}
	
	@Override
	protected Response treatResponse(String id, String key, String sso) {
		Response response = null;
		// With stored id "abc" and key "color", a query for ("abc", "size") fails the key check
		// and returns 404.
		if (StringUtils.equals(id, this.getId()) && StringUtils.equals(key, this.getKey())) {
			response = new Response(200, MESSAGE_RETURN_SUCCESS, null);
		} else {
			response = new Response(404, MESSAGE_RETURN_NOT_FOUND, null);
		}		
		return response;
	} 
}
