/*
 * Full-screen settings dialog with music, sound and notification toggles, a skip button and a
 * language selector. The constructor inflates the layout, seeds each toggle from
 * PreferencesManager, applies fonts and wires listeners. Music and sound clicks go to their own
 * listener objects, while notification and skip clicks and language picks come back to this class.
 * The static instance field, and the showing flag kept in step by the show and dismiss overrides,
 * let other code reach the panel and ask whether it is open. Picking a language different from the
 * one at construction stores it, resets saved versions and asks the game activity for dialog 9.
 */
package com.calnoria.android.game.monstergame.toppanel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Arrays;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.util.FontCache;
import garteto.util.GameConstants;
import garteto.breeding2.EmptyDialog;
import garteto.game.LanguageUtils;
import garteto.game.PreferencesManager;

public class TopPanelDialog extends Dialog implements View.OnClickListener,AdapterView.OnItemSelectedListener,GameConstants
{
    /**
     * Set in the constructor, so it points to the most recently built panel.
     */
    public static TopPanelDialog instance;
    private boolean showing = false;
    private Context context;
    private Typeface typeface;
    private String language;
    private String initialLanguage;
    
	EmptyDialog emptyDialog = null;
	
    public TopPanelDialog(Context context,int theme)
    {
    	super(context,theme);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Alpha 0x77 gives a partly see-through black backdrop over the game.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));
        setContentView(R.layout.top_panel_dialog);
        this.context = context;
        instance = this;
        
        ToggleButton toggleBtn;
        
        toggleBtn = (ToggleButton) findViewById(R.id.toggleBtn_music);
        // The toggle is set only when music is on; otherwise it keeps the checked state from the
        // layout.
        if (PreferencesManager.getInstance().musicOn) {
        	toggleBtn.setChecked(true);
        }
        toggleBtn.setOnClickListener(new MusicToggleListener(this));
        
        toggleBtn = (ToggleButton) findViewById(R.id.toggleBtn_sound);
        if (PreferencesManager.getInstance().soundOn) {
        	toggleBtn.setChecked(true);
        }
        toggleBtn.setOnClickListener(new SoundToggleListener(this));
        
        toggleBtn = (ToggleButton) findViewById(R.id.toggleBtn_notification);
        toggleBtn.setChecked(PreferencesManager.getInstance().isNotificationsOn());
        // The notification toggle reports to this class's onClick, unlike music and sound.
        findViewById(R.id.toggleBtn_notification).setOnClickListener(this);
        
       typeface = FontCache.getPossumFont(this.context);

        
        TextView txt_music = (TextView) findViewById(R.id.txt_music);
        txt_music.setTypeface(typeface);
        TextView txt_sound = (TextView) findViewById(R.id.txt_sound);
        txt_sound.setTypeface(typeface);

        TextView txt_settings = (TextView) findViewById(R.id.settingsTitle);
        txt_settings.setTypeface(FontCache.getAbscissaFont(context));
        
        TextView txt_notification = (TextView) findViewById(R.id.txt_notification);
        txt_notification.setTypeface(typeface);
        
        
        
        
        ToggleButton toggle_music = (ToggleButton) findViewById(R.id.toggleBtn_music);
        toggle_music.setTypeface(typeface);
        
        ToggleButton toggle_sound = (ToggleButton) findViewById(R.id.toggleBtn_sound);
        toggle_sound.setTypeface(typeface);
        
        ToggleButton toggle_notif = (ToggleButton) findViewById(R.id.toggleBtn_notification);
        toggle_notif.setTypeface(typeface);
        
        
        Button btnSkip = (Button) findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(this);
        

  
      language = PreferencesManager.getInstance().getLanguageNewVersion();
      // initialLanguage stays fixed as the baseline that decides whether a later pick needs a
      // restart.
      initialLanguage = PreferencesManager.getInstance().getLanguageNewVersion();
      // The selector shows the current language; set before the listener, it reports only a pick.
      Spinner spinner = (Spinner) findViewById(R.id.spinner_language);
      spinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, LanguageUtils.languageNames));
      // A position found in languageCodes selects the same position in the adapter built from
      // languageNames, so both arrays must list languages in the same order. indexOf gives -1 if
      // the stored code is absent.
      spinner.setSelection(Arrays.asList(languageCodes).indexOf(initialLanguage), false);
      spinner.setOnItemSelectedListener(this);

    	Log.e("language","toppanelmanager: preference lang BEFORE: " + language);

    }
    
 // GETTER SETTER 
    public boolean isPanelShowing() {
		// Tracks calls to show and dismiss made through this class.
		return showing;
	}

	public void setShowing(boolean showing) {
		this.showing = showing;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		setShowing(false);
	}

	@Override
	public void show() {
		super.show();
		setShowing(true);
	}	

	/**
	 * false dismisses and true shows; setShown and setVisible both route here.
	 */
	public void updateVisibility(boolean visible) {
		if (!visible) {
			dismiss();
		} else if (visible){
			show();
		}
	}

	public void setShown(boolean shown) {
		updateVisibility(shown);
	}

	public void setVisible(boolean visible) {
		updateVisibility(visible);
	}

	/**
	 * Shows the toggles as the preferences now hold them.
	 */
	public void refresh() {
		((ToggleButton) findViewById(R.id.toggleBtn_music)).setChecked(PreferencesManager.getInstance().musicOn);
		((ToggleButton) findViewById(R.id.toggleBtn_sound)).setChecked(PreferencesManager.getInstance().soundOn);
		((ToggleButton) findViewById(R.id.toggleBtn_notification)).setChecked(PreferencesManager.getInstance().isNotificationsOn());
	}

	public void setLoadingVisible(boolean visible) {
		// GONE rather than INVISIBLE, so the hidden text takes no layout space.
		findViewById(R.id.loadingText).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void reset() {
		
	}

	@Override
	public void onClick(View v) {
		// Only the skip button and the notification toggle are routed here; other ids have no
		// effect.
		switch (v.getId()){
			case R.id.btnSkip:
				this.dismiss();
				break;
		case R.id.toggleBtn_notification:
			ToggleButton toggleBtn = (ToggleButton)  v;
	        // A ToggleButton has already flipped when its click listener runs, so isChecked is the
	        // new state to save.
	        PreferencesManager.getInstance().setNotificationsOn(toggleBtn.isChecked());
			break;
		}
	}
	
	
    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id)
    {
    	// Picking position 2 takes languageNames[2] and localizes it. A restart is asked for only
    	// if the result differs, ignoring case, from the language at construction, so picking the
    	// original language back just stores it.
    	language = LanguageUtils.languageNames[position];
		language = LanguageUtils.localizeLanguage(language);
		applyLanguage(language,!(language.equalsIgnoreCase(initialLanguage)));
    }

    @Override
    public void onNothingSelected(AdapterView parent){
    	
    }
    

    
    public void applyLanguage(String lang,boolean restart){
		// The language is stored whether or not a restart follows.
		PreferencesManager.getInstance().setLanguageNewVersion(lang);
		
		if (restart){
			// Versions and the language-toast flag are reset before dialog 9 is requested, and
			// MonsterGame must have an instance with an activity here.
			PreferencesManager.getInstance().resetVersions();
			PreferencesManager.getInstance().setLanguageToast(false);
			MonsterGame.getInstance().activity.showDialog(9);
		}
    }

}
