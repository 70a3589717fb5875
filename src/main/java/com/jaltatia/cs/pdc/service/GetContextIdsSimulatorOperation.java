/*
 * Simulates the group context listing. validate() mirrors the HTTP variant's config and id checks.
 * treatResponse() answers a matching id with status 200 and a fixed list of two context ids
 * serialized to a string, and a non-matching id with 404. A serialization error produces 500. The
 * key, JSON and group id given to the constructor play no part in the reply.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.Logger;
import com.jaltatia.cs.pdc.util.Pair;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GetContextIdsSimulatorOperation extends AbstractSimulatorOperation
{
  public GetContextIdsSimulatorOperation( Config aConfig, String aIp, String aId, String aRid, String aKey, String aJson, String aTouchpoint, String aGroupId )
  {
    super( aConfig, aIp, aId, aRid, aKey, aJson, aTouchpoint, aGroupId, false );
  }
  
  @Override
  public Pair<Boolean, List<String>> validate()
  {
    Pair<Boolean, List<String>> result = null;

    result = composeValidation( result, isValidConfig() );
    result = composeValidation( result, isValidId() );
    
    return result;
  }

  @Override
  protected Response treatResponse( String id, String key, String sso )
  {
    Response response = null;
    // Only id is compared, null-safely. The key and sso arguments are ignored.
    if( StringUtils.equals( id, getId() ) )
    {
      StringWriter s = new StringWriter();
      try
      {
        // The sample payload is a plain list of two strings, not a map with a "contexts" entry, so
        // its serialized text has no such member.
        List<String> contextIds = new ArrayList<String>();
        contextIds.add( "contextid1" );
        contextIds.add( "contextid2" );
        getMapper().writeValue( s, contextIds );
        response = new Response( 200, MESSAGE_RETURN_SUCCESS, s.toString() );
      }
      catch( IOException e )
      {
        Logger.error( null, "GetContextIdsSimulatorOperation treatResponse(): Exception occurred. Exception: " + e );
        response = new Response( 500, e.getMessage(), null );
      }
    }
    else
    {
      response = new Response( 404, MESSAGE_RETURN_NOT_FOUND, null );
    }
    
    return response;
  }
}
