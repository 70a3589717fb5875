/*
 * Simulates an upsert by context id. Validation requires config, id and JSON, and the simulated
 * response decides the outcome from two checks. An id mismatch returns 404. A match returns 200
 * when the stored JSON parses as a DataPojo, and 500 with the parser message otherwise.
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
 * Simulator implementation of the upsert context operation.
 *
 */
public class UpsertContextSimulatorOperation extends AbstractSimulatorOperation {

	/**
	 * Constructor definition.
	 * 
	 * @param config
	 * @param id
	 * @param json
	 * @param touchpoint
	 */
	public UpsertContextSimulatorOperation(Config config, String ip, String id, String rid, String json, String touchpoint) {
		// Same parent arguments as the HTTP upsert, keeping the simulated and real paths aligned.
		super(config, ip, id, rid, null, json, touchpoint, null, false);
	}

	@Override
	public Pair<Boolean, List<String>> validate() {
		Pair<Boolean, List<String>> pair = composeValidation(null, isValidConfig());
		pair = composeValidation(pair, isValidId());
		pair = composeValidation(pair, isValidJson());
		return pair;
	}

	@Override
	protected Response treatResponse(String id, String key, String sso) {
		Response response = null;
		// The key and sso arguments play no part here. Only a null-safe match on id leads to the
		// parse step.
		if (StringUtils.equals(id, this.getId())) {
			try {
				// Deserialising only checks the JSON shape; the resulting object is not kept.
				this.getMapper().readValue(this.getJson(), DataPojo.class);
				response = new Response(200, MESSAGE_RETURN_SUCCESS, null);
			} catch (IOException e) {
				Logger.error(null, "UpsertContextSimulatorOperation treatResponse(): Exception occurred. Exception: " + e);
				response = new Response(500, e.getMessage(), null);
			}
		} else {
			response = new Response(404, MESSAGE_RETURN_NOT_FOUND, null);
		}		
		return response;
	} 
}
