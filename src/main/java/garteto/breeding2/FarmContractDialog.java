/*
 * Lists the food contracts the player can take for a farm and lets them pick one. Creating the
 * dialog marks the farm's FoodSpawner as spawning and loads the contracts into a ContractAdapter;
 * tapping a row dismisses the dialog and queues AddContractRunnable to apply the choice. Each
 * dismiss clears the spawning flag, posts notification 31 and queues ContractRefreshRunnable,
 * whether it came from a row or the cancel button.
 */
package garteto.breeding2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.android.view.flingview.FarmContractItem;
import com.calnoria.android.game.monstergame.view.TutorialArrow;
import com.calnoria.monstergame.R;

import java.util.ArrayList;

import garteto.stage.GameStage;
import garteto.util.FontCache;
import garteto.util.TextUtils;
import garteto.breeding.FoodSpawner;
import garteto.breeding.LevelNode;
import garteto.data.WorldFood;
import garteto.game.GameState;

public class FarmContractDialog extends Dialog implements android.view.View.OnClickListener {
	
	public static FarmContractDialog instance;
	private Context context;
	private ListView contractList;
	private ArrayList contracts;
	private boolean bottomVisible = false;
	private ContractAdapter adapter;
	LevelNode farm;
	/**
	 * Row view captured by getView for position 0; showArrowAt reads it, so the list must have
	 * bound its first row before an arrow is shown.
	 */
	private RelativeLayout firstItemView;
	
	
	private int[] geneDrawables = {
	R.drawable.breed_gene_1,
	R.drawable.breed_gene_2,
	R.drawable.breed_gene_3,
	R.drawable.breed_gene_4,
	};
	
