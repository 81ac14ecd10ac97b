/*
 * Startup screen that shows a loader image and a status label while a per-frame state machine in
 * render logs the player in, downloads map data and loads cage resources, then calls the
 * listener's onComplete. Each step starts one asynchronous server or loader request and sets a
 * flag so the request is not repeated. The callback classes in this package write their results
 * back into this screen's package-visible fields, and later frames read them. show must run before
 * render, and setListener must be called before cageLoaded can become true.
 */
package garteto.gamescreen;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.facebook.android.R;
import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.breeding2.Dialog2;
import garteto.grid.Button2;
import garteto.u.ResourceLoader;
import garteto.game.AssetRegistry;
import garteto.game.CageDataStore;
import garteto.game.GameState;
import garteto.game.PreferencesManager;
import garteto.game.SoundManager;
import garteto.server.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingScreen implements Screen
{
    private Stage stage;
    private Callback listener;
    /**
     * Skips the request logic on the first frame after show, so the stage draws once before any
     * request starts.
     */
    private boolean firstFrame;
    private Texture loaderTexture;
    private TextureRegion loaderRegion;
    /**
     * True until show runs; while it is true, render only draws.
     */
    public boolean suspended;
    /**
     * Set when no GameState exists yet; it selects the login branch of render.
     */
    public boolean waitingForLogin;
    private boolean shown;
    /**
     * True from the game-state request until ResourcesLoadCallback succeeds; it blocks both
     * request branches.
     */
    boolean requesting;
    /**
     * Set once the cage resource load starts, so that load starts only once.
     */
    private boolean loadingResources;
    /**
     * Set by CageLoadCallback; render then calls onComplete on every frame while it stays true.
     */
    boolean cageLoaded;
    /**
     * Set by finishRetry and passed on to requestGameState.
     */
    private boolean retryPending;
    /**
     * Ensures requestLogin is sent at most once.
     */
    public boolean needsUserId;
    /**
     * Set once the user is known, by LoginCallback, applyLogin or finishRetry; it allows the
     * game-state request.
     */
    public boolean userReady;
    public boolean hasCage;
    public boolean cageDownloaded;
    /**
     * Guard that makes loadData be sent only once.
     */
    public boolean cageRequested;
    /**
     * Set after logout is sent, so the logout branch does not run again.
     */
    public boolean loginRequested;
    public String cageUrl;
    public String cageKey;
    /**
     * Saved session token. An empty string means there is none; a non-empty token is logged out
     * before game state is requested.
     */
    public String sessionToken;
    /**
     * Restore prompt stored by RestoreGamePrompt; applyLogin and finishRetry dismiss it.
     */
    Dialog2 dialog;
    /**
     * Null until a user id is known; null together with needsUserId triggers requestLogin.
     */
    private String userId;
    boolean disposed;
    Label label;
    private Texture likeTexture;
    private Texture likePressedTexture;
    private Button2 likeButton;
    private ResourceLoader.ProgressListener resourceCallback;
    private ServerApi.ResponseListener loginCallback;
    private ServerApi.ResponseListener cageCallback;
    private ServerApi.ResponseListener userCallback;
    
    public LoadingScreen() {
        this.firstFrame = true;
        this.suspended = true;
        this.waitingForLogin = false;
        this.shown = false;
        this.loadingResources = false;
        this.cageLoaded = false;
        this.retryPending = false;
        this.needsUserId = true;
        this.userReady = false;
        // Every start downloads the player's map items (loadData) before loading resources.
        this.hasCage = true;
        this.cageDownloaded = false;
        this.cageRequested = false;
        this.loginRequested = false;
        this.cageUrl = PreferencesManager.getInstance().getSyncItems();
        this.cageKey = PreferencesManager.getInstance().getSyncBirds();
        this.sessionToken = PreferencesManager.getInstance().getSyncCageData();
        this.dialog = null;
        this.userId = PreferencesManager.getInstance().getBirdlandUserId();
        this.disposed = false;
        this.resourceCallback = new ResourceTextCallback(this);
        // The field names do not match the classes: loginCallback receives the game-state reply
        // and userCallback receives the login reply. Each listener is created once here and
        // reused.
        this.loginCallback = new ResourcesLoadCallback(this);
        this.cageCallback = new CageLoadCallback(this);
        this.userCallback = new LoginCallback(this);
    }
    
    /**
     * Applies the account the player chose in the restore prompt. It stores the returned user ids
     * and login flags, then marks the user ready and dismisses the dialog.
     */
    void applyLogin(final JSONObject jsonObject) {
        String string;
        String optString;
        try {
            PreferencesManager.getInstance().setTutorialPassed(true);
            GameState.loginPending = false;
            // A missing user_id throws here and skips the remaining preference writes, but the
            // flags after the catch are still set.
            string = jsonObject.getString("user_id");
            // optString yields an empty string when that key is absent, unlike getString above.
            optString = jsonObject.optString("socialin_id");
            PreferencesManager.getInstance().setUserId(optString);
            PreferencesManager.getInstance().setBirdlandUserId(string);
            this.userId = string;
            PreferencesManager.getInstance().setHasName(true);
            PreferencesManager.getInstance().setJustConnected(true);
            MonsterGame.getInstance().setBusy(false);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        // With hasCage true, render downloads map data for the restored user.
        this.hasCage = true;
        this.userReady = true;
        // dialog must have been set by RestoreGamePrompt before this runs.
        this.dialog.dismiss();
    }
    
    @Override
    public void dispose() {
        // Requires show to have run, because the textures and the stage are created there.
        this.disposed = true;
        this.loaderTexture.dispose();
        this.likeTexture.dispose();
        this.likePressedTexture.dispose();
        this.stage.dispose();
    }
    
    /**
     * Called for New Game or a cancelled prompt: the user is marked ready and the game-state
     * request is sent with retryPending true.
     */
    final void finishRetry() {
        this.userReady = true;
        this.retryPending = true;
        this.dialog.dismiss();
    }
    
    @Override
    public void hide() {
    }
    
    /**
     * An empty token means there is no session to log out; the token comes from preferences and
     * LogoutCallback empties it.
     */
    private boolean isSessionMissing() {
        return this.sessionToken.equals("");
    }
    
    @Override
    public void pause() {
    }
    
    /**
     * Example with no saved user and no session: the first frame only draws. If GameState is
     * absent, waitingForLogin is set and requestLogin follows. Once LoginCallback sets userReady,
     * requestGameState is sent. When it succeeds, requesting clears and loadData is sent; after
     * LoadDataCallback the resource load starts, and CageLoadCallback then sets cageLoaded.
     */
    @Override
    public void render(final float n) {
        this.stage.act(n);
        this.stage.draw();
        // Once cageLoaded is set, onComplete is called on every drawn frame, before any other
        // branch is considered.
        if (this.cageLoaded) {
            this.listener.onComplete();
        }
        else if (this.firstFrame) {
            this.firstFrame = false;
        }
        else if (MonsterGame.getInstance().isReady() && !this.suspended && this.waitingForLogin && !this.requesting) {
            // First asks for a user id if none is stored; clearing needsUserId stops repeat
            // requests while the reply is pending.
            if (this.userId == null && this.needsUserId) {
                GameState.requestLogin(this.userCallback);
                this.needsUserId = false;
            }
            else if (this.isSessionMissing() || this.loginRequested) {
                // Waits until a user is known and the token is empty before requesting game state.
                if ((this.userReady || this.userId != null) && this.isSessionMissing()) {
                    GameState.requestGameState("-1", this.retryPending, this.loginCallback);
                    // The data branch stays blocked until ResourcesLoadCallback clears requesting.
                    this.waitingForLogin = false;
                    this.requesting = true;
                }
            }
            else {
                // A saved session exists: it is logged out first under the stored user id, and
                // LogoutCallback empties sessionToken so the branch above can take over.
                ServerApi.userId = this.userId;
                ServerApi.sessionId = this.userId;
                ServerApi.sessionKey = null;
                ServerApi.logout(this.sessionToken, new LogoutCallback(this));
                // Set before the reply arrives, so later frames wait in the branch above instead
                // of sending another logout.
                this.loginRequested = true;
            }
        }
        else if (MonsterGame.getInstance().isReady() && !this.suspended && !this.waitingForLogin && !this.requesting && !this.loadingResources) {
            final GameState instance = GameState.getInstance();
            if (instance == null) {
                // No game state yet, so the next frame switches to the login branch.
                this.waitingForLogin = true;
            }
            else if (this.hasCage && !this.cageDownloaded && !this.cageRequested) {
                ServerApi.userId = instance.player.userId;
                ServerApi.sessionId = instance.player.userId;
                ServerApi.sessionKey = null;
                ServerApi.loadData(1, new LoadDataCallback(this));
                this.cageRequested = true;
            }
            else if (instance != null && !this.hasCage) {
                // If the map-item-init flag is set, the stored cage data is cleared before
                // loading. LoadDataCallback clears the flag after a fresh download, so that data
                // is kept.
                if (PreferencesManager.getInstance().isMapItemInit()) {
                    CageDataStore.getInstance().clear();
                    PreferencesManager.getInstance().clearMapItemInit();
                }
                this.loadingResources = true;
                ResourceLoader.loadCageResourcesAsync(instance.getCurrentCage(), this.cageCallback, this.resourceCallback);
            }
        }
    }
    
    @Override
    public void resize(final int width, final int height) {
    }
    
    @Override
    public void resume() {
    }
    
    public void setListener(final Callback listener) {
        this.listener = listener;
    }
    
    @Override
    public void show() {
        // A fixed 800 by 480 virtual size stretched to the screen; the loader region below is cut
        // to the same size so it fills the stage.
        this.stage = new Stage(new StretchViewport(800.0f, 480.0f));
        final String format = String.format(MonsterGame.getInstance().activity.getResources().getString(R.string.loading));
        this.label = new Label("", new Label.LabelStyle(AssetRegistry.getInstance().getFont(), Color.WHITE));
        this.label.setText(format);
        // In libGDX, alignment 1 is Align.center, which centres the text inside the label's
        // bounds.
        this.label.setAlignment(1);
        this.label.setX(this.stage.getWidth() / 2.0f);
        this.label.setY(20.0f);
        // Resetting these lets a re-shown screen wait one frame again and resume request handling.
        this.firstFrame = true;
        this.suspended = false;
        this.shown = false;
        this.loaderTexture = new Texture(Gdx.files.getFileHandle("gfx/loader.png", Files.FileType.Internal));
        this.loaderTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.loaderTexture.setWrap(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);
        final Image actor = new Image(this.loaderRegion = new TextureRegion(this.loaderTexture, 0, 0, 800, 480));
        this.likeTexture = new Texture(Gdx.files.getFileHandle("gfx/likeBtn.png", Files.FileType.Internal));
        this.likePressedTexture = new Texture(Gdx.files.getFileHandle("gfx/likeBtnPressed.png", Files.FileType.Internal));
        (this.likeButton = new Button2(new TextureRegion(this.likeTexture), new TextureRegion(this.likePressedTexture))).setX(this.stage.getWidth() - this.likeButton.getWidth() - 10.0f);
        this.likeButton.setY(10.0f);
        this.stage.addActor(actor);
        this.stage.addActor(this.label);
        // The stage receives input while this screen is shown.
        Gdx.input.setInputProcessor(this.stage);
        SoundManager.getInstance().preloadSounds();
    }
    
    /**
     * Implemented by whoever calls setListener; onComplete can be called on several consecutive
     * frames.
     */
    public interface Callback
    {
        void onComplete();
    }
}
