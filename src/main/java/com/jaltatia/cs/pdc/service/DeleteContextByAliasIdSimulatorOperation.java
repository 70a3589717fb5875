/*
 * Simulates deleting a context by alias. It validates the configuration and the alias list, then
 * answers 200 when the simulator's reported id equals the given one and 404 otherwise.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.Pair;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

class DeleteContextByAliasIdSimulatorOperation extends AbstractSimulatorOperation {
    public DeleteContextByAliasIdSimulatorOperation(Config config, String ip, String id, String rid) {
        super(config, ip, id, rid, null, null, null, null, true);
    }

    @Override
    Pair<Boolean, List<String>> validate() {
        Pair<Boolean, List<String>> pair = composeValidation(null, isValidConfig());
        pair = composeValidation(pair, isValidAliasId());
        return pair;
    }

    @Override
    Response treatResponse(String id, String key, String sso) {
        Response response = null;
        // The whole id string is compared, so "a, b" and "a,b" count as different here even though
        // both pass alias validation.
        if (StringUtils.equals(id, getId())){
            response = new Response(200, MESSAGE_RETURN_SUCCESS, null);
        } else {
            response = new Response(404, MESSAGE_RETURN_NOT_FOUND, null);
        }
        return response;
    }
}
