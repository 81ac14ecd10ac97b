/*
 * Shows a full-screen, dimmed purchase dialog for one creature, which the caller fills through the
 * setters for image, price, name, description, earn rate, genes and habitats. The male/female
 * radio group drives a random name in the editable name field. Each change of the checked button
 * runs GenderChangeListener, which calls fillNameField, and the refresh button runs
 * RefreshNameListener for a new name of the same gender. getSelectedName and getSelectedGender
 * read the radio group at call time, so they reflect whichever button is checked then, whether by
 * the user, setSelectedGender or randomizeGender.
 */
package garteto.breeding2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.gdx.math.MathUtils;
import com.calnoria.monstergame.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import garteto.util.FontCache;
import garteto.util.GameSettings;
import garteto.util.TextUtils;
import garteto.data.Creature;
import garteto.data.ParrotFeeding;
import garteto.game.GameState;

public class BirdBuyDialog extends Dialog {

    private String[] creatureNames = {"bull", "goat", "giant", "fish", "bird", "horse"};

    private Button buyButton;
    private ImageView geneImage;
    private LinearLayout geneContainer;
    private Context context;
    private Typeface descriptionFont, titleFont;

    private TextView genderLabel;
    /**
     * Static, so one value is shared by every instance of the dialog; setSelectedGender stores
     * whatever int it is given, including values it does not act on.
     */
    private static int selectedGender;

    public BirdBuyDialog(Context context, int gender) {
        super(context, R.style.Theme_Transparent);
        
        // Window features must be requested before setContentView, so this call comes first;
        // requesting one after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The semi-transparent black behind the content dims the screen underneath the dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(0xCC000000));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.context = context;
        this.setContentView(R.layout.bird_buy_dialog);
        
        titleFont = FontCache.getPossumFont(context);
        descriptionFont = FontCache.getAbscissaFont(context);
        
        buyButton = (Button)findViewById(R.id.btnBuy);
        buyButton.setTypeface(titleFont, Typeface.BOLD);
        
        genderLabel = (TextView)findViewById(R.id.choose_gender);
        genderLabel.setTypeface(FontCache.getPossumFont(context));
        // refresh button listener
        findViewById(R.id.btnRefresh).setOnClickListener(new RefreshNameListener(this));
        
        // gender change listener
        ((RadioGroup)findViewById(R.id.radioGroup)).setOnCheckedChangeListener(new GenderChangeListener(this));
        
        ((TextView)findViewById(R.id.descriptionLabel)).setTypeface(FontCache.getPossumFont(context));
        ((TextView)findViewById(R.id.earnRateDesc)).setTypeface(FontCache.getPossumFont(context));
        ((TextView)findViewById(R.id.habitatLabel)).setTypeface(FontCache.getPossumFont(context));
        // showGenes adds gene icons here and clears it at the start of each call.
        geneContainer = (LinearLayout)findViewById(R.id.geneContainer);
    }

    
    /**
     * The drawable is set as the view's background rather than its image, so it is stretched to
     * the view's bounds.
     */
    public void setBirdImage( Drawable resourseID){
        
                ImageView birdIMG = (ImageView)findViewById(R.id.imgBird);
                
                birdIMG.setBackgroundDrawable(resourseID);
                
            
      
            
    }
    
    /**
     * Puts a random name for the checked gender into the name field; with no button checked,
     * getSelectedName returns null and that is what is set.
     */
    public void fillNameField(){
        // get name string
        String txtName = getSelectedName();
        ((EditText)findViewById(R.id.txtFieldName)).setText(txtName);
    }
    
    
    /**
     * Type 1 shows the coin icon and any other value shows the bone icon; the price text goes
     * through TextUtils.formatPrice before display.
     */
    public void setPrice( int type, int price){
        
        if(type == 1){
            findViewById(R.id.img_money).setBackgroundResource(R.drawable.pet_coin);
        }
        else{
            findViewById(R.id.img_money).setBackgroundResource(R.drawable.bone);
        }
     
        
        
        TextView tv_price = (TextView)findViewById(R.id.txt_price);
        tv_price.setText(TextUtils.formatPrice(price));
        tv_price.setTypeface(titleFont);
        
    }
    
    public void setBirdName(String txt){
        TextView tv_name = (TextView)findViewById(R.id.txt_bird_name);
        tv_name.setText(txt);
        tv_name.setTypeface(titleFont);
    }
    
    public void setCreatureDescription(String txt){
        TextView tv_cdescription = (TextView)findViewById(R.id.creatureDescription);
        tv_cdescription.setText(txt);
        tv_cdescription.setTypeface(descriptionFont);
    }
    
    
    /**
     * Shows the first upgrade's earning per minute, e.g. earningCoin 12 gives "12/Min"; the
     * creature needs at least one upgrade, or get(0) throws.
     */
    public void setEarnRate(Creature c){
        TextView tv_ernrate = (TextView)findViewById(R.id.earnRateTime);
        
        ParrotFeeding parrotFeeding = c.upgrades.get(0);
        String txt = parrotFeeding.earningCoin + "/Min";
        tv_ernrate.setText(txt);
        tv_ernrate.setTypeface(titleFont);
    }
    
    
    
