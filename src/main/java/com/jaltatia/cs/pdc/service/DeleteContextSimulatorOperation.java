/*
 * Simulates deleting a single context: it validates the configuration and the id, then answers 200
 * when the simulator's first reply line equals the id and 404 otherwise.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.Pair;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DeleteContextSimulatorOperation extends AbstractSimulatorOperation {

    public DeleteContextSimulatorOperation(Config config, String ip, String id, String rid) {
        super(config, ip, id, rid, null, null, null, null, false);
    }

    @Override
    Pair<Boolean, List<String>> validate() {
        Pair<Boolean, List<String>> pair = composeValidation(null, isValidConfig());
        pair = composeValidation(pair, isValidId());
        return pair;
    }

    @Override
    Response treatResponse(String id, String key, String sso) {
        Response response = null;
        // An empty or missing first line never matches, because validation has already required a
        // non-empty id.
        if (StringUtils.equals(id, getId())){
            response = new Response(200, MESSAGE_RETURN_SUCCESS, null);
        } else {
            response = new Response(404, MESSAGE_RETURN_NOT_FOUND, null);
        }
        return response;
    }
}
