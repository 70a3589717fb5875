/*
 * Lists the contexts belonging to a group with an HTTP GET to the resolved address plus
 * /contexts/groups/<id>. The path uses getId(); aGroupId is only handed to the base-class
 * constructor here. Checks cover the config and the id only. A 200 reply's JSON body is reduced to
 * the list under "contexts"; other replies pass through unchanged.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.Pair;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class GetContextIdsHttpOperation extends AbstractHttpOperation
{
  private static final String CONTEXTS = "contexts";

  /**
   * The key, JSON and group id are accepted and passed to the base class, but this class's request
   * and checks do not read them.
   */
  public GetContextIdsHttpOperation( Config aConfig, String aIp, String aId, String aRid, String aKey, String aJson, String aTouchpoint, String aGroupId )
  {
    super( aConfig, aIp, aId, aRid, aKey, aJson, aTouchpoint, aGroupId, false );
  }
  
  @SuppressWarnings( { "unchecked" } )
  @Override
  Response treatResponse( Response aResponse ) throws IOException
  {
    if( aResponse.getStatus() == 200 )
    {
      // A body like {"contexts":[{"id":"c1"},{"id":"c2"}]} gives a list of two maps as data. A
      // body without a "contexts" member gives null data under status 200.
      Map<String, List<Map<String, Object>>> node = (Map<String, List<Map<String, Object>>>) getMapper().readValue( (String) aResponse.getData(), Map.class );
      List<Map<String, Object>> listOfContextData = null;
      if( node.containsKey( CONTEXTS ) )
      {
        listOfContextData = node.get( CONTEXTS );
      }
      
      return new Response( aResponse.getStatus(), aResponse.getMessage(), listOfContextData );
    }
    else
    {
      return aResponse;
    }
  }

  @Override
  HttpRequestBase prepareHttpUriRequest() throws UnsupportedEncodingException
  {
    return new HttpGet( applyValidVariableIP(getIp() ) + "/contexts/groups/" + getId() );
  }

  @Override
  Pair<Boolean, List<String>> validate()
  {
    Pair<Boolean, List<String>> result = null;

    result = composeValidation( result, isValidConfig() );
    result = composeValidation( result, isValidId() );
    
    return result;
  }
}
