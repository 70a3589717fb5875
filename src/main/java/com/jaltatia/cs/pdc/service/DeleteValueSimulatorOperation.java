/*
 * Simulates deleting a key from a context without any network call. validate() runs the same
 * config, id and key checks as the HTTP delete. treatResponse() answers 200 only when both the id
 * and the key it receives equal the ones this operation was built with, and 404 otherwise; neither
 * reply carries data.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.Pair;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DeleteValueSimulatorOperation extends AbstractSimulatorOperation
{
  public DeleteValueSimulatorOperation( Config aConfig, String aIp, String aId, String aRid, String aKey, String aTouchpoint )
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
    // StringUtils.equals is null-safe, so a null id matches only when getId() is null too. A
    // matching id with a different key still leads to 404.
    if( StringUtils.equals( id, getId() ) && StringUtils.equals( key, getKey() ) )
    {
      response = new Response( 200, MESSAGE_RETURN_SUCCESS, null );
    }
    else
    {
      response = new Response( 404, MESSAGE_RETURN_NOT_FOUND, null );
    }
    
    return response;
  }
}
