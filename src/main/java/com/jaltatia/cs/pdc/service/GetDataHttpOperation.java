/*
 * Reads all data of one context with an HTTP GET to the resolved address plus /contexts/<id>,
 * after checking the config and the id. For a 200 reply, the body is parsed into DataPojo. The
 * returned Response keeps the status and message but carries pojo.getData() in place of the raw
 * text. Any other status comes back unchanged.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.pojo.DataPojo;
import com.jaltatia.cs.pdc.util.Pair;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class GetDataHttpOperation extends AbstractHttpOperation
{
  public GetDataHttpOperation( Config aConfig, String aIp, String aId, String aRid, String aTouchpoint )
  {
    super( aConfig, aIp, aId, aRid, null, null, aTouchpoint, null, false );
  }
  
  @Override
  public HttpRequestBase prepareHttpUriRequest()
  {
    return new HttpGet( applyValidVariableIP(getIp() ) + "/contexts/" + getId() );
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
  Response treatResponse( Response aResponse ) throws IOException
  {
    if( aResponse.getStatus() == 200 )
    {
      // The cast requires the raw data to be a String at this point; the JSON text is then bound
      // to DataPojo, and an unreadable body raises IOException.
      DataPojo pojo = getMapper().readValue( (String) aResponse.getData(), DataPojo.class );
      return new Response( aResponse.getStatus(), aResponse.getMessage(), pojo.getData() );
    }
    else
    {
      return aResponse;
    }
  }

}
