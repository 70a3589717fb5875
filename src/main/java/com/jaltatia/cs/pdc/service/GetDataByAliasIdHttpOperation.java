/*
 * Reads a context's full data by alias with an HTTP GET to the resolved address plus /contexts/,
 * with no id in the path. It is validated by the config and alias-id checks and built with true as
 * the last base-class argument. For status 200 the JSON body is bound to DataPojo and only its
 * data part is returned; other statuses come back as received.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.pojo.DataPojo;
import com.jaltatia.cs.pdc.util.Pair;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class GetDataByAliasIdHttpOperation extends AbstractHttpOperation
{
  public GetDataByAliasIdHttpOperation( Config aConfig, String aIp, String aId, String aRid, String aTouchpoint )
  {
    super( aConfig, aIp, aId, aRid, null, null, aTouchpoint, null, true );
  }
  
  @Override
  public HttpRequestBase prepareHttpUriRequest()
  {
    return new HttpGet( applyValidVariableIP(getIp() ) + "/contexts/" );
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
  Response treatResponse( Response aResponse ) throws IOException
  {
    if( aResponse.getStatus() == 200 )
    {
      // If the body cannot be read as DataPojo, readValue throws IOException, and that exception
      // leaves this method.
      DataPojo pojo = getMapper().readValue( (String) aResponse.getData(), DataPojo.class );
      return new Response( aResponse.getStatus(), aResponse.getMessage(), pojo.getData() );
    }
    else
    {
      return aResponse;
    }
  }

}
