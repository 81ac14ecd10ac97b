/*
 * Response listener passed to retryLastRequest. Both callbacks are empty, so the outcome of the
 * retried request triggers no action here.
 */
package garteto.breeding2;

import org.json.JSONObject;

import garteto.server.ServerApi;

class ServerErrorRetryCallback
  implements ServerApi.ResponseListener
{
  final ServerErrorDialog owner;
  
  ServerErrorRetryCallback(ServerErrorDialog owner)
  {
    this.owner = owner;
  }
  
  public void onSuccess(JSONObject response) {}
  
  public void onError(String response, Exception e) {}
}
