/*
 * Stands in for the alias-based audit lookup. Validation matches the HTTP variant (config plus
 * alias id), but treatResponse() builds a canned reply instead of calling a server. A matching id
 * yields status 200 with a one-entry map serialized to JSON text. A mismatch yields 404, and a
 * serialization failure yields 500 carrying the exception message.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.Logger;
import com.jaltatia.cs.pdc.util.Pair;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class GetAuditDataByAliasIdSimulatorOperation extends AbstractSimulatorOperation
{
  public GetAuditDataByAliasIdSimulatorOperation( Config aConfig, String aIp, String aId, String aRid, String aTouchpoint )
  {
    super( aConfig, aIp, aId, aRid, null, null, aTouchpoint, null, true );
  }
  
  @Override
  public Pair<Boolean, List<String>> validate()
  {
    Pair<Boolean, List<String>> result = null;

    result = composeValidation( result, isValidConfig() );
    result = composeValidation( result, isValidAliasId() );
    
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
        // This is a fixed sample payload; it is identical for every matching call and does not
        // depend on the id.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put( "key", "value" );
        getMapper().writeValue( s, map );
        response = new Response( 200, MESSAGE_RETURN_SUCCESS, s.toString() );
      }
      catch( IOException e )
      {
        // The IOException is logged and turned into a 500 Response rather than rethrown, so it
        // does not propagate to the caller.
        Logger.error( null, "GetAuditDataByAliasIdSimulatorOperation treatResponse(): Exception occurred. Exception: " + e );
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
