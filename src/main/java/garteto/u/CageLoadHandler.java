/*
 * Handles the server's cage JSON by running loadCageResources synchronously inside onSuccess, then
 * reporting to the caller's ResponseListener. The listener gets onSuccess(null) only after every
 * listed file is cached. A JSONException passes the response text, or null when there is no
 * response, to onError. Any other exception passes null text.
 */
package garteto.u;

import com.socialin.android.Logger;

import garteto.server.ServerApi.JsonResponseHandler;
import garteto.server.ServerApi.ResponseListener;
import garteto.data.Cage;

import org.json.JSONException;
import org.json.JSONObject;

class CageLoadHandler extends JsonResponseHandler {

    private final Cage cage;
    private final ResourceLoader.ProgressListener listener;
    private final ResponseListener callback;

    CageLoadHandler(Cage cage, ResourceLoader.ProgressListener listener, ResponseListener callback) {
        this.cage = cage;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        Logger.log("loadCageResourcesAsync new thread2");
        try {
            ResourceLoader.loadCageResources(response, this.cage, this.listener);
            // If this callback itself throws, the catch below also calls onError for the same
            // response.
            this.callback.onSuccess(null);
        } catch (JSONException error) {
            error.printStackTrace();
            String str = null;
            if (response != null) {
                str = response.toString();
            }
            this.callback.onError(str, error);
        } catch (Exception error) {
            error.printStackTrace();
            this.callback.onError(null, error);
        }
    }
}
