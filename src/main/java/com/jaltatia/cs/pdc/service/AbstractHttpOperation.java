/*
 * Sends a context-store request over HTTP and turns the outcome into a Response. execute validates
 * first, and only when validation passes does prepareResponse run. prepareResponse asks the
 * subclass for a bare request, rebuilds its query with addParams, submits it to an executor from
 * ExecutorPool as a PdcCallableTask, and waits up to the configured timeout. A result then passes
 * through the treatResponse hook. Validation errors give 500 with the messages joined by CRLF, a
 * timeout gives 408, and other failures or a null result give 500.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.service.connectionpooling.ExecutorPool;
import com.jaltatia.cs.pdc.service.connectionpooling.PdcCallableTask;
import com.jaltatia.cs.pdc.util.Logger;
import com.jaltatia.cs.pdc.util.Pair;
import com.jaltatia.cs.pdc.util.ResponseMessage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIBuilder;

public abstract class AbstractHttpOperation extends AbstractOperation {

    /**
     * aliasRequest is unboxed when passed to the superclass, so it must not be null.
     */
    public AbstractHttpOperation(final Config config, String ip, String id, String rid, String key, String json, String touchpoint, String groupId, Boolean aliasRequest) {
        super(config, ip, id, rid, key, json, touchpoint, groupId, aliasRequest);
    }

    /**
     * Subclasses supply only the method and URL here, because addParams discards any query the
     * request already has.
     */
    abstract HttpRequestBase prepareHttpUriRequest() throws UnsupportedEncodingException;

    protected void addParams(HttpUriRequest httpRequest) throws URISyntaxException {
        URI uri = httpRequest.getURI();
        URIBuilder uriBuilder = new URIBuilder(uri);
        // Clearing the existing query first means the final query holds only what is added below.
        uriBuilder.removeQuery();
        if (StringUtils.isNotBlank(getRid())) {
            uriBuilder.addParameter("rid", getRid());
        }
        if(isAliasRequest()){
            // The id is a comma-separated list, and the split trims spaces around each comma, so
            // "a, b ,c" yields alias=a&alias=b&alias=c.
            List<String> aliasIds = Arrays.asList(getId().split("\\s*,\\s*"));
            for(String aliasId : aliasIds){
                uriBuilder.addParameter("alias", aliasId);
            }
        }

        if (StringUtils.isNotBlank(getTouchpoint())) {
            uriBuilder.addParameter("touchpoint", getTouchpoint());
        }

        if (StringUtils.isNotBlank(getGroupId())) {
            uriBuilder.addParameter("group", getGroupId());
        }

        // shortid=true is added only for POST, and only when the configuration enables short-id
        // generation.
        if (shouldTheShortIdParameterBeAddedToTheRequest(httpRequest) && getConfig().isShortIdGeneration()) {
            uriBuilder.addParameter("shortid", "true");
        }

        // lease is added for POST and PUT, but only when the configured lease time is non-empty
        // and not "0".
        if(shouldTheLeaseParameterBeAddedToTheRequest(httpRequest)){
            uriBuilder.addParameter("lease", getConfig().getLeaseTime());
        }

        ((HttpRequestBase) httpRequest).setURI(uriBuilder.build());
    }

    @Override
    public Response execute() {
        Response response = null;
        Pair<Boolean, List<String>> validate = validate();
        if(validate.getP1()){
            response = prepareResponse();
        }else {
            response = new Response(500, "Validation Error", StringUtils.join(validate.getP2(), "\r\n"));
        }
        return response;
    }

    private Response prepareResponse() {
        Response response = null;
        HttpRequestBase httpUriRequest = null;
        Future<Response> futureResponse = null;
        try {
            httpUriRequest = prepareHttpUriRequest();
            addParams(httpUriRequest);
            PdcCallableTask pdcCallableTask = new PdcCallableTask(httpUriRequest);
            ExecutorService executorService = ExecutorPool.getService(getConfig());
            futureResponse = executorService.submit(pdcCallableTask);
            // The timeout setting is parsed as a number of milliseconds on every call.
            response = futureResponse.get(Long.parseLong(getConfig().getTimeout()), TimeUnit.MILLISECONDS);
            // A failed send gives null, which is answered with 500 below.
            if (response != null) {
                return treatResponse(response);
            }
        } catch (TimeoutException e) {
            Logger.error(null, "AbstractHttpOperation execute(): Exception occurred. Exception: " + e);
            // Cancel with interruption, so the pooled task is not left running for a reply that
            // will no longer be used.
            futureResponse.cancel(true);
            return new Response(408, ResponseMessage.REQUEST_TIMEOUT, "NULL");
        } catch (URISyntaxException | IOException e) {
            Logger.error(null, "AbstractHttpOperation execute(): Exception occurred. Exception: " + e);
        } catch (ExecutionException | InterruptedException e) {
            Logger.error(null, "AbstractHttpOperation execute(): Exception occurred. Exception: " + e);
            if (futureResponse != null) {
                futureResponse.cancel(true);
            }
        }
        return new Response(500, ResponseMessage.INTERNAL_SERVER_ERROR, "NULL");
    }

    private boolean shouldTheLeaseParameterBeAddedToTheRequest(HttpUriRequest httpRequest) {
        return (httpRequest.getMethod().equals("POST") || httpRequest.getMethod().equals("PUT")) && StringUtils.isNotEmpty(getConfig().getLeaseTime()) && !getConfig().getLeaseTime().equals("0");
    }

    private boolean shouldTheShortIdParameterBeAddedToTheRequest(HttpUriRequest httpRequest){
        return httpRequest.getMethod().equals("POST");
    }
}
