/*
 * Deletes one key's value from a context found by alias. It sends DELETE to the keys endpoint with
 * the key in the path, and the aliases and optional touchpoint in the query.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.Pair;

import java.util.List;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpRequestBase;

class DeleteValueByAliasIdHttpOperation extends AbstractHttpOperation {

    public DeleteValueByAliasIdHttpOperation(Config config, String ip, String id, String rid, String key, String touchpoint) {
        super(config, ip, id, rid, key, null, touchpoint, null, true);
    }

    @Override
    public HttpRequestBase prepareHttpUriRequest() {
        // The key may contain "*", which the key pattern allows, and it is placed in the path
        // as-is.
        return new HttpDelete(applyValidVariableIP(getIp()) + "/contexts/keys/" + getKey());
    }

    @Override
    public Pair<Boolean, List<String>> validate() {
        Pair<Boolean, List<String>> pair = composeValidation(null, isValidConfig());
        pair = composeValidation(pair, isValidAliasId());
        // The checks run in the order configuration, aliases, key, so their error messages appear
        // in that order.
        pair = composeValidation(pair, isValidKey());
        return pair;
    }
}
