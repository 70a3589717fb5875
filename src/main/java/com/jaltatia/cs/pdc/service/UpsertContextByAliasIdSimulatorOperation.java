/*
 * Simulates an upsert by alias id. Validation requires config, alias id and JSON. The simulated
 * response succeeds when the queried id equals the stored id and the stored JSON parses as a
 * DataPojo. A parse failure yields 500 and an id mismatch yields 404.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.pojo.DataPojo;
import com.jaltatia.cs.pdc.util.Logger;
import com.jaltatia.cs.pdc.util.Pair;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Simulator implementation of the upsert context by alias id operation.
 *
 */
public class UpsertContextByAliasIdSimulatorOperation extends AbstractSimulatorOperation {

	/**
	 * Constructor definition.
	 * 
	 * @param config
	 * @param id
	 * @param json
	 * @param touchpoint
	 */
	public UpsertContextByAliasIdSimulatorOperation(Config config, String ip, String id, String rid, String json, String touchpoint) {
		// The arguments match the HTTP alias-id upsert, so both paths validate the same state.
		super(config, ip, id, rid, null, json, touchpoint, null, true);
	}

	@Override
	public Pair<Boolean, List<String>> validate() {
		Pair<Boolean, List<String>> pair = composeValidation(null, isValidConfig());
		pair = composeValidation(pair, isValidAliasId());
		pair = composeValidation(pair, isValidJson());
		return pair;
	}

	@Override
	protected Response treatResponse(String id, String key, String sso) {
		Response response = null;
		// Only the id is compared; key and sso are ignored. The comparison is null-safe, so two
		// nulls count as a match.
		if (StringUtils.equals(id, this.getId())) {
			try {
				// The parsed result is discarded; only whether the JSON deserialises decides
				// between 200 and 500.
				this.getMapper().readValue(this.getJson(), DataPojo.class);
				response = new Response(200, MESSAGE_RETURN_SUCCESS, null);
			} catch (IOException e) {
				Logger.error(null, "UpsertContextAliasIdSimulatorOperation treatResponse(): Exception occurred. Exception: " + e);
				// The exception message becomes the response text, so a caller sees the parser
				// error directly.
				response = new Response(500, e.getMessage(), null);
			}
		} else {
			response = new Response(404, MESSAGE_RETURN_NOT_FOUND, null);
		}		
		return response;
	} 
}
