/*
 * Runs an operation against a local simulator instead of the HTTP service. execute validates
 * first, then sendCommand opens a socket to localhost on port 6601, sends "bye", and collects the
 * reply lines. The lines are read by position as id, key, sso, user and password. The user and
 * password must equal the configured ones before the subclass's treatResponse judges the id, key
 * and sso. A validation failure gives 500 without contacting the simulator, and bad credentials
 * give 401.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.Pair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.SocketFactory;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractSimulatorOperation extends AbstractOperation {
    public static final String DEFAULT_MACHINE = "localhost";

    public static final int DEFAULT_PORT = 6601;

    public static final int THREE = 3;

    public static final int FOUR = 4;

    public static final String BYE = "bye";

    public static final String MESSAGE_RETURN_SUCCESS = "Success";

    public static final String MESSAGE_RETURN_NOT_FOUND = "Not Found";

    public static final String MESSAGE_RETURN_NOT_VALID = "Validation Error";

    public static final String MESSAGE_RETURN_UNAUTHORIZED = "Authentication Error";

    public static final String MESSAGE_RETURN_CONTEXT_ALREADY_EXISTS="Context Id already exists";

    /**
     * aliasRequest is unboxed on its way to the superclass, so it must not be null.
     */
    public AbstractSimulatorOperation(Config config, String ip, String id, String rid, String key, String json, String touchpoint, String groupId, Boolean aliasRequest) {
        super(config, ip, id, rid, key, json, touchpoint, groupId, aliasRequest);
    }

    /**
     * Receives the simulator's first three reply lines; lines that are absent arrive as empty
     * strings, never null.
     */
    abstract Response treatResponse(String id, String key, String sso);

    @Override
    public Response execute() {
        Response response = null;
        String id = null;
        String key = null;
        String sso = null;
        Pair<Boolean, List<String>> validate = validate();
        if(validate.getP1()){
            List<String> result = sendCommand();
            // Missing or null lines become empty strings. A reply of just "x" therefore gives id
            // "x" with an empty user, which fails the credential check, since validation has
            // already required a non-empty configured user.
            id = result.size() > 0 ? StringUtils.defaultString(result.get(0)) : StringUtils.EMPTY;
            key = result.size() > 1 ? StringUtils.defaultString(result.get(1)) : StringUtils.EMPTY;
            sso = result.size() > 2 ? StringUtils.defaultString(result.get(2)) : StringUtils.EMPTY;
            String user = result.size() > 3 ? StringUtils.defaultString(result.get(3)) : StringUtils.EMPTY;
            String password = result.size() > 4 ? StringUtils.defaultString(result.get(4)) : StringUtils.EMPTY;
            response = respondBasedOnVerifiedCredentials(user, password, id, key, sso);

        }else {
            response = new Response(500, MESSAGE_RETURN_NOT_VALID, StringUtils.join(validate.getP2(), "\r\n"));
        }

        return response;
    }

    private Response respondBasedOnVerifiedCredentials(String user, String password, String id, String key, String sso) {
        Response response;
        if (verifyCredential(user, password)) {
            response = treatResponse(id, key, sso);
        } else {
            response = new Response(401, MESSAGE_RETURN_UNAUTHORIZED, null);
        }
        return response;
    }

    private boolean verifyCredential(String user, String password) {
        Config config = getConfig();
        // A null configuration counts as a credential mismatch and yields 401.
        if(config == null){
            return false;
        }
        return StringUtils.equals(config.getUser(), user)
                && StringUtils.equals(config.getPassword(), password);
    }

    private List<String> sendCommand() {
        List<String> result = new ArrayList<String>();
        try {
            // The host and port are fixed on this path, so neither the ip nor the configured URLs
            // are used.
            Socket client = SocketFactory.getDefault().createSocket(DEFAULT_MACHINE, DEFAULT_PORT);
            try (PrintWriter out = new PrintWriter(client.getOutputStream(), true);
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"))) {

                // The only thing sent is "bye"; the operation's id, key and json are not
                // transmitted.
                out.println(BYE);
                // Collect the simulator's answer lines until it sends "bye" or closes the stream
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    if (inputLine.equals(BYE))
                        break;
                    result.add(inputLine);
                }
            }
        } catch (IOException e) {
            // Connection and read failures escape execute as an unchecked exception rather than as
            // a Response.
            throw new IllegalStateException("Exception occurred while making request to Simulator Server.", e);
        }
        return result;
    }
}
