/*
 * Enumerates the context store operations a caller may request, each tied to a display
 * description. It turns a description string back into its constant through a map filled once when
 * the enum class initialises. The lookup is exact and case-sensitive, so the caller's operation
 * text must match a description character for character.
 */
package com.jaltatia.cs.pdc;

import java.util.HashMap;
import java.util.Map;

public enum OperationType {
    GET_AUDIT_DATA ("Get Audit Data"),
    GET_AUDIT_DATA_BY_ALIASID ("Get Audit Data By Alias Id"),
    GET_DATA ("Get Data"),
    GET_DATA_BY_ALIASID ("Get Data By Alias Id"),
    GET_VALUE ("Get Value"),
    GET_VALUE_BY_ALIASID ("Get Value By Alias Id"),
    GET_CONTEXT_IDS ("Get Context Ids"),
    PUT_DATA ("Put Data"),
    PUT_DATA_BY_ALIASID ("Put Data By Alias Id"),
    PUT_VALUE ("Put Value"),
    PUT_VALUE_BY_ALIASID ("Put Value By Alias Id"),
    PUT_ALIASID ("Put Alias Id By Context Id"),
    PUT_ALIASID_BY_ALIASID ("Put Alias Id By Alias Id"),
    UPSERT_CONTEXT ("Upsert Context"),
    UPSERT_CONTEXT_BY_ALIASID ("Upsert Context By Alias Id"),
    POST_CONTEXT ("Post Context"),
    POST_CONTEXT_WITH_ALIASID ("Post Context With Alias Id"),
    DELETE_CONTEXT ("Delete Context"),
    DELETE_CONTEXT_BY_ALIASID ("Delete Context By Alias Id"),
    DELETE_VALUE ("Delete Value"),
    DELETE_VALUE_BY_ALIASID ("Delete Value By Alias Id"),
    DELETE_ALIASID ("Delete Alias Id");

    /**
     * The text callers pass to select the operation, and also the key in CONVERT_MAP, so
     * descriptions must stay unique or a later put replaces an earlier constant.
     */
    private final String description;

    OperationType(String description) {
        this.description = description;
    }

    public String description(){
        return description;
    }

    /**
     * Returns null for any unregistered text, such as 'get data' in lower case, rather than
     * throwing as valueOf does for an unknown name.
     */
    public static OperationType byDescription(String description){
        return CONVERT_MAP.get(description);
    }

    /**
     * Declared after the constants, which Java initialises first, so the static block below can
     * read every constant's description.
     */
    private static final Map<String, OperationType> CONVERT_MAP = new HashMap<String, OperationType>();

    static {
        // Each constant is registered by hand; a new constant without its own put here cannot be
        // found by byDescription.
        CONVERT_MAP.put(OperationType.GET_AUDIT_DATA.description(), OperationType.GET_AUDIT_DATA);
        CONVERT_MAP.put(OperationType.GET_AUDIT_DATA_BY_ALIASID.description(), OperationType.GET_AUDIT_DATA_BY_ALIASID);
        CONVERT_MAP.put(OperationType.GET_DATA.description(), OperationType.GET_DATA);
        CONVERT_MAP.put(OperationType.GET_DATA_BY_ALIASID.description(), OperationType.GET_DATA_BY_ALIASID);
        CONVERT_MAP.put(OperationType.GET_VALUE.description(), OperationType.GET_VALUE);
        CONVERT_MAP.put(OperationType.GET_VALUE_BY_ALIASID.description(), OperationType.GET_VALUE_BY_ALIASID);
        CONVERT_MAP.put(OperationType.GET_CONTEXT_IDS.description(), OperationType.GET_CONTEXT_IDS);
        CONVERT_MAP.put(OperationType.PUT_DATA.description(), OperationType.PUT_DATA);
        CONVERT_MAP.put(OperationType.PUT_DATA_BY_ALIASID.description(), OperationType.PUT_DATA_BY_ALIASID);
        CONVERT_MAP.put(OperationType.PUT_VALUE.description(), OperationType.PUT_VALUE);
        CONVERT_MAP.put(OperationType.PUT_VALUE_BY_ALIASID.description(), OperationType.PUT_VALUE_BY_ALIASID);
        CONVERT_MAP.put(OperationType.PUT_ALIASID.description(), OperationType.PUT_ALIASID);
        CONVERT_MAP.put(OperationType.PUT_ALIASID_BY_ALIASID.description(), OperationType.PUT_ALIASID_BY_ALIASID);
        CONVERT_MAP.put(OperationType.UPSERT_CONTEXT.description(), OperationType.UPSERT_CONTEXT);
        CONVERT_MAP.put(OperationType.UPSERT_CONTEXT_BY_ALIASID.description(), OperationType.UPSERT_CONTEXT_BY_ALIASID);
        CONVERT_MAP.put(OperationType.POST_CONTEXT.description(), OperationType.POST_CONTEXT);
        CONVERT_MAP.put(OperationType.POST_CONTEXT_WITH_ALIASID.description(), OperationType.POST_CONTEXT_WITH_ALIASID);
        CONVERT_MAP.put(OperationType.DELETE_CONTEXT.description(), OperationType.DELETE_CONTEXT);
        CONVERT_MAP.put(OperationType.DELETE_CONTEXT_BY_ALIASID.description(), OperationType.DELETE_CONTEXT_BY_ALIASID);
        CONVERT_MAP.put(OperationType.DELETE_VALUE.description(), OperationType.DELETE_VALUE);
        CONVERT_MAP.put(OperationType.DELETE_VALUE_BY_ALIASID.description(), OperationType.DELETE_VALUE_BY_ALIASID);
        CONVERT_MAP.put(OperationType.DELETE_ALIASID.description(), OperationType.DELETE_ALIASID);
    }
}
