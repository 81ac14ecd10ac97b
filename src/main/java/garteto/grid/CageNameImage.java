/*
 * Makes an invisible image that opens a cage rename dialog when a touch is held for 0.35 seconds.
 * The dialog is built once on the Android UI thread during construction. The touch listener sets
 * holding and the start point, act accumulates held time, and showNameDialog posts a task that
 * fills in and shows that dialog. The save callback dismisses the dialog when the server reply
 * succeeds.
 */
package garteto.grid;

import android.app.Dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.util.GameSettings;
import garteto.server.ServerApi;

public class CageNameImage extends Image
{

    Dialog dialog;

    public boolean tapEnabled = false;

    public float holdTime = 0;
    public boolean holding = false;

    protected float touchX;
    protected float touchY;

    public CageNameImage( TextureRegion region )
    {
        super( region );
        
        addTapListener();

        // Alpha 0 hides the image while it still receives touches.
        super.getColor().a = 0;

        MonsterGame.getInstance().runOnUiThread( new CreateNameDialogTask( this ) );

    }

    private void addTapListener()
    {
        addListener( new CageTouchListener(this) );
    }

    @Override
    public void act( float delta )
    {
        if ( holding )
        {
            holdTime += delta;
            // Example: at delta 1/60 it takes 21 frames to pass 0.35; clearing holding first keeps
            // one hold from opening the dialog twice.
            if ( holdTime >= 0.35f )
            {
                holding = false;
                holdTime = 0;
                showNameDialog();
            }
        }

        super.act( delta );
    }

    
    private Runnable showDialogTask = new ShowNameDialogTask(this);

    private void showNameDialog()
    {
        // In any mode other than 1, a completed hold resets the timer but opens nothing.
        if ( GameSettings.modeIndex == 1 )
        {
            MonsterGame.getInstance().runOnUiThread( showDialogTask );
        }
    }

    // save callback
    ServerApi.JsonResponseHandler saveCallback = new NameSaveCallback(this);


}
