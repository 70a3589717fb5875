/*
 * Simulates deleting a value by alias: after validating the configuration, the aliases and the
 * key, it answers from the simulator's first two reply lines.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.Pair;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

class DeleteValueByAliasIdSimulatorOperation extends AbstractSimulatorOperation {
    public DeleteValueByAliasIdSimulatorOperation(Config config, String ip, String id, String rid, String key, String touchpoint) {
        super(config, ip, id, rid, key, null, touchpoint, null, true);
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
        // Both lines must match: the first against the whole alias string and the second against
        // the key. For id "a,b" and key "k", the replies "a,b" then "k" give 200, while a missing
        // second line becomes an empty string and gives 404.
        if (StringUtils.equals(id, getId()) && StringUtils.equals(key, getKey())){
            response = new Response(200, MESSAGE_RETURN_SUCCESS, null);
        } else {
            response = new Response(404, MESSAGE_RETURN_NOT_FOUND, null);
        }
        return response;
    }
}
