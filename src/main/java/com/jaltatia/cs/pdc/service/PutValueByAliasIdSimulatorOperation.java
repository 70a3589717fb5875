/*
 * Simulates putting a value by alias id. Validation matches the HTTP variant: config, alias id and
 * key. The simulated response succeeds only when both the queried id and the queried key equal the
 * stored ones.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.Pair;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Simulator implementation of the put value by alias id operation.
 *
 */
class PutValueByAliasIdSimulatorOperation extends AbstractSimulatorOperation {

	public PutValueByAliasIdSimulatorOperation(Config config, String ip, String id, String rid, String key, String json, String touchpoint) {
		// Same parent arguments as the HTTP alias-id variant, so both paths validate identical
		// state.
		super(config, ip, id, rid, key, json, touchpoint, null, true);
	}

	@Override
	public Pair<Boolean, List<String>> validate() {
		Pair<Boolean, List<String>> pair = composeValidation(null, isValidConfig());
		pair = composeValidation(pair, isValidAliasId());
		pair = composeValidation(pair, isValidKey());
		return pair;
	}

	@Override
	protected Response treatResponse(String id, String key, String sso) {
		Response response = null;
		// Both checks are null-safe; the JSON body is never inspected here, unlike the data and
		// upsert simulators. Any mismatch gives 404.
		if (StringUtils.equals(id, this.getId()) && StringUtils.equals(key, this.getKey())) {
			response = new Response(200, MESSAGE_RETURN_SUCCESS, null);
		} else {
			response = new Response(404, MESSAGE_RETURN_NOT_FOUND, null);
		}		
		return response;
	} 
}
