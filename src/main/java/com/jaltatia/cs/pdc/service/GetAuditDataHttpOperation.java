/*
 * Fetches the audit entries of one context with an HTTP GET to the resolved address plus
 * /contexts/audit/<id>, after checking the config and the context id. On status 200,
 * treatResponse() parses the JSON text body and returns only the list stored under "audit",
 * keeping the original status and message. Any other status is returned as received, without its
 * body being read.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.Pair;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class GetAuditDataHttpOperation extends AbstractHttpOperation
{
  private static final String AUDIT_DATA = "audit";

  public GetAuditDataHttpOperation( Config aConfig, String aIp, String aId, String aRid, String aTouchpoint )
  {
    super( aConfig, aIp, aId, aRid, null, null, aTouchpoint, null, false );
  }
  
  @Override
  public HttpRequestBase prepareHttpUriRequest()
  {
    return new HttpGet( applyValidVariableIP(getIp() ) + "/contexts/audit/" + getId() );
  }
  
  @Override
  public Pair<Boolean, List<String>> validate()
  {
    Pair<Boolean, List<String>> result = null;

    result = composeValidation( result, isValidConfig() );
    result = composeValidation( result, isValidId() );

    return result;
  }
  
  @SuppressWarnings( { "unchecked" } )
  @Override
  Response treatResponse( Response aResponse ) throws IOException
  {
    if( aResponse.getStatus() == 200 )
    {
      // The unchecked cast is erased at runtime, so it expects a top-level JSON object whose
      // values are lists of objects. A body of {"audit":[]} gives an empty list; a body of {}
      // gives null data.
      Map<String, List<Map<String, Object>>> node = (Map<String, List<Map<String, Object>>>) getMapper().readValue( (String) aResponse.getData(), Map.class );
      List<Map<String, Object>> listOfAuditEntries = null;
      if( node.containsKey( AUDIT_DATA ) )
      {
        listOfAuditEntries = node.get( AUDIT_DATA );
      }

      return new Response( aResponse.getStatus(), aResponse.getMessage(), listOfAuditEntries );
    }
    else
    {
      return aResponse;
    }
  }

}