	public FarmContractDialog(Context context, int theme, LevelNode farm) {
		super(context, theme);
		setBottomVisible(true);
		
		this.context = context;
		// The cast on the next line throws ClassCastException unless the farm is a FoodSpawner;
		// dismiss clears the flag set there.
		this.farm = farm;
		((FoodSpawner)this.farm).spawning = true;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));
		
		setContentView(R.layout.farm_contract_dialog);
		
			
		contractList = (ListView)findViewById(R.id.farmContractListView);
		((TextView)findViewById(R.id.treatsTxt)).setTypeface(FontCache.getPossumFont(context), Typeface.BOLD);
		((TextView)findViewById(R.id.btnCancel)).setOnClickListener(this);
		
		loadContracts();
		instance = this;
		FarmContractDialog.this.findViewById(R.id.farmContractListView).setVerticalFadingEdgeEnabled(true);
	}
	
	
	public void setBottomVisible(boolean visible){
		this.bottomVisible = visible;
	}
	@Override
	public void show(){
		super.show();
		GameStage.instance.postNotify(30, farm.data, null);
	}
	
	@Override 
	public void dismiss(){
		super.dismiss();
		
		((FoodSpawner)farm).spawning = false;
		GameStage.instance.postNotify(31, null, null);
		MonsterGame.getInstance().postRunnable(new ContractRefreshRunnable(this));
	}
	
	
	/**
	 * Places a tutorial arrow, attached to the layout with the given id, above the centre of the
	 * first list row, then makes the bottom container visible.
	 */
	public void showArrowAt(int id, int time){
		
		TutorialArrow arrow = MonsterGame.getInstance().showTutorialArrow((RelativeLayout)findViewById(id), R.drawable.tut_arrow_flip);
		float currentX = 0;
		float currentY = 0;
		
		View child = firstItemView;
		// Summing getLeft and getTop up the parent chain gives the row's offset from the topmost
		// view: a row at top 40 inside a list at top 100 in a root at 0 yields y 140.
		while(child != null){
			currentY += child.getTop();
			currentX += child.getLeft();
			
			ViewParent parent = child.getParent();
			
			if(parent instanceof View)child = (View) parent;
			else child = null;
		}
		// Measuring with 0 specs (UNSPECIFIED) gives the arrow its natural size before any layout
		// pass, which the next two lines need.
		arrow.view.measure(0, 0);
		// Integer division centres the arrow: a 300-pixel row and a 60-pixel arrow add 150 - 30 =
		// 120 to x; subtracting the arrow height on the next line puts it just above the row.
		currentX += firstItemView.getWidth()/2 - arrow.view.getMeasuredWidth()/2;
		currentY -= arrow.view.getMeasuredHeight();
		
		arrow.setRotation(180);
		arrow.setPositionX(currentX);
		arrow.setY(currentY);
		Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.arrow_anim);
		arrow.view.startAnimation(fadeIn);

		((RelativeLayout)findViewById(R.id.bottomContainer)).setVisibility(View.VISIBLE);
	
	}
	public void hideBottomContainer(){
		MonsterGame.getInstance().removeTutorialArrow((RelativeLayout)findViewById(R.id.bottomContainer));
		((RelativeLayout)findViewById(R.id.bottomContainer)).setVisibility(View.INVISIBLE);
	}
	
	public void loadContracts() {
		// Contracts come from the player for the farm's level; a new adapter replaces any earlier
		// one, so calling this again reloads the list.
		contracts = GameState.getInstance().player.getAvailableContracts(farm.data.level);
		
		adapter = new ContractAdapter(context, R.layout.farm_contract_item, contracts);
		contractList.setAdapter(adapter);
	}

	private void dismissSafely(){
		try{ dismiss(); }
		catch(Exception ex){ ex.printStackTrace(); }
	}
	
	
	@Override
	public void onClick(final View view) { 
		if(view.getId() == R.id.btnCancel) dismissSafely();
	}
	
	

	public class ContractAdapter extends ArrayAdapter implements View.OnClickListener{
		public TextView foodAmountView;
		public TextView claimPeriodView;
		private ArrayList contracts;
		private Context context;
		
		public TextView priceView;
		
		public ContractAdapter(Context context, int textViewResourceId, ArrayList instances) {
			super(context, textViewResourceId, instances);
			this.context = context;
			this.contracts = instances;
		}

		// the dialog that owns this adapter
		FarmContractDialog getDialog() {
			return FarmContractDialog.this;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Rows are reused: a recycled convertView is rebound, otherwise farm_contract_item is
			// inflated through the activity's inflater, so context must be an Activity.
			WorldFood item = (WorldFood) getItem(position);
			FarmContractItem farmContractItem;
			
			if (convertView == null) {
				farmContractItem = (FarmContractItem)(((Activity)context).getLayoutInflater()).inflate(R.layout.farm_contract_item, null);
			}else{
				farmContractItem = (FarmContractItem) convertView;
			}
			
			// Only the first view bound at position 0 is kept; if the list later recycles it, it
			// may be showing another row.
			if(position == 0 && firstItemView == null) {
				firstItemView = farmContractItem;
			}
			
			// The item stores its WorldFood so onClick and AddContractRunnable can read it back;
			// every text below is filled from that data.
			farmContractItem.setFarmContractData(item);
			
			TextView nameView = (TextView) farmContractItem.findViewById(R.id.farmItemName);
			foodAmountView = (TextView) farmContractItem.findViewById(R.id.farmItemfoodAmount);
			priceView = (TextView) farmContractItem.findViewById(R.id.farmItemPrice);
			claimPeriodView = (TextView) farmContractItem.findViewById(R.id.farmItemClaimPeriod);
			nameView.setText((String.valueOf(farmContractItem.getFarmContractData().foodName)));
			foodAmountView.setText(TextUtils.formatNumber(farmContractItem.getFarmContractData().foodAmount) + " Food");
			priceView.setText(TextUtils.formatNumber(farmContractItem.getFarmContractData().price));
			claimPeriodView.setText(String.valueOf(TextUtils.formatPeriod(farmContractItem.getFarmContractData().claimPeriod)));
			
			
			((TextView)farmContractItem.findViewById(R.id.farmItemfoodAmount)).setTypeface(FontCache.getAbscissaFont(context));
			((TextView)farmContractItem.findViewById(R.id.farmItemClaimPeriod)).setTypeface(FontCache.getAbscissaFont(context));
			((TextView)farmContractItem.findViewById(R.id.farmItemPrice)).setTypeface(FontCache.getAbscissaFont(context));			
			nameView.setTypeface(FontCache.getPossumFont(FarmContractDialog.this.context), Typeface.BOLD);
			
			
			farmContractItem.refresh();
			// Each rebind resets the background to the normal drawable, undoing the selected
			// background a recycled row may carry from onClick, and clears the padding to zero.
			farmContractItem.findViewById(R.id.farm_contract_item_bg).setBackgroundResource(R.drawable.xml_foodcontract_item);
			farmContractItem.findViewById(R.id.farm_contract_item_bg).setPadding(0, 0, 0, 0);
			farmContractItem.setOnClickListener(this);
			
			return farmContractItem;
		}


		@Override
		public void onClick(View view) {
			// Only rows are handled: the view is marked selected, the dialog is dismissed, then
			// AddContractRunnable is queued with the tapped row.
			if(view instanceof FarmContractItem){
				FarmContractItem item = (FarmContractItem)view;
				view.findViewById(R.id.farm_contract_item_bg).setBackgroundResource(R.drawable.contract_item_bg_selected);
				view.findViewById(R.id.farm_contract_item_bg).setPadding(0, 0, 0, 0);
				
				dismissSafely();
				MonsterGame.getInstance().postRunnable(new AddContractRunnable(this,  item));
			}
		}
		
	}
	
}
