/*
 * Simulates the put-data operation without contacting a server. Its checks require config, id and
 * JSON, and its simulated response accepts the call only when the queried id matches the stored id
 * and the stored JSON parses as a DataPojo.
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
 * Simulator implementation of the put data operation.
 *
 */
public class PutDataSimulatorOperation extends AbstractSimulatorOperation {

	/**
	 * Constructor definition.
	 * 
	 * @param config
	 * @param id
	 * @param json
	 * @param touchpoint
	 */
	public PutDataSimulatorOperation(Config config, String ip, String id, String rid, String json, String touchpoint, String groupId) {
		// No key is passed to the parent, and the last flag is false, unlike the alias-id
		// variants.
		super(config, ip, id, rid, null, json, touchpoint, groupId, false);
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
		// StringUtils.equals is null-safe, so a null query id matches only a null stored id.
		if (StringUtils.equals(id, this.getId())) {
			try {
				// The parsed object is discarded; parsing only checks that the JSON has the
				// DataPojo shape, and a parse failure becomes a 500 carrying the exception
				// message.
				this.getMapper().readValue(this.getJson(), DataPojo.class);
				response = new Response(200, MESSAGE_RETURN_SUCCESS, null);
			} catch (IOException e) {
				Logger.error(null, "PutDataSimulatorOperation treatResponse(): Exception occurred. Exception: " + e);
				response = new Response(500, e.getMessage(), null);
			}
		} else {
			response = new Response(404, MESSAGE_RETURN_NOT_FOUND, null);
		}		
		return response;
	} 
}
