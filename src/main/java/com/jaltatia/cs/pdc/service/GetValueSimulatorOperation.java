/*
 * Simulates reading one key of one context. validate() applies the config, id and key checks.
 * treatResponse() answers with status 200 and the serialized text of a DataPojo wrapping a
 * one-entry map, but only when both the id and the key equal the stored ones. Any mismatch returns
 * 404 without data. An IOException while writing is logged and returned as 500 with its message.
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

public class GetValueSimulatorOperation extends AbstractSimulatorOperation
{
  public GetValueSimulatorOperation( Config aConfig, String aIp, String aId, String aRid, String aKey, String aTouchpoint )
  {
    super( aConfig, aIp, aId, aRid, aKey, null, aTouchpoint, null, false );
  }
  
  @Override
  public Pair<Boolean, List<String>> validate()
  {
    Pair<Boolean, List<String>> result = null;

    result = composeValidation( result, isValidConfig() );
    result = composeValidation( result, isValidId() );
    result = composeValidation( result, isValidKey() );
    
    return result;
  }

  @Override
  protected Response treatResponse( String id, String key, String sso )
  {
    Response response = null;
    // A matching id alone is not enough: with id "c1" stored, the arguments ("c1", "other") fall
    // through to 404.
    if( StringUtils.equals( id, getId() ) && StringUtils.equals( key, getKey() ) )
    {
      StringWriter s = new StringWriter();
      try
      {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put( "key", "value" );
        getMapper().writeValue( s, new DataPojo( map ) );
        response = new Response( 200, MESSAGE_RETURN_SUCCESS, s.toString() );
      }
      catch( IOException e )
      {
        Logger.error( null, "GetValueSimulatorOperation treatResponse(): Exception occurred. Exception: " + e );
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
