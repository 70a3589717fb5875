/*
 * Holds the connector settings, built either from explicit values or by parsing one '#'-separated
 * string of ten key=value segments. In that string each setting is chosen by its position, not its
 * key. The string constructor sets configured to true only when the split yields exactly ten
 * segments. setConfig then fills each field from its index, or, when unconfigured, with empty
 * strings, empty lists and false. toString writes the same ten segments in the same order, so its
 * output parses back to the same settings; geoUrlsInUse is not carried by the string and must be
 * set afterwards.
 */
package com.jaltatia.cs.pdc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Config {
    /**
     * Position of each segment in the split string; toString appends segments in this same order,
     * so moving an index without moving its append breaks the round trip.
     */
    private static final int SIMULATION_INDEX        = 0;
    private static final int URL_INDEX               = 1;
    private static final int STRATEGY_INDEX          = 2;
    private static final int USER_INDEX              = 3;
    private static final int PASSWORD_INDEX          = 4;
    private static final int TIMEOUT_INDEX           = 5;
    private static final int LEASE_TIME_INDEX        = 6;
    private static final int RETRIES_INDEX           = 7;
    private static final int GEO_URL_INDEX           = 8;
    private static final int SHORTID_INDEX           = 9;
    /**
     * Required segment count; String.split drops trailing empty strings, so trailing empty
     * segments are not counted.
     */
    private static final int CONFIG_LENGTH           = 10;
    private static final int KEY_VALUE_ARRAY_LENGTH  = 2;

    private static final String HASH = "#";

    private List<String> url;
    private List<String> geoUrl;
    private String strategy;
    private String user;
    private String password;
    private String timeout;
    private String leaseTime;
    private boolean generateShortId;
    /**
     * The default of one retry survives only the eight-argument constructor; the string
     * constructor always overwrites it, with an empty string when unconfigured.
     */
    private String retries = "1";
    /**
     * No constructor sets this; only setGeoUrlsInUse changes it.
     */
    private boolean geoUrlsInUse = false;
    private boolean simulation;
    private final boolean configured;

    public static final Config EMPTY_CONFIG = new Config(null);

    /**
     * Leaves geoUrl null and retries at its default of "1".
     */
    public Config(List<String> url, String strategy, String user, String password, String timeout, String leaseTime, boolean simulation, boolean generateShortId){
        this.url = url;
        this.strategy = strategy;
        this.user = user;
        this.password = password;
        this.timeout = timeout;
        this.leaseTime = leaseTime;
        this.simulation = simulation;
        this.configured = true;
        this.generateShortId = generateShortId;
    }

    public Config(List<String> url, String strategy, String user, String password, String timeout, String leaseTime, String retries, boolean simulation, boolean generateShortId, List<String> geoUrl){
        this.url = url;
        this.strategy = strategy;
        this.user = user;
        this.password = password;
        this.timeout = timeout;
        this.leaseTime = leaseTime;
        this.retries = retries;
        this.simulation = simulation;
        this.configured = true;
        this.geoUrl = geoUrl;
        this.generateShortId = generateShortId;
    }

    public Config(String config){
        boolean testConfigured = (config != null);
        String [] splitConfig = null;

        if(testConfigured){
            splitConfig = config.split(Config.HASH);
            // For example
            // 'isSimulation=false#url=a|b#strategy=s#user=u#password=p#timeout=t#leaseTime=l#retries=2#geoUrl=g#generateShortId=true'
            // splits into 10 parts; nine or eleven parts leave configured false.
            testConfigured = splitConfig.length == CONFIG_LENGTH;
        }

        this.configured = testConfigured;
        // Must run after configured is assigned, because setConfig reads it to decide whether
        // splitConfig may be indexed; when unconfigured the array may be null or of the wrong
        // length and is never touched.
        setConfig(splitConfig);
    }

    private void setConfig(String [] splitConfig){
        setBooleanConfigs(splitConfig);
        this.url = configured ? getValueList(splitConfig[URL_INDEX]) : new ArrayList<String>();
        this.strategy =  configured ? getValue(splitConfig[STRATEGY_INDEX]) : StringUtils.EMPTY;
        this.user =  configured ? getValue(splitConfig[USER_INDEX]) : StringUtils.EMPTY;
        this.password = configured ? getValue(splitConfig[PASSWORD_INDEX]) : StringUtils.EMPTY;
        this.timeout = configured ? getValue(splitConfig[TIMEOUT_INDEX]) : StringUtils.EMPTY;
        this.leaseTime = configured ? getValue(splitConfig[LEASE_TIME_INDEX]) : StringUtils.EMPTY;
        this.retries = configured ? getValue(splitConfig[RETRIES_INDEX]) : StringUtils.EMPTY;
        this.geoUrl = configured ? getValueList(splitConfig[GEO_URL_INDEX]) : new ArrayList<String>();
    }

    private void setBooleanConfigs(String [] splitConfig) {
        // Boolean.valueOf yields true only for "true" in any letter case, so a missing or
        // malformed value reads as false.
        this.simulation = configured ? Boolean.valueOf(getValue(splitConfig[SIMULATION_INDEX])).booleanValue() : false;
        this.generateShortId = configured ? Boolean.valueOf(getValue(splitConfig[SHORTID_INDEX])).booleanValue() : false;
    }

    /**
     * Keeps only the text after '=' and ignores the key; 'strategy=' splits into one part because
     * split drops the trailing empty string, and 'a=b=c' into three, and both return an empty
     * string.
     */
    private String getValue(String keyValue){
        String [] split = keyValue.split("=");
        if(split.length == KEY_VALUE_ARRAY_LENGTH){
            return split[1];
        }
        return StringUtils.EMPTY;
    }

    private List<String> getValueList(String keyValue) {
        String [] split = keyValue.split("=");
        if(split.length == KEY_VALUE_ARRAY_LENGTH){
            // The pipe is escaped because split takes a regex; 'url=h1|h2' yields [h1, h2], and
            // Arrays.asList returns a fixed-size list backed by that array.
            String[] splitList = split[1].split("\\|");
            return Arrays.asList(splitList);
        }
        return new ArrayList<String>();
    }

    public List<String> getUrl() { return this.url; }

    public String getStrategy() {
        return this.strategy;
    }

    public String getUser() {
        return this.user;
    }

    public String getPassword() {
        return this.password;
    }

    public String getTimeout() {
        return this.timeout;
    }

    public String getLeaseTime() {
        return this.leaseTime;
    }

    public String getRetries(){ return this.retries; }

    public boolean isSimulation(){ return this.simulation; }

    public boolean isShortIdGeneration(){ return generateShortId; }

    public boolean isConfigured(){ return this.configured; }

    public List<String> getGeoUrl() { return geoUrl; }

    public boolean isGeoUrlsInUse() { return geoUrlsInUse; }

    public void setGeoUrlsInUse(boolean geoUrlsInUse) { this.geoUrlsInUse = geoUrlsInUse; }

    @Override
    public String toString(){
        StringBuilder result = new StringBuilder();
        result.append("isSimulation=").append(this.simulation ? "true" : "false").append(Config.HASH);
        result.append("url=").append(StringUtils.join(this.url, "|")).append(Config.HASH);
        result.append("strategy=").append(StringUtils.defaultString( this.strategy )).append(Config.HASH);
        result.append("user=").append(StringUtils.defaultString( this.user )).append(Config.HASH);
        result.append("password=").append(StringUtils.defaultString( this.password )).append(Config.HASH);
        result.append("timeout=").append(StringUtils.defaultString( this.timeout )).append(Config.HASH);
        result.append("leaseTime=").append(StringUtils.defaultString( this.leaseTime )).append(Config.HASH);
        result.append("retries=").append(StringUtils.defaultString( this.retries )).append(Config.HASH);
        // Joins the list with '|' so that getValueList splits it back; a null geoUrl, as from the
        // eight-argument constructor, is written as an empty value.
        result.append("geoUrl=").append(StringUtils.defaultString(StringUtils.join(this.geoUrl, "|"))).append(Config.HASH);
        result.append("generateShortId=").append(this.generateShortId ? "true" : "false");
        return result.toString();
    }
}
