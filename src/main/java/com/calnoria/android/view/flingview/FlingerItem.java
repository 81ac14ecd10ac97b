/*
 * Renders one shop entry, either an Item or a Creature, into the flinger_item layout and manages
 * that entry's picture. setData branches on the data's runtime type and fills in the name, gene
 * icons, special and new badges, price and currency icon, lock state, exp, item limits or the
 * creature's teen period. It reads the current player from GameState on each call. Pictures are
 * held through a SoftReference, so memory pressure can reclaim them. Callers use restoreBitmap to
 * reattach a surviving bitmap and load a fresh one when it returns false, while bitmapLoaded and
 * bitmapLoading track that state.
 */
package com.calnoria.android.view.flingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;

import garteto.util.FontCache;
import garteto.util.GameConstants;
import garteto.util.GameSettings;
import garteto.util.TextUtils;
import garteto.data.Creature;
import garteto.data.Cage;
import garteto.data.FarmItem;
import garteto.data.Item;
import garteto.data.PlayerData;
import garteto.u.ResourceLoader;
import garteto.server.ErrorReporter;
import garteto.game.ShopManager;
import garteto.game.GameState;

public class FlingerItem extends RelativeLayout implements GameConstants{

	/**
	 * The entry last passed to setData; getData and getFlingerItemData both return it, or null
	 * before the first call.
	 */
	ItemData data;
	Context context;
	/**
	 * Refreshed from GameState on every setData call, so badges, prices and lock state follow the
	 * current player.
	 */
	private PlayerData player = null;
	/**
	 * Public flags for callers that drive image loading: showBitmap and the load task set
	 * bitmapLoaded and clear bitmapLoading, and restoreBitmap resets bitmapLoaded when the bitmap
	 * is gone.
	 */
	public boolean bitmapLoaded = false;
	public boolean bitmapLoading = false;
	
	/**
	 * Defaults to true; this class only stores it and hands it back through getTempaleFlag.
	 */
	private boolean tempaleFlag = true;
	
	/**
	 * Soft, so the garbage collector may reclaim the picture under memory pressure; null until a
	 * bitmap is first set, and isBitmapCleared treats both empty cases alike.
	 */
	private SoftReference<Bitmap> bitmapRef;
	
	private LinearLayout geneContainer;
	private ImageView geneImage;
	
	private TextView sellsForLabel;
	private TextView sellsForText;
	private TextView	expLabel;
	private TextView 	expText;
	private TextView 	freeUseText;
	private TextView imageNameText;
	
	/**
	 * Inflates flinger_item into this layout and caches its text views with their fonts; setData
	 * relies on the inflated children existing.
	 */
	public FlingerItem(Context context) {
        super(context);
        setContext(context);
        inflate(context, R.layout.flinger_item, this);
        
        sellsForLabel = (TextView) findViewById(R.id.label_sells_for);
        sellsForText = (TextView) findViewById(R.id.txt_sells_for);
        expLabel = (TextView) findViewById(R.id.label_exp);
        expText = (TextView) findViewById(R.id.txt_exp);
        freeUseText = (TextView) findViewById(R.id.txt_free_use);
        imageNameText = (TextView) findViewById(R.id.txtImageName);
        
        sellsForLabel.setTypeface(FontCache.getPossumFont(context), Typeface.BOLD);
        sellsForText.setTypeface(FontCache.getAbscissaFont(context), Typeface.BOLD);
        
        expLabel.setTypeface(FontCache.getPossumFont(context), Typeface.BOLD);
        expText.setTypeface(FontCache.getAbscissaFont(context), Typeface.BOLD);
        
        freeUseText.setTypeface(FontCache.getAbscissaFont(context), Typeface.BOLD);
        
        imageNameText.setTypeface(FontCache.getPossumFont(context), Typeface.BOLD);
        
    }
	
	/**
	 * Only stores the context: it neither inflates flinger_item nor looks up the text views, so
	 * the cached label fields stay null on this path.
	 */
	public FlingerItem (Context context, AttributeSet set){
		super(context, set);
		
		setContext(context);
	}
	
	private void setContext(Context context){
		this.context = context;
	}
	
