/*
 * Shows the player's goals as a list on the first page of a flipper and the details of one goal on
 * the second page. MissionAdapter fills the rows from the list that Analytics.getGoals(true)
 * returns. Row clicks come back to onClick, which flips forward and fills the detail views from
 * the Goal stored as the clicked view's tag. A claim button on finished goals marks the goal,
 * posts ClaimTask, saves the goal and returns to the list. showingDetails records which page is
 * visible, so the back key can either flip back or close the dialog.
 */
package garteto.breeding2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;
import com.socialin.android.Logger;

import java.util.ArrayList;

import garteto.data.Goal;
import garteto.database.GameDatabase;
import garteto.game.Analytics;
import garteto.game.GameState;
import garteto.image.DefaultImage;
import garteto.stage.GameStage;
import garteto.util.FontCache;
import garteto.util.TextUtils;

public class MissionsDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Goal whose details are on display; it is set from the clicked view's tag, and the error path
     * also reads it to remove that goal.
     */
    private Goal selectedGoal = null;

	private ListView missionList;
	private MissionAdapter missionAdapter = null;

	private String[] goalNames;

	private ViewFlipper flipper;
	private Animation flipInRight, flipOutRight, flipInLeft, flipOutLeft;
    private ImageView iconImage;
    /**
     * Scratch reference that is reassigned before each use to whichever TextView is being styled
     * or filled.
     */
    private TextView currentTextView;
	private Context context;

	DefaultImage noImage;
	
	private Typeface valueFont;
	private Typeface textFont;
	
	/**
	 * True while the detail page is on screen; it is set when flipping forward, cleared by the
	 * back button, the back key and the error path, and read by onKeyDown.
	 */
	public boolean showingDetails = false;

	public MissionsDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // 0x77000000 is a partly transparent black in ARGB, so the game stays dimly visible behind
	    // the dialog.
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
	    getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));
	    setContentView(R.layout.missions_dialog);
	    
	    valueFont = FontCache.getAbscissaFont(context);
		textFont = FontCache.getPossumFont(context);
		findViewById(R.id.btn_close).setOnClickListener(this);
	    ((ViewFlipper) findViewById(R.id.flipper)).setDisplayedChild(0);

	    // The adapter is created once here; later changes reach the screen through
	    // notifyDataSetChanged in resetFlipper and in the error path.
	    missionAdapter = new MissionAdapter(context, Analytics.getInstance().getGoals(true));

	    missionList = (ListView)findViewById(R.id.list_view_missions);
        missionList.setAdapter(missionAdapter);
        goalNames = context.getResources().getStringArray(R.array.goal_array);
        
        //adding flipper components
        flipper = (ViewFlipper) findViewById(R.id.flipper);
		// The left animations are used when flipping forward to the details and the right ones
		// when flipping back, so the page slides in the matching direction.
		flipInRight = AnimationUtils.loadAnimation(context, R.anim.flip_right_in);
		flipOutRight = AnimationUtils.loadAnimation(context, R.anim.flip_right_out);
		flipInLeft = AnimationUtils.loadAnimation(context, R.anim.flip_left_in);
		flipOutLeft = AnimationUtils.loadAnimation(context, R.anim.flip_left_out);

        ((TextView) findViewById(R.id.goals_txt)).setTypeface(FontCache.getPossumFont(context));
        // Each detail and value TextView gets its font once here; afterwards onClick only changes
        // text and visibility.
        currentTextView = ((TextView)findViewById(R.id.txt_description));
        currentTextView.setTypeface(textFont);
        currentTextView = ((TextView)findViewById(R.id.txt_hint));
        currentTextView.setTypeface(textFont);
        
        currentTextView = ((TextView)findViewById(R.id.txt_coin));
        currentTextView.setTypeface(valueFont);
        
        currentTextView = ((TextView)findViewById(R.id.txt_exp));
        currentTextView.setTypeface(valueFont);
        currentTextView = ((TextView)findViewById(R.id.txt_food));
        currentTextView.setTypeface(valueFont);
        currentTextView = ((TextView)findViewById(R.id.txt_item));
        currentTextView.setTypeface(valueFont);
        currentTextView = ((TextView)findViewById(R.id.txt_feather));
        currentTextView.setTypeface(valueFont);
        currentTextView = ((TextView)findViewById(R.id.txt_bird_unlock));
        currentTextView.setTypeface(valueFont);
        currentTextView = ((TextView)findViewById(R.id.txt_value));
        currentTextView.setTypeface(valueFont, Typeface.BOLD);
        
        
        Button b = (Button)findViewById(R.id.btn_back);
        b.setOnClickListener(this);
        b.setTypeface(textFont);
        
        iconImage = new ImageView(this.getContext());
        
        // Registering itself as dismiss listener makes onDismiss run however the dialog closes:
        // close button, back key or any other call to dismiss.
        this.setOnDismissListener(this);
	    
	    noImage = new DefaultImage(context, R.drawable.no_image);
	}
	
	public void show(){
		super.show();
		// Notifies the game stage with 32 only after super.show has displayed the dialog.
		GameStage.instance.postNotify(32, null, null);
	}
    
	/**
	 * Clears both flipper animations first so the jump back to the list page is instant, then
	 * refreshes Analytics before asking the adapter to redraw; showingDetails is not changed here.
	 */
	public void resetFlipper(){
		flipper.setInAnimation(null);
		flipper.setOutAnimation(null);
		((ViewFlipper) findViewById(R.id.flipper)).setDisplayedChild(0);
		Analytics.getInstance().refresh();
		missionAdapter.notifyDataSetChanged();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	if(showingDetails){
        		showingDetails = false;
        		flipBack();
        	}else{
        		this.dismiss();
        	}
			break;
		default:
			break;
		}
        // Returning true for every key code consumes all key presses, not only back, so none reach
        // the default Dialog handling.
        return true;
    }

	/**
	 * Showing the previous child with the right-hand animations reverses the forward flip made in
	 * onClick.
	 */
	public void flipBack(){
		flipper.setInAnimation(flipInRight);
		flipper.setOutAnimation(flipOutRight);
		flipper.showPrevious();
	}
	
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_close:
			this.dismiss();
			break;
		case R.id.btn_more:
		case R.id.bg_layout:
			try{
				// The page is flipped before any field is filled, so when filling fails the catch
				// block has to flip back again.
				showingDetails = true;
				flipper.setInAnimation(flipInLeft);
				flipper.setOutAnimation(flipOutLeft);
				flipper.showNext();
				selectedGoal = (Goal) v.getTag();
		        currentTextView = ((TextView)findViewById(R.id.txt_description));
		        currentTextView.setText(selectedGoal.description);
		        
		        currentTextView = (TextView)findViewById(R.id.txt_hint);
		        // A hint is shown only when it is non-null and not the literal text "null" in any
		        // letter case; otherwise its view is gone.
		        if(selectedGoal.hint != null && !selectedGoal.hint.equalsIgnoreCase("null")){
		        	currentTextView.setVisibility(View.VISIBLE);
		        	currentTextView.setText(context.getText(R.string.hint) + " " + selectedGoal.hint);
		        } else
		        	currentTextView.setVisibility(View.GONE);
		        
		        currentTextView = ((TextView) findViewById(R.id.txt_value));
		        // A count of zero hides the progress line; otherwise it reads current over target,
		        // e.g. curCount 3 and count 10 show "3 / 10".
		        if(selectedGoal.count != 0){
		        	currentTextView.setVisibility(View.VISIBLE);
		        	currentTextView.setText(selectedGoal.curCount + " / " + selectedGoal.count);
		        } else
		        	currentTextView.setVisibility(View.GONE);
		        
		        // Coins, feathers and experience appear only when positive, while food below
		        // appears for any nonzero value, negative ones included.
		        if(selectedGoal.reward.coins > 0){
		        	findViewById(R.id.layout_coin).setVisibility(View.VISIBLE);
		        	currentTextView = ((TextView)findViewById(R.id.txt_coin));
		        	currentTextView.setText("" + selectedGoal.reward.coins);
		        }else
		        	findViewById(R.id.layout_coin).setVisibility(View.GONE);
		        
		        if(selectedGoal.reward.feathers > 0){
		        	findViewById(R.id.layout_feather).setVisibility(View.VISIBLE);
		        	currentTextView = ((TextView)findViewById(R.id.txt_feather));
		        	currentTextView.setText("" + selectedGoal.reward.feathers);
		        }else
		        	findViewById(R.id.layout_feather).setVisibility(View.GONE);
		        
                if(selectedGoal.reward.exp > 0) {
                	findViewById(R.id.layout_exp).setVisibility(View.VISIBLE);
                	currentTextView = ((TextView)findViewById(R.id.txt_exp));
                    currentTextView.setText("" + selectedGoal.reward.exp);
                } else
                	findViewById(R.id.layout_exp).setVisibility(View.GONE);
                
                if(selectedGoal.reward.food != 0) {
                	findViewById(R.id.layout_food).setVisibility(View.VISIBLE);
                	currentTextView = ((TextView)findViewById(R.id.txt_food));
                    currentTextView.setText("" + selectedGoal.reward.food);
                } else
                	findViewById(R.id.layout_food).setVisibility(View.GONE);
                
		        // Item, item unlock and bird unlock rewards are strings holding an index into
		        // specieNames, so "2" shows specieNames.get(2); a non-numeric string or an
		        // out-of-range index throws and lands in the catch block.
		        if(selectedGoal.reward.item==null||selectedGoal.reward.item.equals("")){
		        	findViewById(R.id.layout_item).setVisibility(View.GONE);
		        } else {
		        	findViewById(R.id.layout_item).setVisibility(View.VISIBLE);
		        	currentTextView = ((TextView)findViewById(R.id.txt_item));
		        	currentTextView.setText((CharSequence) GameState.getInstance().player.config.specieNames.get(Integer.parseInt(selectedGoal.reward.item)));
		        }
		        
		        if(selectedGoal.reward.itemUnlock==null||selectedGoal.reward.itemUnlock.equals("")){
		        	findViewById(R.id.layout_item_unlock).setVisibility(View.GONE);
		        }
                else {
                	findViewById(R.id.layout_item_unlock).setVisibility(View.VISIBLE);
                	currentTextView = ((TextView)findViewById(R.id.txt_item_unlock));
                	currentTextView.setText((CharSequence) GameState.getInstance().player.config.specieNames.get(Integer.parseInt(selectedGoal.reward.itemUnlock)));
                }
                
		        if(selectedGoal.reward.birdUnlock==null||selectedGoal.reward.birdUnlock.equals("")){
		        	findViewById(R.id.layout_bird_unlock).setVisibility(View.GONE);
		        }
                else {
                	findViewById(R.id.layout_bird_unlock).setVisibility(View.VISIBLE);
                	currentTextView = ((TextView)findViewById(R.id.txt_bird_unlock));
                	currentTextView.setText((CharSequence) GameState.getInstance().player.config.specieNames.get(Integer.parseInt(selectedGoal.reward.birdUnlock)));
                }
                
                iconImage = (ImageView)findViewById(R.id.img_requirment);
                // Reuses the iconImage field for the detail picture, the same field the adapter
                // overwrites for row icons.
                iconImage.setImageBitmap(selectedGoal.getImage());
			}
			catch (Exception ex) {
				// the goal can't be shown: go back, drop it from the list and tell the user
				showingDetails = false;
				flipper.setInAnimation(flipInRight);
				flipper.setOutAnimation(flipOutRight);
				flipper.showPrevious();
				Analytics.getInstance().removeGoal(selectedGoal.goalId);
				Analytics.getInstance().refresh();
				missionAdapter.notifyDataSetChanged();
				TextUtils.showToast(getContext(), R.string.goal_not_available, Toast.LENGTH_SHORT);
			}
			break;
		// The claim button gets this listener and its Goal tag in the adapter's status 1 branch.
		case R.id.btn_claim:
			Goal g = (Goal) v.getTag();
			// Status 3 is set before the goal is posted and passed to insertGoal, so both see it;
			// the reward itself is applied only when the game loop runs ClaimTask.
			g.status = 3;
			MonsterGame.getInstance().postRunnable(new ClaimTask(this, g));
			
			Logger.debug("claimed description: " + g.description);
			
			GameDatabase.getInstance().insertGoal(g);
			
			// Jumps back to the list and redraws it; the claimed row no longer shows its button
			// because its status is no longer 1.
			resetFlipper();
			break;
		case R.id.btn_back:
			flipper.setInAnimation(flipInRight);
			flipper.setOutAnimation(flipOutRight);
			flipper.showPrevious();
			showingDetails = false;
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		Logger.debug("dismiss missons dialog");
		// Resets Analytics.dialogShown on each dismissal, whatever closed the dialog.
		Analytics.getInstance().dialogShown = false;
	}
    
	/**
	 * This is just an inner class for push data to and get data from a view
	 */
	public class MissionAdapter extends BaseAdapter {
		/**
		 * Must be an Activity, since getView casts it to get the layout inflater.
		 */
		Context a;
		/**
		 * List of Goal objects; positions index it directly, and getItemId returns the position
		 * itself.
		 */
		ArrayList b;

		public MissionAdapter(Context c, ArrayList b) {
			a = c;
			this.b = b;
		}

		public int getCount() {
			return b.size();
		}

		public Object getItem(int position) {
			return getGoal(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View itemView = convertView;
			TextView currentTextView;

			Goal goal = getGoal(position);

			// Fonts and the click listeners for the more button and the background are set only
			// when a row is inflated, because reused rows keep them; text, visibility and tags are
			// set on every call, because a reused row may show a different goal.
			if (convertView == null) {
				itemView = ((Activity) a).getLayoutInflater().inflate(R.layout.mission_item, null);
				
				currentTextView = ((TextView) itemView.findViewById(R.id.txt_goal_title));
				currentTextView.setTypeface(textFont);
				currentTextView = ((TextView) itemView.findViewById(R.id.txt_goal_value));
				currentTextView.setTypeface(valueFont);
				
				itemView.findViewById(R.id.btn_more).setOnClickListener(MissionsDialog.this);
				itemView.findViewById(R.id.bg_layout).setOnClickListener(MissionsDialog.this);
			}
			currentTextView = ((TextView) itemView.findViewById(R.id.txt_goal_title));
			currentTextView.setText(goal.title);

			currentTextView = ((TextView) itemView.findViewById(R.id.txt_goal_value));
			Button btn = ((Button) itemView.findViewById(R.id.btn_claim));
			// Row states: status 1 shows the claim button and hides the progress text even when
			// count is 0; any other status with count 0 hides both; otherwise the text shows
			// progress such as "3 / 10".
			if(goal.status == 1 || goal.count == 0){
				if(goal.status == 1){
					currentTextView.setVisibility(View.INVISIBLE);
					btn.setVisibility(View.VISIBLE);
					btn.setOnClickListener(MissionsDialog.this);
					btn.setTypeface(textFont);
					itemView.findViewById(R.id.btn_claim).setTag(goal);
				}else{
					btn.setVisibility(View.INVISIBLE);
					currentTextView.setVisibility(View.INVISIBLE);
				}
			}else{
				btn.setVisibility(View.INVISIBLE);
				currentTextView.setVisibility(View.VISIBLE);
				currentTextView.setText(goal.curCount + " / " + goal.count);
			}
			iconImage = (ImageView)itemView.findViewById(R.id.icon);
			iconImage.setImageBitmap(goal.getImage());
			// Both tags are set on each call, so a click on a reused row hands onClick the goal
			// now at this position.
			itemView.findViewById(R.id.bg_layout).setTag(goal);
			itemView.findViewById(R.id.btn_more).setTag(goal);

			return itemView;
		}

		/**
		 * Casts the raw list element, so an entry that is not a Goal throws ClassCastException.
		 */
		public Goal getGoal(int position) {
			return (Goal) b.get(position);
		}

	}

}
