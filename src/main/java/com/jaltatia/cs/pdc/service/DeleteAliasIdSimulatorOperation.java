/*
 * Simulates alias deletion: after validating the configuration and the aliases, it reports success
 * when the simulator echoes the same id.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.Pair;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

class DeleteAliasIdSimulatorOperation extends AbstractSimulatorOperation {

    public DeleteAliasIdSimulatorOperation(Config config, String ip, String id, String rid, String touchpoint) {
        super(config, ip, id, rid, null, null, touchpoint, null, true);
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
        // The comparison uses the whole id string as given, commas included. For id "a,b", the
        // result is 200 only if the simulator's first line is exactly "a,b", and 404 otherwise.
        if (StringUtils.equals(id, getId())){
            response = new Response(200, MESSAGE_RETURN_SUCCESS, null);
        } else {
            response = new Response(404, MESSAGE_RETURN_NOT_FOUND, null);
        }
        return response;
    }

}