    /**
     * Rebuilds the gene row: each gene id becomes a framed RelativeLayout holding an ImageView,
     * whose bitmap is decoded from a cached PNG on external storage named after that id. If a file
     * is missing, FileNotFoundException leaves the method and the icons already added stay in the
     * container.
     */
    public void showGenes( Creature creature) throws FileNotFoundException{
       
        geneContainer.removeAllViewsInLayout();
        for(int i =0; i < creature.genes.size(); i++){
            // create layout used as gene container
            RelativeLayout rl = new RelativeLayout(context);
            
            rl.setBackgroundResource(R.drawable.gen_bg);
            rl.setGravity(Gravity.LEFT | Gravity.CENTER);
            rl.setPadding(8, 0, 0, 0);
            
            // gene image
            geneImage = new ImageView(context);
            geneImage.setAdjustViewBounds(true);
            
            // When the first screenBuffer entry is 320, the icon is capped at 50x35;
            // adjustViewBounds keeps its aspect ratio within that cap.
            if(GameSettings.screenBuffer[0] == 320){
                geneImage.setMaxWidth(50);
                geneImage.setMaxHeight(35);
            }
            
            String path = "/Android/data/com.calnoria.monstergame/.cache/gene/gene_"+creature.genes.get(i)+".png";
            File  f = new File(Environment.getExternalStorageDirectory() + path);
            
              FileInputStream in = new FileInputStream(f);
              Bitmap bm;
              // The stream is closed in finally whether decoding succeeds or not, and a close
              // error is ignored; decodeStream returns null for data it cannot decode, which
              // leaves the view without a bitmap.
              try {
                  bm =  BitmapFactory.decodeStream(in);
              } finally {
                  try { in.close(); } catch (IOException e) { }
              }
              geneImage.setImageBitmap(bm);
              
              rl.addView(geneImage);
              geneContainer.addView(rl);
            
            
        }

    }
    
    /**
     * Joins the habitat name of each gene with ", " and then drops the last two characters, e.g.
     * two genes build "X, Y, " and "X, Y" is shown. At least one gene is needed, since with none
     * substring(0, -2) throws.
     */
    public void showHabitats(Creature creature){
        String habitatText = "";
        TextView habitatTextView = (TextView)findViewById(R.id.habitatType);
        habitatTextView.setTypeface(titleFont);
        
        for(int i =0; i < creature.genes.size(); i++){
            habitatText += GameState.getInstance().player.getCreatureGene((int)creature.genes.get(i)) + ", ";
        }
        habitatTextView.setText(habitatText.substring(0, habitatText.length() - 2)) ;
    }

    

    
    /**
     * Returns a random male or female name for the checked button, or null when neither is
     * checked.
     */
    public String getSelectedName(){
        RadioGroup radioBtns = (RadioGroup)findViewById(R.id.radioGroup);
        int genderId = radioBtns.getCheckedRadioButtonId();
        String name = null;
        if(genderId == R.id.radioBtnMale){
            name = TextUtils.randomMaleName();
        }else if(genderId == R.id.radioBtnFemale){
            name = TextUtils.randomFemaleName();
        }
        return name;
    }
    
    /**
     * Maps female to 0 and male to 1; with nothing checked it also returns 1.
     */
    public int getSelectedGender(){
        RadioGroup radioBtns = (RadioGroup)findViewById(R.id.radioGroup);
        int genderID = radioBtns.getCheckedRadioButtonId();
        int gender = 1;
        if(genderID == R.id.radioBtnFemale){
            gender = 0;
        }else if(genderID == R.id.radioBtnMale){
            gender = 1;
        }
        return gender;
    }
    
    /**
     * 1 checks male, 0 checks female and -1 picks one at random. Checking a button fires
     * GenderChangeListener, which refills the name field. Other values are stored but leave the
     * radio group as it is.
     */
    public void setSelectedGender(int selectedGender) {
    	this.selectedGender = selectedGender;
    	
    	if(this.selectedGender == 1) // male
    		((RadioGroup)findViewById(R.id.radioGroup)).check(R.id.radioBtnMale);
    	if(this.selectedGender == 0) // female
    		((RadioGroup)findViewById(R.id.radioGroup)).check(R.id.radioBtnFemale);
    	if(this.selectedGender == -1) // random
    		randomizeGender();
	}
    
    /**
     * MathUtils.random(0,1) returns 0 or 1, with both ends included; 0 checks the male button and
     * 1 the female one.
     */
    public void randomizeGender(){
        int gender = MathUtils.random(0,1);
        
        if(gender == 0){
            ((RadioGroup)findViewById(R.id.radioGroup)).check(R.id.radioBtnMale);
        }else{
            ((RadioGroup)findViewById(R.id.radioGroup)).check(R.id.radioBtnFemale);
        }
    }
}
