/*
 * Lets the player pick an adult creature to enter in a race. The constructor draws a random pair
 * of gene names into preferences and builds the view; loadCreatures then turns the stage's
 * eligible creatures into new Monster objects, sorts them by level and binds them to
 * CreatureAdapter. Clicking an adult row stores it in selectedItem. The select button then opens a
 * purchase confirmation whose CreatureSelectionListener reads selectedItem, sets the racer and
 * closes this dialog. Gene icons are read from files on external storage and cached per path.
 */
package garteto.breeding2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.math.MathUtils;
import com.calnoria.android.view.flingview.RacingDialogItem;
import com.calnoria.monstergame.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garteto.creatures.CreatureActor;
import garteto.creatures.Monster;
import garteto.game.GameState;
import garteto.game.PreferencesManager;
import garteto.game.Transitions;
import garteto.server.ServerApi;
import garteto.stage.GameStage;
import garteto.util.FontCache;
import garteto.util.GameSettings;
import garteto.util.TextUtils;
import com.calnoria.android.game.monstergame.MonsterGame;

public class RacingDialog extends Dialog implements View.OnClickListener{

    /**
     * Row currently highlighted as the choice; it is shared by CreatureAdapter, onClick and
     * CreatureSelectionListener, and stays null until an adult row is clicked.
     */
    RacingDialogItem selectedItem;
	/**
	 * Set to the newest instance in the constructor.
	 */
	public static RacingDialog current;
    private CreatureAdapter creatureAdapter = null;
    public ImageView geneImage;
    private LinearLayout geneContainer;
    private ListView creaturesList =null;
    private ArrayList creatures = null;
	/**
	 * fileBitmapCache serves loadCachedBitmap and genePathCache serves loadGeneBitmap; both map a
	 * path string to a decoded Bitmap, and nothing in this class removes entries.
	 */
	private Map fileBitmapCache = new HashMap();
	private Map genePathCache = new HashMap();
	private Context context;

