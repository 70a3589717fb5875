/*
 * Reads the value of one key within one context with an HTTP GET to the resolved address plus
 * /contexts/<id>/keys/<key>, after config, id and key checks. On 200, the body text is returned as
 * the value without parsing. Other statuses pass through as received.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.Pair;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class GetValueHttpOperation extends AbstractHttpOperation
{
  public GetValueHttpOperation( Config aConfig, String aIp, String aId, String aRid, String aKey, String aTouchpoint )
  {
    super( aConfig, aIp, aId, aRid, aKey, null, aTouchpoint, null, false );
  }
  
  @Override
  public HttpRequestBase prepareHttpUriRequest()
  {
    // For id "c1" and key "k1" the request goes to /contexts/c1/keys/k1. This is the same path the
    // delete operation builds, but sent as GET instead of DELETE.
    return new HttpGet( applyValidVariableIP(getIp() ) + "/contexts/" + getId() + "/keys/" + getKey() );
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
  Response treatResponse( Response aResponse ) throws IOException
  {
    if( aResponse.getStatus() == 200 )
    {
      String value = (String) aResponse.getData();
      return new Response( aResponse.getStatus(), aResponse.getMessage(), value );
    }
    else
    {
      return aResponse;
    }
  }

}
