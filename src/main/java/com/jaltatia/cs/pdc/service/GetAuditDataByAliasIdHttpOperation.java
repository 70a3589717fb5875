/*
 * Fetches audit entries by alias rather than by context id. The GET goes to the resolved address
 * plus /contexts/audit/ with no id in the path, and it is validated with isValidAliasId(). It also
 * passes true as the last base-class argument, where the id-based audit call passes false. On a
 * 200 reply, treatResponse() unwraps the JSON body into its list of audit entries; other statuses
 * pass through untouched.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.Pair;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class GetAuditDataByAliasIdHttpOperation extends AbstractHttpOperation
{
  private static final String AUDIT_DATA = "audit";

  public GetAuditDataByAliasIdHttpOperation( Config aConfig, String aIp, String aId, String aRid, String aTouchpoint )
  {
    super( aConfig, aIp, aId, aRid, null, null, aTouchpoint, null, true );
  }
  
  @Override
  public HttpRequestBase prepareHttpUriRequest()
  {
    return new HttpGet( applyValidVariableIP(getIp() ) + "/contexts/audit/" );
  }
  
  @Override
  public Pair<Boolean, List<String>> validate()
  {
    Pair<Boolean, List<String>> result = null;

    result = composeValidation( result, isValidConfig() );
    result = composeValidation( result, isValidAliasId() );

    return result;
  }
  
  @SuppressWarnings( { "unchecked" } )
  @Override
  Response treatResponse( Response aResponse ) throws IOException
  {
    if( aResponse.getStatus() == 200 )
    {
      // The raw body is JSON text, so a body such as {"audit":[{"user":"u1"}]} becomes a
      // one-element list of maps. A body that is not valid JSON makes readValue throw IOException,
      // which propagates out of this method.
      Map<String, List<Map<String, Object>>> node = (Map<String, List<Map<String, Object>>>) getMapper().readValue( (String) aResponse.getData(), Map.class );
      List<Map<String, Object>> listOfAuditEntries = null;
      // If the body has no "audit" member, the returned Response carries null data but keeps
      // status 200.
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
