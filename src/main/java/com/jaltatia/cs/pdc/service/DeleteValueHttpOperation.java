/*
 * Builds an HTTP DELETE request that removes one key from one context, after checking that the
 * config, the context id and the key are valid. The request path is the resolved address followed
 * by /contexts/<id>/keys/<key>.
 */
package com.jaltatia.cs.pdc.service;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.Pair;

import java.util.List;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpRequestBase;

public class DeleteValueHttpOperation extends AbstractHttpOperation
{
  public DeleteValueHttpOperation( Config aConfig, String aIp, String aId, String aRid, String aKey, String aTouchpoint )
  {
    super( aConfig, aIp, aId, aRid, aKey, null, aTouchpoint, null, false );
  }
  
  @Override
  public HttpRequestBase prepareHttpUriRequest()
  {
    // The id and key are concatenated into the path as given, so id "c1" with key "k1" gives a
    // path ending in /contexts/c1/keys/k1.
    return new HttpDelete( applyValidVariableIP(getIp() ) + "/contexts/" + getId() + "/keys/" + getKey() );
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
}
