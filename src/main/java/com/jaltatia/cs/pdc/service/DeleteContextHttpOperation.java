/*
 * Deletes one context over HTTP by sending DELETE to the contexts endpoint with the id in the
 * path.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.Pair;

import java.util.List;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpRequestBase;

public class DeleteContextHttpOperation extends AbstractHttpOperation {

    public DeleteContextHttpOperation(Config config, String ip, String id, String rid) {
        // With aliasRequest false and a null touchpoint and group, addParams can add only rid to a
        // DELETE request.
        super(config, ip, id, rid, null, null, null, null, false);
    }

    @Override
    HttpRequestBase prepareHttpUriRequest() {
        // The id is appended as-is. isValidId limits it to word characters, hyphens, underscores,
        // tildes and dots, so "ctx-1" gives a path ending in "/contexts/ctx-1".
        return new HttpDelete(applyValidVariableIP(getIp()) + "/contexts/" + getId());
    }

    @Override
    Pair<Boolean, List<String>> validate() {
        Pair<Boolean, List<String>> pair = composeValidation(null, isValidConfig());
        pair = composeValidation(pair, isValidId());
        return pair;
    }

}
