/*
 * Runs one context store operation for a workflow step. It reads request values from fields of a
 * named input variable, builds a service for the chosen operation, executes it and writes status,
 * message and data into fields of a named output variable. The connector settings and the geo flag
 * are static: they are loaded from session parameters on the first execute and shared by every
 * instance after that. Requests first go over the primary URL list with retries, repeating only on
 * status 408. When all of those time out and geo is enabled, the shared settings switch to the geo
 * URL list, which later executions then use directly.
 */
package com.jaltatia.cs.pdc;

import com.jaltatia.cs.pdc.service.ContextStoreOperation;
import com.jaltatia.cs.pdc.service.OperationFactory;
import com.jaltatia.cs.pdc.service.Response;
import com.jaltatia.cs.pdc.util.Logger;
import com.jaltatia.sce.runtime.IPluggableExecutable;
import com.jaltatia.sce.runtimecommon.Debugging;
import com.jaltatia.sce.runtimecommon.IRuntimeSession;
import com.jaltatia.sce.runtimecommon.IVariable;
import com.jaltatia.sce.runtimecommon.IVariableField;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class PdcExecutable extends Debugging implements IPluggableExecutable {
    private static final String QUOTE = "\"";
    private static final String QUOTE_LF = "\"\n";

    /**
     * Names of the input complex variable and of its fields; the values themselves are read from
     * the session on each attempt.
     */
    private final String inVariable;
    private final String inIPField;
    private final String inIdField;
    private final String inRidField;
    private final String inKeyField;
    private final String inJsonField;
    private final String inTpField;
    private final String inGroupIdField;
    private final String inOperation;
    private final String outVariable;
    private final String outDataField;
    private final String outStatusField;
    private final String outMessageField;
    /**
     * Session parameter that enables geo failover only when its value is exactly "yes".
     */
    private static final String CONTEXT_PARAM_KEY_CS_CONNECTOR_PDC_GEO= "jaltatia.cs.connector.pdc.geoenabled";
    /**
     * Stays null until the first execute reads the parameter, then is shared by all instances.
     */
    private static AtomicBoolean isGeoEnabledInPropertiesFile = null;
    /**
     * Empty until buildConfig fills it on first use; replaced as a whole when switching to geo
     * URLs, so readers get either the old or the new settings.
     */
    private static AtomicReference<Config> config = new AtomicReference<Config>();

    public PdcExecutable(String inVariable, String pInIPField, String pInIdField, String pInRidField, String pInKeyField, String pInJsonField, String pInTpField, String pInGroupIdField, String pInOperation
            , String outVariable, String pOutDataField, String pOutStatusField, String pOutMessageField)
    {
        this.inVariable = inVariable;
        this.inIPField = pInIPField;
        this.inIdField = pInIdField;
        this.inRidField = pInRidField;
        this.inKeyField = pInKeyField;
        this.inJsonField = pInJsonField;
        this.inTpField = pInTpField;
        this.inGroupIdField = pInGroupIdField;
        this.inOperation = pInOperation;
        this.outVariable = outVariable;
        this.outDataField = pOutDataField;
        this.outStatusField = pOutStatusField;
        this.outMessageField = pOutMessageField;
    }

    public void execute(IRuntimeSession runtimeSession) {
        // Must come first, because everything below reads config and isGeoEnabledInPropertiesFile,
        // which are null until this call.
        getAndSetPropertiesFromWebXml(runtimeSession);
        logVariables(runtimeSession);
        if(config.get().isGeoUrlsInUse()){
            traceDebug(runtimeSession,"GeoUrls are in use");
        }else{
            traceDebug(runtimeSession,"GeoUrls are not in use");
            // Attempts equal the URL count times (retries + 1); a true result means a non-408
            // response has already been written to the output.
            if (executeListOfUrls(runtimeSession, config.get().getUrl().size(), Integer.parseInt(config.get().getRetries()))) {
                return;
            } else {
                // Every attempt returned 408, so switch to the geo list if the properties allow
                // it; otherwise the last 408 response stays in the output.
                changeConfigIfGeoEnabledInProperties();
            }
        }

        // Reached both when the config was already in geo mode and right after a switch above; the
        // result of the geo pass is not checked.
        if (isGeoEnabledInPropertiesFile.get() && config.get().isGeoUrlsInUse()) {
            executeListOfUrls(runtimeSession, config.get().getGeoUrl().size(), Integer.parseInt(config.get().getRetries()));
        }
    }

    private void changeConfigIfGeoEnabledInProperties() {
        if (isGeoEnabledInPropertiesFile.get()) {
            // Builds a fresh object from the current settings via toString and the string
            // constructor instead of changing the shared one, then marks the copy; the flag is set
            // after parsing because the string form does not carry it.
            Config tempConfig = new Config(config.get().toString());
            tempConfig.setGeoUrlsInUse(true);
            config.set(tempConfig);
        }
    }

    private void getAndSetPropertiesFromWebXml(IRuntimeSession runtimeSession) {
        // buildConfig repeats this null check and returns the existing config if one is already
        // set.
        if (PdcExecutable.config.get() == null){
            buildConfig(runtimeSession);
        }
        if (isGeoEnabledInPropertiesFile == null) {
            checkAndSetShouldGeoBeEnabled(runtimeSession);
        }
    }

    private synchronized void checkAndSetShouldGeoBeEnabled(IRuntimeSession runtimeSession) {
        if (isGeoLocationEnabled(runtimeSession)) {
            traceDebug(runtimeSession,"geo is enabled in properties file");
            isGeoEnabledInPropertiesFile = new AtomicBoolean(true);
        } else {
            isGeoEnabledInPropertiesFile = new AtomicBoolean(false);
        }
    }

    private boolean isGeoLocationEnabled(IRuntimeSession runtimeSession) {
        String parameterValue = runtimeSession.getParameter(CONTEXT_PARAM_KEY_CS_CONNECTOR_PDC_GEO);
        // Exact, case-sensitive match, so a missing parameter or "YES" leaves geo disabled.
        return parameterValue != null && parameterValue.equals("yes");
    }

    private boolean executeListOfUrls(IRuntimeSession runtimeSession, int numberOfUrls, int numberOfRetries) {
        // The outer loop runs the first pass plus each retry, and the inner loop makes one attempt
        // per URL; two URLs with retries "1" allow four attempts. The indexes appear only in trace
        // text, and each attempt asks getService for a new service.
        for (int j = 0; j < numberOfRetries + 1; j++) {
            for (int i = 0; i < numberOfUrls; i++) {
                traceDebug(runtimeSession, " before get service");
                ContextStoreOperation service = getService(runtimeSession);
                traceDebug(runtimeSession, " before execute");
                Response response = service.execute();
                // Runs on every attempt, so the output holds the latest response even when every
                // attempt returns 408.
                fillResults(runtimeSession, response);
                // When an IP field is set, the log names that host instead of the URL list in use.
                final String ipVariable = getComplexVariable(runtimeSession, this.inVariable, this.inIPField);
                // Chosen again on each attempt, so the logged list follows the shared config's
                // current mode.
                final List<String> urls = config.get().isGeoUrlsInUse() ? config.get().getGeoUrl() : config.get().getUrl();
                if (ipVariable == null || ipVariable.length() == 0) {
                    traceDebug(runtimeSession," Response code of '" + response.getStatus().toString() + "' received for retry attempt #" + j+ " @ url number " + i + " " + urls);
                    Logger.info(runtimeSession, " Result of '" + this.inOperation + "' operation to " + urls + ": status = '" + response.getStatus() + STRING_QUOTES_STATUS + response.getMessage() + STRING_QUOTE);
                } else {
                    final String url = urls.get(0);
                    final int position = url.indexOf(':');
                    final String protocol = url.substring(0, position).concat("://");
                    traceDebug(runtimeSession," Response code of '" + response.getStatus().toString() + "' received for retry attempt #"+j+" @ url number " + i + ", " + protocol + ipVariable + "/services/CSRest/cs");
                    Logger.info(runtimeSession," Result of '" + this.inOperation + "' operation to " + protocol + ipVariable + "/services/CSRest/cs : status = '" + response.getStatus() + STRING_QUOTES_STATUS + response.getMessage() + STRING_QUOTE);
                }
                // Only a request timeout (408) moves on to the next attempt
                if(response.getStatus().intValue() != 408){
                    // Any other status, success or error, ends all attempts and reports the call
                    // as handled.
                    return true;
                }
                traceDebug(runtimeSession,("try "+ i +" failed "));
            }
        }
        return false;
    }

    /**
     * Fragments that quote the status and message in the info log line.
     */
    private static final String STRING_QUOTES_STATUS  = "', message = '";
    private static final String STRING_QUOTE  = "'";

    private Config buildConfig(IRuntimeSession runtimeSession)
    {
        if(config.get() == null)
        {
            // First time we get a request, so we need to get the configuration parameters
            traceDebug(runtimeSession, "Build the config variable to get some additional parameters.");
            // The whole setting string comes from one session parameter; an absent value or a
            // wrong segment count yields an unconfigured Config with empty values.
            config.set(new Config(runtimeSession.getParameter(ContextStoreOperation.CONTEXT_PARAM_KEY_CS_CONNECTOR_CONFIG)));
            String configuration = config.get().toString();
            String password = config.get().getPassword();
            if (password != null && !password.isEmpty()) {
                // Masks the password only in the traced copy, while the stored config keeps the
                // real value; with password "pw" the segment 'password=pw' becomes
                // 'password=*****'.
                configuration = configuration.replace("password=" + password, "password=*****");
            }
            traceDebug(runtimeSession, "Context Store PDC Configuration: " + configuration);
        }
        // Later calls, including the one from getService on every attempt, return the current
        // shared config, which by then may be the geo copy.
        return config.get();
    }

    private void fillResults(IRuntimeSession runtimeSession, Response response)
    {
        traceDebug(runtimeSession, "Build output variable that will be return to the workflow.");
        IVariable output = runtimeSession.getVariable(this.outVariable);
        // A missing output variable is logged and the response is dropped; a missing field is
        // likewise logged and skipped on its own while the other fields are still set.
        if(output == null)
        {
            Logger.error(runtimeSession,"Output variable was not defined.");
        }
        else
        {
            setValueInField(runtimeSession, output, this.outStatusField, response.getStatus(),   IVariableField.VarDataType.INT,    "Status");
            setValueInField(runtimeSession, output, this.outMessageField, response.getMessage(), IVariableField.VarDataType.STRING, "Message");
            setValueInField(runtimeSession, output, this.outDataField, response.getData(),       IVariableField.VarDataType.OBJECT, "Data");
        }
    }

    private void setValueInField(IRuntimeSession runtimeSession, IVariable output, String pField, Object value, IVariableField.VarDataType dataType, String userFriendlyName)
    {
        final IVariableField field = output.getComplexVariable().getField(pField);
        IVariableField.VarDataType dType = dataType;
        if(field == null)
        {
            Logger.error(runtimeSession,"Output field " + "\"" + userFriendlyName + "\"" + " was not defined.");
        }
        else
        {
            // Data requested as OBJECT is stored with type STRING when the value is a String; any
            // other value keeps OBJECT.
            if(IVariableField.VarDataType.OBJECT.equals(dataType) && value instanceof String)
            {
                dType = IVariableField.VarDataType.STRING;
            }
            field.setValue(value, dType);
        }
    }

    private void logVariables(IRuntimeSession runtimeSession)
    {
        // Traces the configured variable and field names, not their values, each quoted on its own
        // line.
        StringBuilder sb = new StringBuilder();
        sb.append("Context Store PDC Received the following variable names: \n");
        sb.append("inVariable=").append(PdcExecutable.QUOTE).append(this.inVariable).append(PdcExecutable.QUOTE_LF);
        sb.append("inIPField=").append(PdcExecutable.QUOTE).append(this.inIPField).append(PdcExecutable.QUOTE_LF);
        sb.append("inIdField=").append(PdcExecutable.QUOTE).append(this.inIdField).append(PdcExecutable.QUOTE_LF);
        sb.append("inRidField=").append(PdcExecutable.QUOTE).append(this.inRidField).append(PdcExecutable.QUOTE_LF);
        sb.append("inKeyField=").append(PdcExecutable.QUOTE).append(this.inKeyField).append(PdcExecutable.QUOTE_LF);
        sb.append("inJsonField=").append(PdcExecutable.QUOTE).append(this.inJsonField).append(PdcExecutable.QUOTE_LF);
        sb.append("inTouchpointField=").append(PdcExecutable.QUOTE).append(this.inTpField).append(PdcExecutable.QUOTE_LF);
        sb.append("inGroupIdField=").append(PdcExecutable.QUOTE).append(this.inGroupIdField).append(PdcExecutable.QUOTE_LF);
        sb.append("inOperation=").append(PdcExecutable.QUOTE).append(this.inOperation).append(PdcExecutable.QUOTE_LF);
        sb.append("outVariable=").append(PdcExecutable.QUOTE).append(this.outVariable).append(PdcExecutable.QUOTE_LF);
        sb.append("outDataField=").append(PdcExecutable.QUOTE).append(this.outDataField).append(PdcExecutable.QUOTE_LF);
        sb.append("outStatusField=").append(PdcExecutable.QUOTE).append(this.outStatusField).append(PdcExecutable.QUOTE_LF);
        sb.append("outMessageField=").append(PdcExecutable.QUOTE).append(this.outMessageField).append(PdcExecutable.QUOTE_LF);

        traceDebug(runtimeSession, sb.toString());
    }

    /**
     * Returns null when either the variable or its field is missing; callers treat that as an
     * absent input.
     */
    private String getComplexVariable(IRuntimeSession runtimeSession, String variable, String field){
        String value = null;
        final IVariable pdcVariable = runtimeSession.getVariable(variable);
        if(pdcVariable != null){
            final IVariableField pdcField = pdcVariable.getComplexVariable().getField(field);
            if(pdcField != null){
                value =  pdcField.getStringValue();
            }
        }

        return value;
    }

    public String getId(){
        return "com.jaltatia.cs.pdc";
    }

    protected ContextStoreOperation getService(IRuntimeSession runtimeSession){
        // Unrecognised operation text gives null here, which is passed to OperationFactory
        // unchanged.
        final OperationType operation = OperationType.byDescription(this.inOperation);
        final String ip = getComplexVariable(runtimeSession, this.inVariable, this.inIPField);
        final String id = getComplexVariable(runtimeSession, this.inVariable, this.inIdField);
        final String rid = getComplexVariable(runtimeSession, this.inVariable, this.inRidField);
        final String key = getComplexVariable(runtimeSession, this.inVariable, this.inKeyField);
        final String json = getComplexVariable(runtimeSession, this.inVariable, this.inJsonField);
        final String touchpoint = getComplexVariable(runtimeSession, this.inVariable, this.inTpField);
        final String groupId = getComplexVariable(runtimeSession, this.inVariable, this.inGroupIdField);
        // buildConfig supplies the shared settings, so a switch to geo mode takes effect on the
        // next attempt.
        return OperationFactory.buildService(operation, buildConfig(runtimeSession), ip, id, rid, key, json, touchpoint, groupId);
    }

    private void traceDebug(IRuntimeSession runtimeSession, String message){
        if(runtimeSession.isTraceEnabled()){
            // Output is written at trace level 1 and skipped entirely when the session has tracing
            // off.
            runtimeSession.getTraceOutput().writeln(1, message);
        }
    }

    public String getTraceMessage(){
        return "Get/Set values using Context Store service.";
    }
}
