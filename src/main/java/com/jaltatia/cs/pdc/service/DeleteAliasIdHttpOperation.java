/*
 * Deletes aliases over HTTP by sending DELETE to the aliases endpoint. The comma-separated id goes
 * out as repeated alias query parameters, along with an optional touchpoint.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.Pair;

import java.util.List;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpRequestBase;

class DeleteAliasIdHttpOperation extends AbstractHttpOperation {

    public DeleteAliasIdHttpOperation(Config config, String ip, String id, String rid, String touchpoint) {
        super(config, ip, id, rid, null, null, touchpoint, null, true);
    }

    @Override
    HttpRequestBase prepareHttpUriRequest() {
        // No alias goes in the path; addParams puts them in the query because the constructor
        // marks this as an alias request.
        return new HttpDelete(applyValidVariableIP(getIp())  + "/contexts/aliases/");
    }

    @Override
    Pair<Boolean, List<String>> validate() {
        Pair<Boolean, List<String>> pair = composeValidation(null, isValidConfig());
        pair = composeValidation(pair, isValidAliasId());
        return pair;
    }

}