	public RacingDialog(Context context) {
		super(context, R.style.Theme_Transparent);
	    // pickBreedPair runs before the content view is set, so the geneType text filled below
	    // already shows the new pair.
	    this.pickBreedPair();
		setContentView(R.layout.racing_dialog);
		current = this;
		this.context = context;
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));
	    
	    
	    Button b = (Button)findViewById(R.id.btn_close);
	    b.setOnClickListener(this);
	    b = (Button)findViewById(R.id.select_creature);
	    b.setOnClickListener(this);
	    // The button label comes from config.racingPrice, the same value the confirmation prompt
	    // and the listener use.
	    b.setText(GameState.getInstance().player.config.racingPrice+"  coin");
	    TextView tv=((TextView)findViewById(R.id.geneType));
	    tv.setText(PreferencesManager.getInstance().getGeneType());
		
		// loadCreatures also binds the list view, so it needs the content view set above.
		loadCreatures();
		((TextView)findViewById(R.id.geneType)).setTypeface(FontCache.getPossumFont(context));
		((TextView)findViewById(R.id.chooseTxt)).setTypeface(FontCache.getPossumFont(context));
		((Button)findViewById(R.id.select_creature)).setTypeface(FontCache.getPossumFont(context));

	}

    
    // Picks two different random creatures among human, horse, eagle, bull and goat as the gene type
    private void pickBreedPair(){
		PreferencesManager.getInstance().setGeneType("");
	    if(PreferencesManager.getInstance().getGeneType()==""){
	    	String s;
	    	int r1 = 0;
	    	int r2 = 0;
	    	do{
	    		// MathUtils.random(1, n) includes both ends, so indices run from 1 to
	    		// creatureGenes.length(); the loop repeats until the gene at the index is human,
	    		// horse, eagle, bull or goat, ignoring case.
	    		r1=MathUtils.random(1,GameState.getInstance().player.creatureGenes.length());
	    		Log.d("--------------",GameState.getInstance().player.getCreatureGene(r1));
	    		if(GameState.getInstance().player.getCreatureGene(r1).equalsIgnoreCase("human")||GameState.getInstance().player.getCreatureGene(r1).equalsIgnoreCase("horse")||
	    				GameState.getInstance().player.getCreatureGene(r1).equalsIgnoreCase("eagle")||GameState.getInstance().player.getCreatureGene(r1).equalsIgnoreCase("bull")||
	    				GameState.getInstance().player.getCreatureGene(r1).equalsIgnoreCase("goat"))
	    			break;
	    	}while(true);
	    	do{
	    		r2=MathUtils.random(1,GameState.getInstance().player.creatureGenes.length());
	    		Log.d("--------------",GameState.getInstance().player.getCreatureGene(r2));
	    		// The second draw is rejected when it repeats the first index or names a gene
	    		// outside the same five, so the pair always uses two different indices.
	    		if((r2==r1)||(!GameState.getInstance().player.getCreatureGene(r2).equalsIgnoreCase("human")&&!GameState.getInstance().player.getCreatureGene(r2).equalsIgnoreCase("horse")&& !GameState.getInstance().player.getCreatureGene(r2).equalsIgnoreCase("eagle")&&!GameState.getInstance().player.getCreatureGene(r2).equalsIgnoreCase("bull")&& !GameState.getInstance().player.getCreatureGene(r2).equalsIgnoreCase("goat")))
	    			continue;
	    		else
	    			break;
	    	}while(true);
	    	
	    	// The stored value is the two gene names joined by one space, for example "horse
	    	// goat", and the constructor shows it in the geneType text.
	    	s = ""+GameState.getInstance().player.getCreatureGene(r1)+" "+GameState.getInstance().player.getCreatureGene(r2);	
	    	PreferencesManager.getInstance().setGeneType(s);
	    }
    }
    
    public void addGeneImages(Monster c, RacingDialogItem item) throws FileNotFoundException {
      	  // The container is emptied first so a reused row does not keep the previous creature's
      	  // icons; then one ImageView is appended per gene id, in list order.
      	  geneContainer = (LinearLayout)item.findViewById(R.id.geneContainerRacing);
      	  geneContainer.removeAllViewsInLayout();
      	  Bitmap bitmap = null;
      	  for(int i=0;i<c.getRoute().genes.size();i++){
      		  bitmap = loadGeneBitmap(((Integer) c.getRoute().genes.get(i)).intValue());
      		  geneImage = new ImageView(context);
      		  geneImage.setAdjustViewBounds(true);
      		  // When GameSettings.screenBuffer[0] is 320, each icon is capped at 19 by 9, and
      		  // setAdjustViewBounds lets it keep the bitmap's aspect ratio within that cap.
      		  if(GameSettings.screenBuffer[0]==320){
      			  geneImage.setMaxWidth(19);
      			  geneImage.setMaxHeight(9);
      		  }
      		  geneImage.setImageBitmap(bitmap);      		
      		  geneContainer.addView(geneImage);
	          
      	  }
      }
	
   
    public Bitmap loadGeneBitmap(int geneId) throws FileNotFoundException {
    	// The file name comes from the gene id, so id 4 reads gene_4.png under the external
    	// storage directory; this relative path is also the cache key.
    	String path = "/Android/data/com.calnoria.monstergame/.cache/gene/breed/gene_"+geneId+ ".png";
		Bitmap bitmap = (Bitmap) genePathCache .get(path);
    	if (bitmap == null) {
    		File file = new File(Environment.getExternalStorageDirectory() + path);
      		// A missing file throws FileNotFoundException out of this method before anything is
      		// cached; CreatureAdapter catches it and reports it.
      		FileInputStream in = new FileInputStream(file);
      		try {
      			bitmap = BitmapFactory.decodeStream(in);
      		} finally {
      			try { in.close(); } catch (IOException e) { }
      		}
      		// If decodeStream returns null, a null is stored, and the lookup above treats it as a
      		// miss, so the file is read again next time.
      		genePathCache.put(path, bitmap);
		}
		return bitmap;
    }
      
    
	public void loadCreatures(){

    	this.creatures = new ArrayList();
    	
		 List list = GameStage.instance.getItems();
	     for(int i=0; i < list.size(); i++){
	    	 // Only creatures whose route stage is not 1 and whose "walk" property is true are
	    	 // listed; a missing property fails the null check before the Boolean cast.
	    	 if(((CreatureActor)list.get(i)).getRoute().stage!=1&&((CreatureActor)list.get(i)).getRoute().properties.get("walk")!=null&&(Boolean) ((CreatureActor)list.get(i)).getRoute().properties.get("walk")){
	    		     // The list holds new Monster objects built from each route's info, while
	    		     // selected is cleared on the stage's own creature.
	    		     Monster c = new Monster(GameStage.instance, ((CreatureActor)list.get(i)).getRoute().getInfo());
	    		     ((CreatureActor)list.get(i)).getRoute().selected = false;
	    		     this.creatures.add(c);
	    	 }
	      }
	
	     // CreatureLevelComparator orders the highest level first, e.g. levels 2, 5, 3 become 5,
	     // 3, 2.
	     Collections.sort(this.creatures, new CreatureLevelComparator(this));
	     this.bindCreatureList();
	}
	

    
    public void bindCreatureList() {

		this.creaturesList = (ListView)this.findViewById(R.id.creaturesListView);
		// A new adapter is built over the current creatures list each time this runs.
		this.creatureAdapter = new CreatureAdapter(context, R.layout.racing_dialog_item, creatures);
		this.creaturesList.setAdapter(this.creatureAdapter);
    }

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_close){
			 dismiss();
		}else if(v.getId()==R.id.select_creature){
				 // With no row chosen, a toast is shown instead, posted through runOnUiThread.
				 if(selectedItem!=null){
					 MonsterGame.getInstance().playClickSound();
					 // The listener gets this dialog so that onConfirmed can read selectedItem
					 // after the prompt closes.
					 Transitions.confirmPurchase(GameState.getInstance().player.config.racingPrice,0, false, new CreatureSelectionListener(this));
				 }else{
					 MonsterGame.getInstance().runOnUiThread(new Runnable(){
							public void run() {
								TextUtils.showToast(MonsterGame.getInstance().context, R.string.no_creature_selected, Toast.LENGTH_SHORT);
							}
					 });

				 }		
		   }
	}
	    
	public class CreatureAdapter extends ArrayAdapter implements View.OnClickListener{
		private Context context;
		private ArrayList creatures;
	    private TextView levelText;
	       
	    public CreatureAdapter(Context context, int textViewResourceId,ArrayList creatures) {
			super(context, textViewResourceId,creatures);
			this.context = context;
			this.creatures = creatures;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = convertView;	

			Monster creature = (Monster)getItem(position);
			RacingDialogItem item;

			if (convertView == null) {

				item = (RacingDialogItem) ((Activity)context).getLayoutInflater().inflate(R.layout.racing_dialog_item, null);
			} else {
				item = (RacingDialogItem) convertView;
			}
			// A recycled row that held the selection but now shows another creature loses its
			// highlight and clears selectedItem, so the choice cannot move to a creature the
			// player did not pick.
			if (item == selectedItem && item.getCreature() != creature) {
				selectedItem.setBackgroundResource(R.drawable.lab_item_bg);
				selectedItem.setPadding(0, 0, 0, 0);
				selectedItem = null;
			}
			item.setRacingCreature(creature);
			item.setClickable(true);
			item.setOnClickListener(this);
			// Stage 3 rows get no overlay and all others get the passive background, matching
			// onClick, which only lets stage 3 creatures be selected.
			if(item.getCreature().getRoute().stage==3){
				item.findViewById(R.id.pasiveBg).setBackgroundDrawable(null);

			 }else {
				item.findViewById(R.id.pasiveBg).setBackgroundResource(R.drawable.lab_item_bg_pasive);
			 }	  
			
	        item.findViewById(R.id.creatureItemId).setPadding(0, 0, 0, 0);
	        
	        TextView text = (TextView)item.findViewById(R.id.creatureNameOnItem);
	        text.setTypeface(FontCache.getPossumFont(RacingDialog.this.context));
	        text.setText(item.getCreature().getRoute().name);
	        levelText = (TextView)item.findViewById(R.id.creatureLevel);
	        levelText.setTypeface(FontCache.getAbscissaFont(RacingDialog.this.context));
	        levelText.setText("level "+String.valueOf(item.getCreature().getRoute().level));

        	// A new thread is started on each getView call to load the creature picture, while the
        	// gene icons below load on the calling thread; init hands the row to the anonymous
        	// Runnable.
        	new Thread(new Runnable() {
        		RacingDialogItem item;
				public void run() {
					item.loadCreatureImage();
				}
				private Runnable init(RacingDialogItem item){
					this.item=item;
					return this;
				}
			}.init(item)).start();
        	
			try {
				addGeneImages(creature,item);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				  // A missing gene file is printed and reported through ServerApi, and the row is
				  // still returned.
				  ServerApi.report("Exception in CrossTypeDialog FemaleAdapter getView: " + TextUtils.stackTraceToString(e), MonsterGame.getInstance().context.getApplicationContext());
			}

			return item;
		}
		
		@Override
		public void onClick(View v) {
			 if(v instanceof RacingDialogItem){
				 final RacingDialogItem item = (RacingDialogItem)v;
				 // Only stage 3 creatures can be chosen; the old selection's background is reset
				 // before the new row is highlighted.
				 if(item.getCreature().getRoute().stage==3){
					 if(selectedItem!=null){
						 selectedItem.setBackgroundResource(R.drawable.lab_item_bg);
						 selectedItem.setPadding(0, 0, 0, 0);
					 }

					 selectedItem = item;
					 selectedItem.setBackgroundResource(R.drawable.lab_item_bg_selected_female);
	        		 selectedItem.setPadding(0, 0, 0, 0);
				 }else{
						MonsterGame.getInstance().runOnUiThread(new Runnable(){
							public void run() {
								TextUtils.showToast(MonsterGame.getInstance().context, R.string.selected_creature_not_adult, Toast.LENGTH_SHORT);
							}
						});
					 }	
			 }			
		}

	}

	
	
	/**
	 * Same caching as loadGeneBitmap, but keyed by the caller's path string while reading from the
	 * given File.
	 */
	public Bitmap loadCachedBitmap(String path, File f) throws FileNotFoundException{
		Bitmap bitmap = (Bitmap) fileBitmapCache.get(path);
		if (bitmap == null) {
			FileInputStream in = new FileInputStream(f);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				try { in.close(); } catch (IOException e) { }
			}
			fileBitmapCache.put(path, bitmap);
		}
		return bitmap;
	}

	
}
