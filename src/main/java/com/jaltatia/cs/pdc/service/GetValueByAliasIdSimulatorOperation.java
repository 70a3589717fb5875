/*
 * Simulates the alias-based value read. It runs the same three checks as the HTTP variant. In
 * treatResponse(), it requires both the received id and the received key to equal the stored ones.
 * On a match, it serializes a DataPojo wrapping a one-entry map and returns that text with status
 * 200. A mismatch on either gives 404, and a serialization IOException gives 500.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.pojo.DataPojo;
import com.jaltatia.cs.pdc.util.Logger;
import com.jaltatia.cs.pdc.util.Pair;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * The class is package-private, so it can only be created within com.jaltatia.cs.pdc.service.
 */
class GetValueByAliasIdSimulatorOperation extends AbstractSimulatorOperation
{
  public GetValueByAliasIdSimulatorOperation( Config aConfig, String aIp, String aId, String aRid, String aKey, String aTouchpoint )
  {
    super( aConfig, aIp, aId, aRid, aKey, null, aTouchpoint, null, true );
  }
  
  @Override
  public Pair<Boolean, List<String>> validate()
  {
    Pair<Boolean, List<String>> result = null;

    result = composeValidation( result, isValidConfig() );
    result = composeValidation( result, isValidAliasId() );
    result = composeValidation( result, isValidKey() );
    
    return result;
  }

  @Override
  protected Response treatResponse( String id, String key, String sso )
  {
    Response response = null;
    // Both comparisons are null-safe. An id "a1" with key "k" matches only an operation built with
    // "a1" and "k"; "a1" with "k2" gives 404.
    if( StringUtils.equals( id, getId() ) && StringUtils.equals( key, getKey() ) )
    {
      StringWriter s = new StringWriter();
      try
      {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put( "key", "value" );
        // The map is wrapped in DataPojo before writing, so the text is the serialized DataPojo
        // rather than the bare map.
        getMapper().writeValue( s, new DataPojo( map ) );
        response = new Response( 200, MESSAGE_RETURN_SUCCESS, s.toString() );
      }
      catch( IOException e )
      {
        Logger.error( null, "GetValueByAliasIdSimulatorOperation treatResponse(): Exception occurred. Exception: " + e );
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
