/*
 * Serves as the base for every context-store operation. It holds the request inputs and
 * configuration, picks the server URL, and supplies the validators that subclasses chain together
 * in validate. Each isValid method returns a Pair of a pass flag and an error message.
 * composeValidation folds these into one Pair of an overall flag and a list of messages, and the
 * execute methods turn a failed result into a 500. The server URL is chosen through
 * PickUpServerStrategyFactory from either the normal or the geo list, and applyValidVariableIP can
 * replace its host with one supplied by the caller.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.Logger;
import com.jaltatia.cs.pdc.util.Pair;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.codehaus.jackson.map.ObjectMapper;

public abstract class AbstractOperation implements ContextStoreOperation {

    private final String ip;

    private final String id;

    private final String rid;

    private final String key;

    private final String json;

    private final String touchpoint;

    private final String groupId;

    private final Config config;

    /**
     * Both lists are captured from the configuration at construction, and getUrl chooses among
     * them on each call.
     */
    private final List<String> urls;

    private final List<String> geoUrls;

    /**
     * A single ObjectMapper is shared by all operations through getMapper.
     */
    private static ObjectMapper mapper = new ObjectMapper();

    private final boolean geoUrlsInUse;

    private final boolean aliasRequest;

    public AbstractOperation(final Config config, String ip, String id, String rid, String key, String json, String touchpoint, String groupId, boolean aliasRequest) {
        this.config = config;
        this.ip = ip;
        this.id = id;
        this.rid = rid;
        this.key = key;
        this.json = json;
        this.touchpoint = touchpoint;
        this.groupId = groupId;
        this.urls = config.getUrl();
        this.geoUrls = config.getGeoUrl();
        this.geoUrlsInUse = config.isGeoUrlsInUse();
        this.aliasRequest = aliasRequest;
    }

    /**
     * Matches the whole string, which must be one or more word characters, hyphens, underscores,
     * tildes or dots; ids, aliases, touchpoints and group ids all use it.
     */
    private static final String ID_AND_KEY_REG_EXP = "^[\\w\\-_~.]+$";

    /**
     * Same as the id pattern, except that keys may also contain "*".
     */
    private static final String KEY_REG_EXP = "^[\\w\\-_~.*]+$";

    abstract Pair<Boolean, List<String>> validate();

    /**
     * first may be null to start a chain, but second must not be. The result passes only if both
     * pass, and failure messages keep their order. For example, a bad configuration followed by an
     * empty id gives false with ["The configuration is invalid", "The id parameter must not be
     * empty"].
     */
    protected Pair<Boolean, List<String>> composeValidation(Pair<Boolean, List<String>> first, Pair<Boolean, String> second) {
        List<String> errors = new ArrayList<String>();
        if ((first != null) && (!first.getP1())) {
            errors.addAll(first.getP2());
        }
        if (!second.getP1()) {
            errors.add(second.getP2());
        }
        return new Pair<Boolean, List<String>>((((first == null) || (first.getP1()))) && second.getP1(), errors);
    }

    protected String applyValidVariableIP(String variableIP) {
        if (StringUtils.isNotBlank(variableIP)) {
            try {
                StringBuilder url = new StringBuilder();
                URI uri = new URI(getUrl());
                String protocol = uri.getScheme();
                    protocol += "://";
                String path = uri.getPath();
                url.append(protocol);
                url.append(variableIP);
                url.append(path);
                return url.toString();
            } catch (URISyntaxException ex) {
                Logger.error(null, "Configured IP variable is invalid: Exception occurred: " + ex);
            }
        }
        return getUrl();
    }

    protected String getId() {
        return id;
    }

    protected String getIp() {
        return ip;
    }

    public String getRid() {
        return rid;
    }

    public boolean isAliasRequest(){
        return aliasRequest;
    }

    protected String getJson() {
        return json;
    }

    protected String getTouchpoint() {
        return touchpoint;
    }

    protected String getGroupId() {
        return groupId;
    }

    protected Config getConfig() {
        return config;
    }

    protected String getKey() {
        return key;
    }

    protected String getUrl() {
        // geoUrlsInUse is fixed at construction, so the same list is used for the whole life of
        // the operation; the strategy named in the configuration picks one entry per call.
        if (geoUrlsInUse) {
            return PickUpServerStrategyFactory.getStrategy(config.getStrategy()).choose(geoUrls);
        }
        return PickUpServerStrategyFactory.getStrategy(config.getStrategy()).choose(urls);
    }

    protected static ObjectMapper getMapper() {
        return mapper;
    }

    /**
     * The configuration is invalid when it is missing, has a null or empty URL list, or lacks a
     * user or password. The geo URL list is not checked here.
     */
    public Pair<Boolean, String> isValidConfig() {
        boolean isEmpty = (config == null);
        isEmpty = isEmpty || (config.getUrl() == null);
        isEmpty = isEmpty || (config.getUrl().isEmpty());
        isEmpty = isEmpty || (StringUtils.isEmpty(config.getPassword()));
        isEmpty = isEmpty || (StringUtils.isEmpty(config.getUser()));
        return new Pair<Boolean, String>(!isEmpty, isEmpty ? "The configuration is invalid" : null);
    }

    public Pair<Boolean, String> isValidId() {
        // An empty id gets its own message, separate from the message for a malformed id.
        boolean isEmpty = StringUtils.isEmpty(id);
        if (isEmpty) {
            return new Pair<Boolean, String>(!isEmpty, isEmpty ? "The id parameter must not be empty": null);
        }
        boolean isValidContextId = isStringAValidIdOrKeyIdentifier(id, ID_AND_KEY_REG_EXP);
        return new Pair<Boolean, String>(isValidContextId, isValidContextId ? null : "The id parameter supplied is not in the correct format");
    }

    public Pair<Boolean, String> isValidAliasId(){
        boolean isEmpty = StringUtils.isEmpty(id);
        boolean isValidAliasId = false;
        if (isEmpty) {
            return new Pair<Boolean, String>(!isEmpty, isEmpty ? "The id parameter must not be empty": null);
        }
        // The split trims spaces around commas. "a,,b" fails because its empty middle entry does
        // not match the pattern, while "a," passes because String.split drops trailing empty
        // strings.
        List<String> aliasIds = Arrays.asList(getId().split("\\s*,\\s*"));
        // Every alias in the comma separated list has to be valid
        for(String aliasId : aliasIds){
            isValidAliasId = isStringAValidIdOrKeyIdentifier(aliasId, ID_AND_KEY_REG_EXP);
            if (!isValidAliasId) {
                break;
            }
        }
        return new Pair<Boolean, String>(isValidAliasId, isValidAliasId ? null : "The id parameter supplied is not in the correct format");
    }

    public Pair<Boolean, String> isValidTouchpoint() {
        // The touchpoint is optional: an empty value passes, and any other value must match the id
        // pattern.
        boolean isValidTouchpoint = StringUtils.isEmpty(touchpoint) || isStringAValidIdOrKeyIdentifier(touchpoint, ID_AND_KEY_REG_EXP);
        return new Pair<Boolean, String>(isValidTouchpoint, isValidTouchpoint ? null : "The touchpoint parameter supplied is not in the correct format");
    }

    public Pair<Boolean, String> isValidGroupId(){
        // The group id is optional in the same way as the touchpoint.
        boolean  isValidGroupId = StringUtils.isEmpty(groupId) || isStringAValidIdOrKeyIdentifier(groupId, ID_AND_KEY_REG_EXP);
        return new Pair<>(isValidGroupId, isValidGroupId ? null : "The groupId parameter supplied is not in the correct format");
    }
    public Pair<Boolean, String> isValidKey() {
        boolean isEmpty = StringUtils.isEmpty(key);
        if (isEmpty) {
            return new Pair<Boolean, String>(!isEmpty, isEmpty ? "The key parameter must not be empty": null);
        }
        boolean isValidKey = isStringAValidIdOrKeyIdentifier(key, KEY_REG_EXP);
        return new Pair<>(isValidKey, isValidKey ? null : "The key parameter supplied is not in the correct format");
    }

    /**
     * Only checks that the JSON is non-empty; the JSON is not parsed here.
     */
    public Pair<Boolean, String> isValidJson() {
        boolean isEmpty = StringUtils.isEmpty(json);
        return new Pair<Boolean, String>(!isEmpty, isEmpty ? "The json string must not be empty": null);
    }

    /**
     * Returns the response unchanged. Subclasses may override it to reshape the HTTP result, and
     * an IOException it throws becomes a 500 in AbstractHttpOperation.
     */
    Response treatResponse(Response response) throws IOException {
        return response;
    }

    public boolean isGeoUrlsInUse() {
        return geoUrlsInUse;
    }

    /**
     * The pattern is compiled on each call, and matches() requires the whole string to fit it.
     */
    private boolean isStringAValidIdOrKeyIdentifier(String string, String inputPattern) {
        Pattern pattern = Pattern.compile(inputPattern);
        Matcher matcher = pattern.matcher(string);
        return matcher.matches();
    }

}
