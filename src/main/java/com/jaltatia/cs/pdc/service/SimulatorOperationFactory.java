/*
 * Maps an operation type to its simulator, so callers can swap real HTTP calls for local
 * simulation. Each call builds a fresh map holding one new simulator per supported type, all from
 * the same arguments, and then returns only the one requested. Each simulator takes just the
 * arguments it needs, so key, json or groupId are silently dropped for types that ignore them. A
 * null type falls back to GET_DATA. The returned instance is new on every call, so no state is
 * shared between requests.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.OperationType;

import java.util.HashMap;
import java.util.Map;

/**
 * Factory building the simulator implementation for each operation type.
 *
 */
public final class SimulatorOperationFactory {

	/** 
	 * Private constructor preventing instances from being created.
	 */
	private SimulatorOperationFactory() {
	}

	/**
	 * Builds the simulator operation for the given operation type, defaulting to GET_DATA.
	 * 
	 * @param operation
	 * @param config
	 * @param id
	 * @param touchpoint
	 * @param key
	 * @param json
	 */
	public static ContextStoreOperation buildService(OperationType operation, Config config, String ip, String id, String rid, String key, String json,
			String touchpoint, String groupId) {

		// A null operation is treated as GET_DATA, so the caller always gets that simulator
		// instead of null.
		OperationType opType = (operation == null) ? OperationType.GET_DATA : operation;

		// Every constructor listed below runs on each call, even though only one result is used,
		// so any exception a constructor raises surfaces for every operation type.
		Map<OperationType, AbstractSimulatorOperation> map = new HashMap<OperationType, AbstractSimulatorOperation>();
		map.put(OperationType.GET_AUDIT_DATA, new GetAuditDataSimulatorOperation(config, ip, id, rid, touchpoint));
		map.put(OperationType.GET_AUDIT_DATA_BY_ALIASID, new GetAuditDataByAliasIdSimulatorOperation(config, ip, id, rid, touchpoint));
		map.put(OperationType.GET_DATA, new GetDataSimulatorOperation(config, ip, id, rid, touchpoint));
		map.put(OperationType.GET_DATA_BY_ALIASID, new GetDataByAliasIdSimulatorOperation(config, ip, id, rid, touchpoint));
		map.put(OperationType.GET_VALUE, new GetValueSimulatorOperation(config, ip, id, rid, key, touchpoint));
		map.put(OperationType.GET_VALUE_BY_ALIASID, new GetValueByAliasIdSimulatorOperation(config, ip, id, rid, key, touchpoint));
		// The only read-style simulator that also receives json and groupId.
		map.put(OperationType.GET_CONTEXT_IDS, new GetContextIdsSimulatorOperation(config, ip, id, rid, key, json, touchpoint, groupId));
		// Only the put-data simulators receive groupId.
		map.put(OperationType.PUT_DATA, new PutDataSimulatorOperation(config, ip, id, rid, json, touchpoint, groupId));
		map.put(OperationType.PUT_DATA_BY_ALIASID, new PutDataByAliasIdSimulatorOperation(config, ip, id, rid, json, touchpoint, groupId));
		map.put(OperationType.PUT_VALUE, new PutValueSimulatorOperation(config, ip, id, rid, key, json, touchpoint));
		map.put(OperationType.PUT_VALUE_BY_ALIASID, new PutValueByAliasIdSimulatorOperation(config, ip, id, rid, key, json, touchpoint));
		map.put(OperationType.PUT_ALIASID, new PutAliasIdSimulatorOperation(config, ip, id, rid, json, touchpoint));
		map.put(OperationType.PUT_ALIASID_BY_ALIASID, new PutAliasIdByAliasIdSimulatorOperation(config, ip, id, rid, json, touchpoint));
		map.put(OperationType.UPSERT_CONTEXT, new UpsertContextSimulatorOperation(config, ip, id, rid, json, touchpoint));
		map.put(OperationType.UPSERT_CONTEXT_BY_ALIASID, new UpsertContextByAliasIdSimulatorOperation(config, ip, id, rid, json, touchpoint));
		map.put(OperationType.POST_CONTEXT, new PostContextSimulatorOperation(config, ip, id, rid, json, touchpoint));
		map.put(OperationType.POST_CONTEXT_WITH_ALIASID, new PostContextWithAliasIdSimulatorOperation(config, ip, id, rid, json, touchpoint));
		// The two delete-context simulators take no touchpoint.
		map.put(OperationType.DELETE_CONTEXT, new DeleteContextSimulatorOperation(config, ip, id, rid));
		map.put(OperationType.DELETE_CONTEXT_BY_ALIASID, new DeleteContextByAliasIdSimulatorOperation(config, ip, id, rid));
		map.put(OperationType.DELETE_VALUE, new DeleteValueSimulatorOperation(config, ip, id, rid, key, touchpoint));
		map.put(OperationType.DELETE_VALUE_BY_ALIASID, new DeleteValueByAliasIdSimulatorOperation(config, ip, id, rid, key, touchpoint));
		map.put(OperationType.DELETE_ALIASID, new DeleteAliasIdSimulatorOperation(config, ip, id, rid, touchpoint));

		// A type that has no entry in the map returns null.
		return map.get(opType);
	}
}