	/**
	 * Closes the stream in finally even if decoding throws; a missing file surfaces as
	 * FileNotFoundException, while a file BitmapFactory cannot decode yields null, and a failure
	 * while closing is only printed.
	 */
	static Bitmap decodeFile(File file) throws FileNotFoundException {
		FileInputStream in = new FileInputStream(file);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setTempaleFlag(boolean tempaleFlag){
		this.tempaleFlag = tempaleFlag;
	}
	
	public boolean getTempaleFlag(){
		return tempaleFlag;
	}
	
	/**
	 * Adds one icon per entry in the creature's gene list, in list order, each decoded from the
	 * gene cache on external storage.
	 */
	public void setCreatureGeneImages(Creature creatureItem) throws  FileNotFoundException{
		geneContainer = (LinearLayout)findViewById(R.id.geneContainerItem);
		// Clears icons from an earlier setData call so the container does not accumulate genes.
		geneContainer.removeAllViewsInLayout();

		for (int x = 0; x < creatureItem.genes.size(); x++)
		{
			geneImage = new ImageView(context);
			geneImage.setAdjustViewBounds(true);
	        // Caps icon size only when the first screenBuffer value is 320 or 480; any other value
	        // leaves the ImageView unbounded.
	        if(GameSettings.screenBuffer[0] == 320){
	        	geneImage.setMaxWidth(35);
		        geneImage.setMaxHeight(25);
	        }else if(GameSettings.screenBuffer[0] == 480){
	        	geneImage.setMaxWidth(50);
		        geneImage.setMaxHeight(45);
	        }
	        
	        String url = "/Android/data/com.calnoria.monstergame/.cache/gene/flinger_item/gene_" + creatureItem.genes.get(x) + ".png";
			File file = new File(Environment.getExternalStorageDirectory() + url);
			// A missing gene file throws out of the loop, leaving the icons already added in
			// place; setData catches and reports it.
			Bitmap geneBitmap = decodeFile(file);
	        geneImage.setImageBitmap(geneBitmap);
			geneContainer.addView(geneImage);
		
		}
	}
	
	/**
	 * Same icon setup as setCreatureGeneImages, but for the single gene returned by the item's
	 * getCreatureGene.
	 */
	public void setHabitatGeneImages(Item uc)throws  FileNotFoundException{
		
			geneContainer = (LinearLayout)findViewById(R.id.geneContainerItem);
			geneContainer.removeAllViewsInLayout();
			
			geneImage = new ImageView(context);
			geneImage.setAdjustViewBounds(true);
	        if(GameSettings.screenBuffer[0] == 320){
	        	geneImage.setMaxWidth(35);
		        geneImage.setMaxHeight(25);
	        }else if(GameSettings.screenBuffer[0] == 480){
	        	geneImage.setMaxWidth(50);
		        geneImage.setMaxHeight(45);
	        }
	        
	        String url = "/Android/data/com.calnoria.monstergame/.cache/gene/flinger_item/gene_" + uc.getCreatureGene() + ".png";
			File file = new File(Environment.getExternalStorageDirectory() + url);
			Bitmap geneBitmap = decodeFile(file);
	        geneImage.setImageBitmap(geneBitmap);
	        
	        Log.d("asata", uc.getType() + "");
			geneContainer.addView(geneImage);
			
	}
	
	/**
	 * Binds an Item or a Creature; any other ItemData type is stored but leaves every view as it
	 * was. Most conditions below set visibility on both sides, so values left by a previous call
	 * are overwritten.
	 */
	public void setData(ItemData data){	
		
		this.data = data;
		player = GameState.getInstance().player;
		
		if(this.data instanceof Item)
		{
			Item item =	(Item)data;
			// The limit text starts hidden and is shown again only at the end of the
			// non-background path, when a limit applies.
			findViewById(R.id.textlimitContainer).setVisibility(View.GONE);
			
			// Only habitat items get a gene icon; for other items the gene container keeps
			// whatever an earlier call left in it.
			if(item.getType().equalsIgnoreCase("habitat")){
				// Failures are printed and sent through ErrorReporter instead of propagating, so
				// the rest of the entry is still bound.
				try{
				setHabitatGeneImages(item);
				}catch (FileNotFoundException fe) {
					fe.printStackTrace();
					ErrorReporter.report("Exception in FlingerItem setHabitatGeneImages: " + TextUtils.getStackTrace(fe),
							MonsterGame.getInstance().activity.getApplicationContext());
				}
			}
			
			TextView tm = (TextView)findViewById(R.id.txtImageName);
			tm.setText(item.getName());
			tm.setTypeface(FontCache.getPossumFont(context), Typeface.BOLD);
			
			if(item.isSpecial()){
				findViewById(R.id.special_icon).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.special_icon).setVisibility(View.INVISIBLE);
			}
			
			// The new badge needs both the item's flag and the player's newIconsEnabled setting.
			if(item.isNew() && GameState.getInstance().player.config.newIconsEnabled){
				findViewById(R.id.new_icon).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.new_icon).setVisibility(View.GONE);
			}
			
			// Picks the currency by which price is nonzero: coin price with the pet_coin icon,
			// feather price with the bone icon, and neither means free. When both prices are
			// nonzero, none of the three branches runs and the price views keep their previous
			// state.
			if(item.getBuyPriceFeather()==0 && item.getPrice() != 0)
			{
				findViewById(R.id.btnBuy).setBackgroundResource(R.drawable.pet_coin);
				findViewById(R.id.btnBuy).setVisibility(VISIBLE);
				((TextView)findViewById(R.id.txt_free_use)).setText("");
				((TextView)findViewById(R.id.txt_free_use)).setTypeface(FontCache.getAbscissaFont(context));
				
				TextView t = (TextView)findViewById(R.id.item_price);
					((TextView)findViewById(R.id.item_price)).setTypeface(FontCache.getAbscissaFont(context));
					t.setVisibility(VISIBLE);
					t.setText(TextUtils.formatNumber(item.getPrice()));
			}
			else if (item.getBuyPriceFeather() != 0 && item.getPrice() == 0)
			{
				findViewById(R.id.btnBuy).setBackgroundResource(R.drawable.bone);
				findViewById(R.id.btnBuy).setVisibility(VISIBLE);
				((TextView)findViewById(R.id.txt_free_use)).setText("");
				((TextView)findViewById(R.id.txt_free_use)).setTypeface(FontCache.getAbscissaFont(context));
				
				findViewById(R.id.btnBuy).setVisibility(VISIBLE);
				TextView t = (TextView)findViewById(R.id.item_price);
					((TextView)findViewById(R.id.item_price)).setTypeface(FontCache.getAbscissaFont(context));
					t.setVisibility(VISIBLE);
					t.setText(TextUtils.formatNumber(item.getBuyPriceFeather()));
			}
			else if (item.getBuyPriceFeather() == 0 && item.getPrice() == 0)
			{
				findViewById(R.id.btnBuy).setVisibility(GONE);
				
				TextView t = (TextView)findViewById(R.id.txt_free_use);
				((TextView)findViewById(R.id.txt_free_use)).setTypeface(FontCache.getAbscissaFont(context));
				((TextView)findViewById(R.id.item_price)).setText("");
					((TextView)findViewById(R.id.item_price)).setTypeface(FontCache.getAbscissaFont(context));
					// A free item whose id matches player.currentTheme, ignoring case, is labelled
					// current instead of free.
					if(player.currentTheme.equalsIgnoreCase(item.getItemId()))
						t.setText(context.getText(R.string.current));
					else
						t.setText(context.getText(R.string.free));
			}
			
			// Unlocked when the item's level is at most the player's. For example, a level 5 item
			// is unlocked for a level 5 player, while a level 4 player sees the lock, the "unlocks
			// at 5" text and the unlock label, with the buy button and price hidden.
			if(item.getLevel() <= GameState.getInstance().player.level)
			{
				findViewById(R.id.locked_item_bg).setVisibility(View.GONE);
				((ImageView)findViewById(R.id.lock_img)).setVisibility(View.GONE);
				findViewById(R.id.unlock_label_layout).setVisibility(View.GONE);
				findViewById(R.id.price_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.txtImageName).setVisibility(View.VISIBLE);
				findViewById(R.id.price_exp_layout).setVisibility(View.VISIBLE);
			}
			else
			{
				((ImageView)findViewById(R.id.lock_img)).setBackgroundResource(R.drawable.lock);
				findViewById(R.id.locked_item_bg).setVisibility(View.VISIBLE);
				findViewById(R.id.unlock_label_layout).setVisibility(View.VISIBLE);
				
				findViewById(R.id.price_layout).setVisibility(View.GONE);
				
				findViewById(R.id.price_exp_layout).setVisibility(View.GONE);
				
				TextView t = (TextView)findViewById(R.id.txt_unlock_level);
				t.setTypeface(FontCache.getPossumFont(context));
				t.setText(context.getString(R.string.unlocks_at)+" "+item.getLevel());
				
				
				t = (TextView)findViewById(R.id.txt_free_use);
				((TextView)findViewById(R.id.txt_free_use)).setTypeface(FontCache.getAbscissaFont(context));
				t.setText(context.getString(R.string.unlock));
				t.setTypeface(FontCache.getAbscissaFont(context));
				((TextView)findViewById(R.id.item_price)).setVisibility(View.INVISIBLE);
				((TextView)findViewById(R.id.item_price)).setTypeface(FontCache.getAbscissaFont(context));
				findViewById(R.id.btnBuy).setVisibility(GONE);
			}
			
			// Backgrounds never show the exp or sells-for row. An owned background shows use, or
			// current when it is the player's theme, and hides the buy button.
			if (item.getCategory().equalsIgnoreCase("background")) {
				findViewById(R.id.price_exp_layout).setVisibility(View.GONE);
				if(item.hasItem()){
					findViewById(R.id.btnBuy).setVisibility(GONE);
					((TextView)findViewById(R.id.item_price)).setText("");
					((TextView)findViewById(R.id.item_price)).setTypeface(FontCache.getAbscissaFont(context));
					
					TextView t = (TextView)findViewById(R.id.txt_free_use);
					((TextView)findViewById(R.id.txt_free_use)).setTypeface(FontCache.getAbscissaFont(context));
					t.setTypeface(FontCache.getAbscissaFont(context));
					
					t.setText(context.getText(R.string.use));
					if(player.currentTheme.equalsIgnoreCase(item.getItemId())){
						
						t = (TextView)findViewById(R.id.txt_free_use);
						((TextView)findViewById(R.id.txt_free_use)).setTypeface(FontCache.getAbscissaFont(context));
						t.setTypeface(FontCache.getAbscissaFont(context));
						t.setText(context.getText(R.string.current));
					}
				}
				

			}else{
				
				// The sells-for and exp labels are filled here, though the sells-for row is set
				// GONE further down.
				TextView sellsForText = (TextView)findViewById(R.id.label_sells_for);
				sellsForText.setTypeface(null, 1);
				sellsForText.setTypeface(FontCache.getPossumFont(context));
				sellsForText.setText(R.string.sells_for);
				
				TextView expText = (TextView)findViewById(R.id.label_exp);
				expText.setTypeface(null, 1);
				expText.setTypeface(FontCache.getPossumFont(context));
				expText.setText(R.string.exp);
				
				TextView expValue = (TextView)findViewById(R.id.txt_sells_for);
				expValue.setTypeface(null, 1);
				expValue.setTypeface(FontCache.getAbscissaFont(context));
				expValue.setText(TextUtils.formatNumber(item.getSellPriceCoins()));
				
				expValue = (TextView)findViewById(R.id.txt_exp);
				expValue.setTypeface(null, 1);
				expValue.setTypeface(FontCache.getAbscissaFont(context));
				
				// Exp comes from the first item state's stateChangeExp. Decorative items and items
				// without states hide the exp row instead, which also keeps get(0) away from an
				// empty list.
				if (item.getType().equals(FarmItem.decorativeType) || item.getItemStates().size() == 0 )
				{
					findViewById(R.id.txt_exp).setVisibility(View.GONE);
					findViewById(R.id.label_exp).setVisibility(View.GONE);
				}
				else
					expValue.setText(TextUtils.formatNumber(item.getItemStates().get(0).stateChangeExp));
				
				findViewById(R.id.label_sells_for).setVisibility(View.GONE);
				findViewById(R.id.txt_sells_for).setVisibility(View.GONE);
				// Both stay 0 when no limit applies, and a 0 limit keeps the limit container
				// hidden.
				int itemLimit=0;
				int totalNumber=0;
				Cage cage = GameState.getInstance().getCage();
				// An item-specific limit for the player's level takes precedence over the shop's
				// category limit. The item id must parse as an int for the cage count, otherwise
				// parseInt throws NumberFormatException.
				if (item.getItemLimits().size() != 0 && item.findItemLimit(player.level) != null)
				{
					itemLimit = (item.findItemLimit(player.level).limit);
					totalNumber = cage.getItemCount(Integer.parseInt(item.getItemId()));
				}
				else if(ShopManager.getInstance().findItemTypeLimit(item.getCategory(), player.level) != null){
					itemLimit = (ShopManager.getInstance().findItemTypeLimit(item.getCategory(), player.level).limit);
					totalNumber = cage.getCategoryCount(item.getCategory());
				}
				// Shown as owned/limit, e.g. 3 placed with limit 5 gives "3/5". Otherwise the
				// container stays hidden, as setData hides it first.
				if(player.level >= item.getLevel() && itemLimit != 0){
					String limitString = totalNumber+"/"+itemLimit;
					((TextView)findViewById(R.id.txtImageName)).setText(item.getName());
					((TextView)findViewById(R.id.limitTxt)).setText(limitString);
					((TextView)findViewById(R.id.limitTxt)).setTypeface(FontCache.getAbscissaFont(context));
					((RelativeLayout)findViewById(R.id.textlimitContainer)).setVisibility(View.VISIBLE); 
				}
			}
		}
		else if(this.data instanceof Creature)
		{
			Creature creature = (Creature)data;
			findViewById(R.id.textlimitContainer).setVisibility(View.GONE);
			
			try{
				// Creatures always get gene icons, one per gene, with the same catch-and-report
				// handling as habitat items.
				setCreatureGeneImages(creature);
				}catch (FileNotFoundException fe) {
					fe.printStackTrace();
					ErrorReporter.report("Exception in FlingerItem setCreatureGeneImages: " + TextUtils.getStackTrace(fe),
							MonsterGame.getInstance().activity.getApplicationContext());
				}
			
			TextView tm = (TextView)findViewById(R.id.txtImageName);
			tm.setTypeface(FontCache.getPossumFont(context), Typeface.BOLD);
			tm.setText(creature.getTitle());
			
			if(creature.isSpecial()){
				findViewById(R.id.special_icon).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.special_icon).setVisibility(View.INVISIBLE);
			}
			
