package garteto.breeding2;

import org.json.JSONObject;

import garteto.server.ServerApi;

/**
 * Callback for the retried request. Both success and error are ignored here.
 */
class ServerErrorRetryCallback
  implements ServerApi.ResponseListener
{
  final ServerErrorDialog owner;
  
  ServerErrorRetryCallback(ServerErrorDialog paramServerErrorDialog)
  {
    this.owner = paramServerErrorDialog;
  }
  
  public void onSuccess(JSONObject paramJSONObject) {}
  
  public void onError(String paramString, Exception paramException) {}
}
