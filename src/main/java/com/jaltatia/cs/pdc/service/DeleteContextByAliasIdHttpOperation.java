/*
 * Deletes a context located by its aliases, sending DELETE to the contexts endpoint with each
 * comma-separated alias from the id added as an alias query parameter.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.Pair;

import java.util.List;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpRequestBase;

class DeleteContextByAliasIdHttpOperation extends AbstractHttpOperation {
    public DeleteContextByAliasIdHttpOperation(Config config, String ip, String id, String rid) {
        super(config, ip, id, rid, null, null, null, null, true);
    }

    @Override
    HttpRequestBase prepareHttpUriRequest() {
        // The path carries no id; the target is named only by the alias parameters that addParams
        // adds.
        return new HttpDelete(applyValidVariableIP(getIp()) + "/contexts/");
    }

    @Override
    Pair<Boolean, List<String>> validate() {
        Pair<Boolean, List<String>> pair = composeValidation(null, isValidConfig());
        pair = composeValidation(pair, isValidAliasId());
        return pair;
    }
}
