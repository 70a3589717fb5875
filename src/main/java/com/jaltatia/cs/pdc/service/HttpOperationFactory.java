/*
 * Builds the HTTP-backed context store operation for a requested operation type. On each call it
 * constructs one operation per type into a map keyed by operation type, then returns the entry for
 * the requested type. Each constructor receives the subset of config, ip, id, rid, key, json,
 * touchpoint and groupId that it accepts.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.OperationType;

import java.util.HashMap;
import java.util.Map;

public final class HttpOperationFactory {
    private HttpOperationFactory() {}

    /**
     * Every mapped operation is instantiated on each call, even though only one is returned.
     * Arguments a constructor does not take (for example key for PUT_DATA, or groupId for
     * GET_VALUE) are simply dropped for that type.
     */
    public static ContextStoreOperation buildService(OperationType operation, Config config, String ip, String id, String rid, String key, String json, String touchpoint, String groupId) {
        // A null type falls back to GET_DATA, so buildService(null, ...) yields a
        // GetDataHttpOperation built from the same arguments.
        OperationType opType = (operation == null ? OperationType.GET_DATA : operation);
        // The map is created fresh per call and is never shared, so concurrent calls do not
        // interfere.
        Map<OperationType, AbstractHttpOperation> map = new HashMap<>();
        map.put(OperationType.GET_AUDIT_DATA, new GetAuditDataHttpOperation(config, ip, id, rid, touchpoint));
        map.put(OperationType.GET_AUDIT_DATA_BY_ALIASID, new GetAuditDataByAliasIdHttpOperation(config, ip, id, rid, touchpoint));
        map.put(OperationType.GET_DATA, new GetDataHttpOperation(config, ip, id, rid, touchpoint));
        map.put(OperationType.GET_DATA_BY_ALIASID, new GetDataByAliasIdHttpOperation(config, ip, id, rid, touchpoint));
        map.put(OperationType.GET_VALUE, new GetValueHttpOperation(config, ip, id, rid, key, touchpoint));
        map.put(OperationType.GET_VALUE_BY_ALIASID, new GetValueByAliasIdHttpOperation(config, ip, id, rid, key, touchpoint));
        map.put(OperationType.GET_CONTEXT_IDS, new GetContextIdsHttpOperation(config, ip, id, rid, key, json, touchpoint, groupId));
        map.put(OperationType.PUT_DATA, new PutDataHttpOperation(config, ip, id, rid, json, touchpoint, groupId));
        map.put(OperationType.PUT_DATA_BY_ALIASID, new PutDataByAliasIdHttpOperation(config, ip, id, rid, json, touchpoint, groupId));
        map.put(OperationType.PUT_VALUE, new PutValueHttpOperation(config, ip, id, rid, key, json, touchpoint));
        map.put(OperationType.PUT_VALUE_BY_ALIASID, new PutValueByAliasIdHttpOperation(config, ip, id, rid, key, json, touchpoint));
        map.put(OperationType.PUT_ALIASID, new PutAliasIdHttpOperation(config, ip, id, rid, json, touchpoint));
        map.put(OperationType.PUT_ALIASID_BY_ALIASID, new PutAliasIdByAliasIdHttpOperation(config, ip, id, rid, json, touchpoint));
        map.put(OperationType.UPSERT_CONTEXT, new UpsertContextHttpOperation(config, ip, id, rid, json, touchpoint));
        map.put(OperationType.UPSERT_CONTEXT_BY_ALIASID, new UpsertContextByAliasIdHttpOperation(config, ip, id, rid, json, touchpoint));
        map.put(OperationType.POST_CONTEXT, new PostContextHttpOperation(config, ip, id, rid, json, touchpoint));
        map.put(OperationType.POST_CONTEXT_WITH_ALIASID, new PostContextWithAliasIdHttpOperation(config, ip, id, rid, json, touchpoint));
        // Both delete-context operations are built without a touchpoint, unlike the delete-value
        // and delete-alias operations below.
        map.put(OperationType.DELETE_CONTEXT, new DeleteContextHttpOperation(config, ip, id, rid));
        map.put(OperationType.DELETE_CONTEXT_BY_ALIASID, new DeleteContextByAliasIdHttpOperation(config, ip, id, rid));
        map.put(OperationType.DELETE_VALUE, new DeleteValueHttpOperation(config, ip, id, rid, key, touchpoint));
        map.put(OperationType.DELETE_VALUE_BY_ALIASID, new DeleteValueByAliasIdHttpOperation(config, ip, id, rid, key, touchpoint));
        map.put(OperationType.DELETE_ALIASID, new DeleteAliasIdHttpOperation(config, ip, id, rid, touchpoint));
        // Any type that has no entry above makes this return null.
        return map.get(opType);
    }
}
