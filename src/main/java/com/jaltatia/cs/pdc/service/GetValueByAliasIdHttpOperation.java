/*
 * Reads one key's value by alias with an HTTP GET to the resolved address plus
 * /contexts/keys/<key>; no context id appears in the path. validate() checks the config, the alias
 * id and the key, in that order. A 200 reply keeps its body as a plain String value, and other
 * statuses are passed back as received.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.Pair;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * The class is package-private, so it can only be created within com.jaltatia.cs.pdc.service.
 */
class GetValueByAliasIdHttpOperation extends AbstractHttpOperation
{

  public GetValueByAliasIdHttpOperation( Config aConfig, String aIp, String aId, String aRid, String aKey, String aTouchpoint )
  {
    super( aConfig, aIp, aId, aRid, aKey, null, aTouchpoint, null, true );
  }
  
  @Override
  public HttpRequestBase prepareHttpUriRequest()
  {
    return new HttpGet( applyValidVariableIP(getIp() ) + "/contexts/keys/" + getKey() );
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
  Response treatResponse( Response aResponse ) throws IOException
  {
    if( aResponse.getStatus() == 200 )
    {
      // No JSON parsing happens here: the raw body text becomes the value unchanged, and the cast
      // requires the data to be a String.
      String value = (String) aResponse.getData();
      return new Response( aResponse.getStatus(), aResponse.getMessage(), value );
    }
    else
    {
      return aResponse;
    }
  }

}