			if(creature.isNew() && GameState.getInstance().player.config.newIconsEnabled){
				findViewById(R.id.new_icon).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.new_icon).setVisibility(View.GONE);
			}
			
			// Same currency choice as for items, but each paying branch also fills the sells-for
			// row from getSellPriceCoins. With both prices zero or both nonzero, no branch runs
			// and the price and sells-for views keep earlier values.
			if(creature.getBuyPriceFeather()==0 && creature.getPrice() != 0)
			{
				findViewById(R.id.btnBuy).setBackgroundResource(R.drawable.pet_coin);
				findViewById(R.id.btnBuy).setVisibility(VISIBLE);
				((TextView)findViewById(R.id.txt_free_use)).setText("");
				((TextView)findViewById(R.id.txt_free_use)).setTypeface(FontCache.getAbscissaFont(context));
				
				TextView t = (TextView)findViewById(R.id.item_price);
				((TextView)findViewById(R.id.item_price)).setTypeface(FontCache.getAbscissaFont(context));
				t.setVisibility(VISIBLE);
				t.setTypeface(FontCache.getAbscissaFont(context));
				t.setText(TextUtils.formatNumber(creature.getPrice()));
				
				t = (TextView)findViewById(R.id.label_sells_for);
				t.setTypeface(null, 1);
				t.setTypeface(FontCache.getPossumFont(context));
				t.setText(R.string.sells_for);
				
				t = (TextView)findViewById(R.id.txt_sells_for);
				t.setTypeface(FontCache.getAbscissaFont(context));
				
				t.setText(TextUtils.formatNumber(creature.getSellPriceCoins()));
				
				
			}
			else if (creature.getBuyPriceFeather() != 0 && creature.getPrice() == 0)
			{
				findViewById(R.id.btnBuy).setBackgroundResource(R.drawable.bone);
				findViewById(R.id.btnBuy).setVisibility(VISIBLE);
				((TextView)findViewById(R.id.txt_free_use)).setText("");
				((TextView)findViewById(R.id.txt_free_use)).setTypeface(FontCache.getAbscissaFont(context));
				
				TextView t = (TextView)findViewById(R.id.item_price);
				((TextView)findViewById(R.id.item_price)).setTypeface(FontCache.getAbscissaFont(context));
				t.setVisibility(VISIBLE);
				t.setTypeface(FontCache.getAbscissaFont(context));
				t.setText(TextUtils.formatNumber(creature.getBuyPriceFeather()));
				
				t = (TextView)findViewById(R.id.label_sells_for);
				t.setTypeface(null, 1);
				t.setTypeface(FontCache.getPossumFont(context));
				t.setText(R.string.sells_for);
				
				t = (TextView)findViewById(R.id.txt_sells_for);
				t.setTypeface(FontCache.getAbscissaFont(context));
				t.setText(TextUtils.formatNumber(creature.getSellPriceCoins()));
			}
			
			// Receives the teen period text below: the exp view when unlocked, the free/use view when locked.
			TextView eggTime;
			
			// Both branches assign eggTime, so the teen period formatting below always has a
			// target view.
			if(creature.getLevel() <= GameState.getInstance().player.level)
			{
				findViewById(R.id.locked_item_bg).setVisibility(View.GONE);
				findViewById(R.id.lock_img).setVisibility(View.GONE);
				findViewById(R.id.unlock_label_layout).setVisibility(View.GONE);
				findViewById(R.id.price_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.txtImageName).setVisibility(View.VISIBLE);
				findViewById(R.id.price_exp_layout).setVisibility(View.VISIBLE);
				
				TextView t = (TextView)findViewById(R.id.label_exp);
				t.setTypeface(FontCache.getPossumFont(context));
				t.setText(R.string.exp);
					
				eggTime = (TextView)findViewById(R.id.txt_exp);
				eggTime.setTypeface(FontCache.getAbscissaFont(context));
				eggTime.setText(TextUtils.formatNumber(creature.getBuyExp()));
				
				findViewById(R.id.txt_exp).setVisibility(View.GONE);
				findViewById(R.id.label_exp).setVisibility(View.GONE);		
			}
			else
			{
				((ImageView)findViewById(R.id.lock_img)).setBackgroundResource(R.drawable.lock);
				findViewById(R.id.locked_item_bg).setVisibility(View.VISIBLE);
				findViewById(R.id.unlock_label_layout).setVisibility(View.VISIBLE);
				
				findViewById(R.id.price_layout).setVisibility(View.GONE);
				
				findViewById(R.id.price_exp_layout).setVisibility(View.GONE);
				
				TextView t = (TextView)findViewById(R.id.txt_unlock_level);
				t.setTypeface(FontCache.getPossumFont(context));
				t.setText(context.getString(R.string.unlocks_at)+" "+creature.getLevel());
				
				
				eggTime = (TextView)findViewById(R.id.txt_free_use);
				((TextView)findViewById(R.id.txt_free_use)).setTypeface(FontCache.getAbscissaFont(context));
				eggTime.setText(context.getString(R.string.unlock));
				eggTime.setTypeface(FontCache.getAbscissaFont(context));
				((TextView)findViewById(R.id.item_price)).setVisibility(View.INVISIBLE);
				((TextView)findViewById(R.id.item_price)).setTypeface(FontCache.getAbscissaFont(context));
				findViewById(R.id.btnBuy).setVisibility(GONE);
			}
			
			int egg;
	
			// The teen period is treated as minutes. Below 60, it is shown with the minutes
			// suffix: for example, 45 gives 45 followed by short_minutes_text.
			egg = creature.getTeenPeriod();
			
			if(egg < 60){
				eggTime.setText(egg + String.format(MonsterGame.getInstance().activity.getResources().getString(R.string.short_minutes_text)));
				
			}else if(egg >= 60 && egg < 1440){
				
				// From 60 to 1439, the value shows as whole hours plus leftover minutes. For
				// example, 90 gives hour 1 and minute 30, shown as 1 with the hours text then 30
				// with the minutes text; 120 gives minute 0 and only 2 with the hours text.
				int hour = egg / 60;
				int minute = egg % 60;
				
				if(minute == 0)
					eggTime.setText(hour + String.format(MonsterGame.getInstance().activity.getResources().getString(R.string.short_hours_text)));
				else
					eggTime.setText(hour + String.format(MonsterGame.getInstance().activity.getResources().getString(R.string.short_hours_text)) +
							" "+ minute + String.format(MonsterGame.getInstance().activity.getResources().getString(R.string.short_minutes_text)) + " ");
				
			}else{
				// From 1440 up, the value shows as days plus whole hours, with leftover minutes
				// not shown. For example, 1530 gives day 1, subHour 90 and hour 1; exactly 2880
				// gives subHour 0 and only 2 with the days text.
				int day = egg / 1440;
				int subHour = egg % 1440;
				int hour    = subHour / 60;
				
				if(subHour == 0)
					eggTime.setText(day + String.format(MonsterGame.getInstance().activity.getResources().getString(R.string.short_days_text)) + " ");
				else
					eggTime.setText(day + String.format(MonsterGame.getInstance().activity.getResources().getString(R.string.short_days_text)) +
					" "+ hour + String.format(MonsterGame.getInstance().activity.getResources().getString(R.string.short_hours_text)) + " ");
			}
		}
	}
	
	/**
	 * Shows the given bitmap and keeps only a soft reference to it; unlike showBitmap, it leaves
	 * bitmapLoaded and bitmapLoading untouched.
	 */
	public void setBitmap(Bitmap bm){

		bitmapRef = new SoftReference<Bitmap>(bm);
		((ImageView)findViewById(R.id.imgItem)).setImageBitmap(bm);
	}
	
	/**
	 * True when no bitmap was ever stored or the garbage collector has reclaimed it.
	 */
	boolean isBitmapCleared(){
		if(bitmapRef == null)
		{
			return true;
		}
        else if(bitmapRef.get() == null)
        {
        	return true;
        } 
        else
        {
        	return false;
        }
            
	}
	
	public ItemData getData(){
		return data;
	}
	
	ImageLoadTask loadTask;	
		/**
		 * Fetches the picture on a background thread in doInBackground and shows it on the UI
		 * thread through onPostExecute.
		 */
		private class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {

			FlingerItem owner;
			@Override
			protected Bitmap doInBackground(String... urls) {
				return loadImage(urls);
			}

			@Override
			protected void onProgressUpdate(Integer... progress) {
			 handleProgress(progress);
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				displayBitmap(result);
			}

			/**
			 * Uses only the first URL. TextUtils.toFileName derives the cache file name under the
			 * shop cache, and any failure, including download or decode errors, falls back to the
			 * bundled no_image picture.
			 */
			protected Bitmap loadImage(String... urls) {
				String url = urls[0];
				
				String localPath = "/Android/data/com.calnoria.monstergame/.cache/.shopcache/"
						+ TextUtils.toFileName(url);
				Bitmap image;
				
				try {
						File file = ResourceLoader.getOrDownloadFile(url, localPath, null);
						image = decodeFile(file);
				} catch (Exception e) {
					e.printStackTrace();
					image=BitmapFactory.decodeResource(owner.getResources(), R.drawable.no_image);
				}

				return image;
			}

			protected void handleProgress(Integer... progress) {
				
			}

			/**
			 * Runs on the UI thread via onPostExecute, where touching the ImageView is allowed,
			 * and records the same loaded state as showBitmap.
			 */
			protected void displayBitmap(Bitmap bitmap) {
				   ((ImageView)owner.findViewById(R.id.imgItem)).setImageBitmap(bitmap);
					
					owner.bitmapLoaded = true;
					owner.bitmapRef = new SoftReference<Bitmap>(bitmap);
					owner.bitmapLoading = false;
			}

		}
	
		/**
		 * Detaches the picture from the ImageView but keeps bitmapRef, so restoreBitmap can
		 * reattach it if the garbage collector has not reclaimed it.
		 */
		public void clearBitmap() {
				
				((ImageView)findViewById(R.id.imgItem)).setImageDrawable(null);
				
				loadTask = null;
			
		}
	
	/**
	 * Returns false and resets bitmapLoaded when the soft reference is empty, telling the caller
	 * to load the picture again; otherwise it reattaches the bitmap and returns true.
	 */
	public boolean restoreBitmap() {
		if (isBitmapCleared()) {
			bitmapLoaded = false;

			return false;
		}
		 ((ImageView)findViewById(R.id.imgItem)).setImageBitmap(bitmapRef.get());

		return true;
	}
	
	/**
	 * Shows a bitmap obtained elsewhere and records the same state as the load task: loaded true,
	 * loading false and the soft reference updated.
	 */
	public void showBitmap(Bitmap bitmap) {
		((ImageView)findViewById(R.id.imgItem)).setImageBitmap(bitmap);
		bitmapLoaded = true;
		bitmapRef = new SoftReference<Bitmap>(bitmap);
		bitmapLoading = false;
	}
	
	/**
	 * Returns the same value as getData.
	 */
	public ItemData getFlingerItemData(){
		return data;
	}
}
