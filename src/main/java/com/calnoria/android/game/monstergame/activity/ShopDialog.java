/*
 * Runs the game's full-screen shop as an Android Dialog, where a row of category tabs picks which
 * ShopManager item list a FlingAdapter shows. The scroll position of each tab is kept in
 * categoryPositions, so switching tabs or rebuilding the flinger returns to the same spot.
 * onCreate sets up the tabs once the shop data is loaded. initFlinger builds the adapter, wires
 * the tab, close and top-bar listeners, and registers with GameState for refreshes; onDismiss
 * saves the position, clears the adapter and unregisters. Sub-dialogs are created lazily by id,
 * cached, and refilled from the selected flinger item on every showDialog. Creature purchases go
 * through submitPurchase to ServerApi, and tutorial arrows can be placed over any view or flinger
 * item.
 */
package com.calnoria.android.game.monstergame.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.android.game.monstergame.view.TutorialArrow;
import com.calnoria.android.view.flingview.FlingAdapter;
import com.calnoria.android.view.flingview.FlingerItem;
import com.calnoria.android.view.flingview.FlingerView;
import com.calnoria.monstergame.R;
import com.socialin.android.Logger;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

import garteto.breeding2.BirdBuyDialog;
import garteto.breeding2.Dialog2;
import garteto.breeding2.InfoDialog;
import garteto.breeding2.ItemTable;
import garteto.breeding2.RewardDialog;
import garteto.game.GameState;
import garteto.game.ShopManager;
import garteto.breeding.LevelNode;
import garteto.data.Cage;
import garteto.data.Creature;
import garteto.data.Item;
import garteto.data.PlayerData;
import garteto.server.ServerApi;
import garteto.stage.GameStage;
import garteto.util.FontCache;
import garteto.util.GameSettings;
import garteto.util.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog is its own dismiss listener, click listener for the close button and top-bar
 * counters, tab listener for the radio group, and GameState refresh listener.
 */
public class ShopDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, GameState.RefreshListener {

    private final int dialogIdFirst = 1;
    private final int dialogIdSecond = 2;
    PlayerData                   playerProfile       = null;
    /**
     * The new-items tab is opened first in onCreate only when the player's level is above this
     * value. For example, level 6 opens on the new tab, while level 5 opens on creatures.
     */
    private int                    thresholdLevel      = 5;
    /**
     * Caches the sub-dialogs by their integer id, so each id is built by createDialog at most once
     * and then reused by showDialog.
     */
    SparseArray                    dialogs             = new SparseArray();
    /**
     * Static, so these values are shared by every ShopDialog instance; columnCount stays -1 until
     * updateColumnCount matches a known screen width.
     */
    static int                     defaultPage         = 1;
    static int                     columnCount         = -1;
    /**
     * Holds one of the six category keys, "category.new", "category.creatures", "habitat", "food",
     * "decorative" or "temple". It is used both to query ShopManager and as the key into
     * categoryPositions.
     */
    String                         selectedCategory    = "category.new";
    /**
     * Maps each category key to the flinger position last seen in that tab. The lookups unbox the
     * stored Integer, so the current key must already be present before initFlinger or
     * onCheckedChanged reads it.
     */
    HashMap                        categoryPositions   = new HashMap();
    FlingAdapter                   flingAdapter;
    Activity                       activity;
    /**
     * The buy dialog kept by setPendingPurchase while the player picks a habitat, read back
     * through getPendingDialog.
     */
    private BirdBuyDialog       pendingDialog       = null;
    /**
     * Carries the "dialog_message" string that dialog 5 shows; it has to be filled before
     * showDialog(5), because both createDialog and bindDialog read it.
     */
    Bundle                      arguments           = new Bundle();
    /**
     * Set at the end of the first onCreate, so the one-time tab and position setup does not run
     * again.
     */
    boolean                     created             = false;
    /**
     * Gates the flinger build in onCreate and the item reload in refreshView.
     */
    boolean                     visible             = false;
    /**
     * True only while onCreate runs; refreshView skips reloading items while it is set.
     */
    boolean                     loading             = false;
    /**
     * When a caller sets this, the next dismiss skips the notification 2 post; dismiss clears it
     * each time, so it covers a single dismiss only.
     */
    boolean                     skipDismissEvent    = false;
    private TextView            shopTextView;

    public ShopDialog(Activity activity) {
        super(activity, R.style.Dialog_Fullscreen);

        // The window feature has to be requested before setContentView, since Android rejects
        // feature requests after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A translucent black backdrop, with alpha 0x77 out of 0xFF, lets the game show dimmed
        // behind the shop.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));
        this.activity = activity;
        // The layout has to be set here, before the findViewById calls below, or they would return
        // null.
        setContentView(R.layout.shop_dialog_tab_content_fragment);
        setOnDismissListener(this);
        // The first check forces the new tab when GameState asks for it. The check below can still
        // switch to creatures when ShopManager has no new items.
        if (GameState.showNewItems) {
            ((RadioButton) this.findViewById(R.id.radioBtn_temp)).setChecked(true);
            selectedCategory = "category.new";
        }

        // With new items present, the new tab is checked and tinted. It is removed again when no
        // level node is selected, so in that case a tab is checked that the player cannot see. The
        // radio group listener is only attached in initFlinger, so these early checks do not reach
        // onCheckedChanged and its flingAdapter use.
        if (ShopManager.getInstance().newItems.size() > 0) {
            ((RadioButton) this.findViewById(R.id.radioBtn_temp)).setChecked(true);
            selectedCategory = "category.new";
            ((RadioButton) this.findViewById(R.id.radioBtn_temp)).setTextColor(Color.argb(255, 254, 228, 54));
            if (GameState.getInstance().getSelectedNode() == null) {
                ((RadioButton) this.findViewById(R.id.radioBtn_temp)).setVisibility(View.GONE);
            }
        } else {
            ((RadioButton) this.findViewById(R.id.radioBtn_cats)).setChecked(true);
            ((RadioButton) this.findViewById(R.id.radioBtn_cats)).setTextColor(Color.argb(255, 254, 228, 54));
            ((RadioButton) this.findViewById(R.id.radioBtn_temp)).setTextColor(Color.WHITE);
            ((RadioButton) this.findViewById(R.id.radioBtn_habitat)).setTextColor(Color.WHITE);
            ((RadioButton) this.findViewById(R.id.radioBtn_food)).setTextColor(Color.WHITE);
            ((RadioButton) this.findViewById(R.id.radioBtn_decorations)).setTextColor(Color.WHITE);
            ((RadioButton) this.findViewById(R.id.radioBtn_temples)).setTextColor(Color.WHITE);

            // Without new items, the shop opens on creatures and the new tab is removed from the
            // layout.
            selectedCategory = "category.creatures";
            ((RadioButton) this.findViewById(R.id.radioBtn_temp)).setVisibility(View.GONE);

        }
    }

    /**
     * Places a tutorial arrow centred above the view viewId, inside the layout rootLayoutId. The
     * position is built from the view's offsets summed up to the top of the hierarchy.
     */
    public void showArrowOnView(int rootLayoutId, int viewId) {

        ViewGroup rootLayout = (ViewGroup) this.findViewById(rootLayoutId);
        TutorialArrow arrow = MonsterGame.getInstance().showTutorialArrow(rootLayout, R.drawable.tut_arrow_flip);
        float x = 0, y = 0;
        View v = this.findViewById(viewId);

        // Sum the offsets up the view hierarchy
        while (v != null) {
            y += v.getTop();
            x += v.getLeft();
            // The walk stops at the first parent that is not a View, which is the window root, so
            // x and y end up relative to that root.
            ViewParent p = v.getParent();
            if (p instanceof View) {
                v = (View) p;
            } else {
                v = null;
            }
        }

        // Measuring with 0, 0 (an unspecified spec) gives the arrow's natural size even before it
        // has been laid out.
        arrow.view.measure(0, 0);
        int translateXAdditional = arrow.view.getMeasuredWidth() / 2;

        int translateXItem = this.findViewById(viewId).getWidth() / 2;
        // This centres the arrow on the target. For example, a target at left 100 with width 80
        // and an arrow 40 wide gives x = 100 + 40 - 20 = 120.
        x += translateXItem - translateXAdditional;
        // Raising y by the arrow's own height puts the arrow's bottom edge at the target's top.
        y -= arrow.view.getMeasuredHeight();
        arrow.setPositionX(x);
        arrow.setPositionY(y);

        Animation anim = AnimationUtils.loadAnimation(this.activity, R.anim.arrow_anim);
        arrow.view.startAnimation(anim);
    }

    /**
     * Points a tutorial arrow at child viewId of the flinger item with the given id, looked up on
     * page 1 or page 2 only.
     */
    public void showArrowOnItem(int viewId, int id, int page) {
        FlingerItem tmpItem = null;
        if (page == 1) {
            tmpItem = this.flingAdapter.findItemOnFirstPage(id);
        } else if (page == 2) {
            tmpItem = this.flingAdapter.findItemOnSecondPage(id);
        }
        // Any other page value, or an id not found on that page, leaves tmpItem null, and no arrow
        // is shown.
        if (tmpItem == null) {
            return;
        }
        // Unlike showArrowOnView, this always uses bottomContainer as the root and only lifts the
        // arrow by its height, without centring it horizontally.
        ViewGroup rootLayout = (ViewGroup) this.findViewById(R.id.bottomContainer);
        TutorialArrow arrow = MonsterGame.getInstance().showTutorialArrow(rootLayout, R.drawable.tut_arrow_flip);
        final View view = tmpItem.findViewById(viewId);
        float x = 0, y = 0;
        View v = view;

        while (v != null) {
            x += v.getLeft();
            y += v.getTop();
            ViewParent p = v.getParent();
            if (p instanceof View) {
                v = (View) p;
            } else {
                v = null;
            }
        }
        arrow.view.measure(0, 0);

        y -= arrow.view.getMeasuredHeight();

        arrow.setPositionX(x);
        arrow.setPositionY(y);

        Animation anim = AnimationUtils.loadAnimation(this.activity, R.anim.arrow_anim);
        arrow.view.startAnimation(anim);
    }

    /**
     * Removes the arrow from bottomContainer, the same root that showArrowOnItem uses.
     */
    public void hideTutorialArrow() {
        ViewGroup rootLayout = (ViewGroup) this.findViewById(R.id.bottomContainer);
        MonsterGame.getInstance().hideTutorialArrow(rootLayout);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Lets callers off the UI thread post view changes through the owning activity.
     */
    public void runOnUiThread(Runnable task) {
        activity.runOnUiThread(task);
    }

    /**
     * A button of one of the shop's own dialogs closes that dialog.
     */
    public void onButtonClicked(int dialogId) {
        dismissDialog(dialogId);
    }

    /**
     * Android calls this when the dialog is first shown. It picks the opening tab and seeds the
     * positions when the shop data is ready; otherwise, if the dialog is visible, it builds the
     * flinger directly for the current category.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        playerProfile = GameState.getInstance().playerData;

        // Marks the create pass in progress so refreshView does not reload items halfway through
        // it.
        loading = true;

        //Set up the tabs once the shop data is loaded and the dialog wasn't created yet
        if (ShopManager.loaded && !created) {
            //Check if there are any new items and if they are displayed
            if (ShopManager.getInstance().newItems.size() > 0 && playerProfile.config.newItemsEnabled) {
                this.findViewById(R.id.radioBtn_temp).setVisibility(View.VISIBLE);
                // This can override the constructor's choice: new items plus the config flag open
                // the new tab only above thresholdLevel, and otherwise fall back to creatures.
                if (GameState.getInstance().playerData.level > thresholdLevel) {
                    ((RadioGroup) this.findViewById(R.id.radio_group)).check(R.id.radioBtn_temp);
                    ((RadioButton) this.findViewById(R.id.radioBtn_temp)).setTextColor(Color.argb(255, 254, 228, 54));
                    ((RadioButton) this.findViewById(R.id.radioBtn_cats)).setTextColor(Color.WHITE);
                    ((RadioButton) this.findViewById(R.id.radioBtn_habitat)).setTextColor(Color.WHITE);
                    ((RadioButton) this.findViewById(R.id.radioBtn_food)).setTextColor(Color.WHITE);
                    ((RadioButton) this.findViewById(R.id.radioBtn_decorations)).setTextColor(Color.WHITE);
                    ((RadioButton) this.findViewById(R.id.radioBtn_temples)).setTextColor(Color.WHITE);

                    selectedCategory = "category.new";
                } else {

                    ((RadioButton) this.findViewById(R.id.radioBtn_cats)).setChecked(true);
                    ((RadioButton) this.findViewById(R.id.radioBtn_cats)).setTextColor(Color.argb(255, 254, 228, 54));
                    ((RadioButton) this.findViewById(R.id.radioBtn_temp)).setTextColor(Color.WHITE);
                    ((RadioButton) this.findViewById(R.id.radioBtn_habitat)).setTextColor(Color.WHITE);
                    ((RadioButton) this.findViewById(R.id.radioBtn_food)).setTextColor(Color.WHITE);
                    ((RadioButton) this.findViewById(R.id.radioBtn_decorations)).setTextColor(Color.WHITE);
                    ((RadioButton) this.findViewById(R.id.radioBtn_temples)).setTextColor(Color.WHITE);
                    selectedCategory = "category.creatures";
                }
            }

            //Initialize the category positions hashmap
            categoryPositions.put("category.new", 0);
            // Every tab starts at position 0, so the unboxing lookups in initFlinger and
            // onCheckedChanged find a value for any of the six keys.
            categoryPositions.put("category.creatures", 0);
            categoryPositions.put("decorative", 0);
            categoryPositions.put("food", 0);
            categoryPositions.put("habitat", 0);
            categoryPositions.put("temple", 0);

            ((FlingerView) this.findViewById(com.calnoria.monstergame.R.id.flinger)).setMeasureListener(new ShopMeasureListener(this));
        }
        //Otherwise, if the dialog is visible, display the flinger
        else if (visible && loading) {
            // loading was set true just above, so this branch depends on visible alone. noCreature
            // is true only for the creatures tab while a level node is selected, and it is passed
            // through to the item query.
            boolean  noCreature = selectedCategory.equals("category.creatures") && GameState.getInstance().getSelectedNode() != null;
            initFlinger(ShopManager.getInstance().getItemsByCategory(selectedCategory,noCreature) ,defaultPage,columnCount);
        }

        // Both flags are set whichever branch ran, so later onCreate calls skip the one-time setup
        // even if the shop data was not loaded this time.
        created = true;
        loading = false;
        shopTextView = (TextView) findViewById(R.id.shop_text);
        shopTextView.setTypeface(FontCache.getPossumFont(activity), Typeface.BOLD);
    }

    /**
     * After the window is shown, the game stage gets notification 1 with the current category key.
     */
    @Override
    public void show() {
        super.show();
        GameStage.instance.postNotify(1, null, this.selectedCategory);
    }

    /**
     * Keeps the current tab's position for the next initFlinger, empties the adapter and stops
     * listening for GameState refreshes. An exception, such as a null flingAdapter before
     * initFlinger ran, ends the block silently and skips the steps after it.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Logger.log("shopFragment onDismiss");
        try {
            categoryPositions.put(selectedCategory, flingAdapter.getPosition());
            flingAdapter.clear();
            if (GameState.getInstance() != null) {
                GameState.getInstance().removeRefreshListener(this);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Picks the column count from the screen width reported by TextUtils, index 0; the width and
     * height arguments are not read.
     */
    public void updateColumnCount(int width, int height) {
        final int sw = TextUtils.getScreenSize(MonsterGame.getInstance().gameActivity)[0];
        
        // Widths 320 and 480 give 3 columns, 752 gives 5, and 1080 and 600 give 4. Any other
        // width, such as 720, leaves the static columnCount as it was, which is -1 if none was set
        // before.
        if (sw == 320 || sw == 480) {
            columnCount = 3;
        } else if (sw == 752){
            columnCount = 5;
        } else if (sw == 1080 || sw == 600) {
            columnCount = 4;
        }

        Log.d("asata", "" + columnCount);
    }

    /**
     * Starts from true, so a failing lookup, such as a null activity, is reported as finishing.
     */
    public boolean isActivityFinishing() {
        boolean finishing = true;

        try {
            finishing = this.getActivity().isFinishing();
        } catch (Exception e) {

        }

        return finishing;
    }

    /**
     * Builds a new FlingAdapter over the flinger view with the given items, page and columns, then
     * syncs the tab, listeners, saved position and top-bar counters to the current state.
     */
    public void initFlinger(ArrayList items, int defaultPage, int columnCount) {
        Logger.log("shopfragment init");
        flingAdapter = new FlingAdapter(getActivity(), items, defaultPage, columnCount, (ViewGroup) findViewById(com.calnoria.monstergame.R.id.flinger));

        // The earn-feathers button appears only when the player config enables it and
        // MainActivity.configVersion is "2"; the alternate button is hidden on both paths by the
        // line after.
        if (GameState.getInstance().playerData.config.earnFeathersEnabled && MainActivity.configVersion.equals("2")) {
            findViewById(R.id.btn_earn_feathers_amazon).setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_earn_feathers).setOnClickListener(new ShowOffersClickListener(this));
        } else {
            findViewById(R.id.btn_earn_feathers).setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.btn_earn_feathers_amazon).setVisibility(View.INVISIBLE);
        flingAdapter.setOnItemSelectedListener(new FlingItemSelectListener(this));

        // The tab is checked before this dialog is set as the group's listener, so on the first
        // call this check does not run onCheckedChanged.
        if (selectedCategory.equals("category.new")) {
            ((RadioGroup) findViewById(R.id.radio_group)).check(R.id.radioBtn_temp);
        } else if (selectedCategory.equals("category.creatures")) {
            ((RadioGroup) findViewById(R.id.radio_group)).check(R.id.radioBtn_cats);
        } else if (selectedCategory.equals("habitat")) {
            ((RadioGroup) findViewById(R.id.radio_group)).check(R.id.radioBtn_habitat);
        } else if (selectedCategory.equals("decorative")) {
            ((RadioGroup) findViewById(R.id.radio_group)).check(R.id.radioBtn_decorations);
        } else if (selectedCategory.equals("food")) {
            ((RadioGroup) findViewById(R.id.radio_group)).check(R.id.radioBtn_food);
        } else if (selectedCategory.equals("temple")) {
            ((RadioGroup) findViewById(R.id.radio_group)).check(R.id.radioBtn_temples);
        }

        ((RadioGroup) findViewById(R.id.radio_group)).setOnCheckedChangeListener(this);
        ((Button) findViewById(R.id.btn_close)).setOnClickListener(this);
        // Restores the saved position for the current category without the flag the second
        // argument controls; the category key must be present in categoryPositions.
        flingAdapter.setPosition(((Integer) categoryPositions.get(selectedCategory)).intValue(), false);

        playerProfile = GameState.getInstance().playerData;
        TextView coinTextView = (TextView) findViewById(R.id.txt_top_bar_coin);

        // Coins come from money and feathers from feather, both passed through
        // TextUtils.formatNumber.
        coinTextView.setText(TextUtils.formatNumber(playerProfile.money));
        coinTextView.setTypeface(FontCache.getAbscissaFont(activity));

        TextView cashTextView = (TextView) findViewById(R.id.txt_top_bar_feather);
        cashTextView.setTypeface(FontCache.getAbscissaFont(activity));
        cashTextView.setText(TextUtils.formatNumber(playerProfile.feather));

        this.findViewById(R.id.top_bar_coin_layout).setOnClickListener(this);
        this.findViewById(R.id.top_bar_feather_layout).setOnClickListener(this);

        ((RadioButton) findViewById(R.id.radioBtn_temp)).setTypeface(FontCache.getPossumFont(activity), Typeface.BOLD);
        ((RadioButton) findViewById(R.id.radioBtn_cats)).setTypeface(FontCache.getPossumFont(activity), Typeface.BOLD);
        ((RadioButton) findViewById(R.id.radioBtn_habitat)).setTypeface(FontCache.getPossumFont(activity), Typeface.BOLD);
        ((RadioButton) findViewById(R.id.radioBtn_food)).setTypeface(FontCache.getPossumFont(activity), Typeface.BOLD);
        ((RadioButton) findViewById(R.id.radioBtn_decorations)).setTypeface(FontCache.getPossumFont(activity), Typeface.BOLD);
        ((RadioButton) findViewById(R.id.radioBtn_temples)).setTypeface(FontCache.getPossumFont(activity), Typeface.BOLD);

        // Paired with the removal in onDismiss, so onDataRefreshed fires while the shop is built.
        GameState.getInstance().addRefreshListener(this);
    }

    /**
     * On the first request for an id, the dialog is created and cached; on later requests the
     * cached one is reused. Both paths call bindDialog before show, so the content always matches
     * the current selection.
     */
    public void showDialog(int id) {
        Dialog dialog = (Dialog) this.dialogs.get(id);
        if (dialog == null) {
            dialog = createDialog(id);
            // The dialog is stored before binding, so the cache holds it even if binding throws.
            this.dialogs.append(id, dialog);
            bindDialog(id, dialog);

            dialog.show();
        } else {
            bindDialog(id, dialog);
            dialog.show();
        }
    }

    /**
     * Builds the sub-dialog for an id: 1 confirms an item buy, 2 is the creature buy form, 3 to 5
     * are "sorry" notices, 7 confirms a theme, and 8 to 10 are info panels. Other ids, including
     * 6, return null.
     */
    protected Dialog createDialog(int id) {
        switch (id) {
            case 1:
                // The icon is taken from the currently selected flinger item, so the flinger has
                // to have a selection; bindDialog refreshes it on each later show.
                return new Dialog2(getActivity()).setLeftButton(R.string.cancel, new ShowPanel1ClickListener(this))
                        .setRightButton(R.string.buy, new ItemDownloadClickListener(this))
                        .setIcon(((ImageView) flingAdapter.getSelectedItem()
                                                    .findViewById(R.id.imgItem)).getDrawable());
            case 2:
                return new BirdBuyDialog(getActivity(), R.style.Confirm_Dialog);
            case 3:
                return new Dialog2(this.getActivity()).setTitleText(R.string.sorry)
                        .setMessage(R.string.not_enough_money_description)
                        .setLeftButton(android.R.string.ok, new ShowPanel3ClickListener(this));
            case 4:
                return new Dialog2(this.getActivity()).setTitleText(R.string.sorry)
                        .setMessage(R.string.not_enough_feather_description)
                        .setLeftButton(android.R.string.ok, new ShopClickListener(this));
            // The message is read from arguments at creation and again in bindDialog, so changing
            // "dialog_message" between shows updates the cached dialog.
            case 5:
                return new Dialog2(this.getActivity()).setTitleText(R.string.sorry)
                        .setMessage(arguments.getString("dialog_message"))
                        .setLeftButton(android.R.string.ok, new ShowPanel5ClickListener(this));
            case 7:
                return new Dialog2(getActivity()).setLeftButton(R.string.cancel, new ShowPanel7ClickListener(this))
                        .setRightButton(R.string.confirm, new ShowPanel7AndStopClickListener(this));
            case 8:
                return new ItemTable(getActivity(), R.style.Theme_Transparent);
            case 9:
                return new InfoDialog(getActivity(),R.style.Theme_Transparent);
            case 10:
                return new RewardDialog(getActivity(), R.style.Theme_Transparent);
            default:
                return null;
        }
    }

    /**
     * Sends a creature purchase for the selected level node. Its user item is stamped with the
     * current server time and packed as one JSON object inside an array. The name typed into the
     * buy dialog and its selected gender go along with it.
     */
    public void submitPurchase(Creature creature, BirdBuyDialog buyDialog) {

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            LevelNode node = GameState.getInstance().getSelectedNode();
            // This changes the node's local claimSeconds before the request is sent. A missing
            // selected node throws a NullPointerException here, which the JSONException catch does
            // not handle.
            node.userItem.claimSeconds = GameState.getInstance().playerData.serverTime;
            jsonObject.put("user_item_id", node.userItem.userItemId);
            jsonObject.put("claim_seconds", node.userItem.claimSeconds);
            jsonObject.put("collected_amount", node.userItem.collectedAmount);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The refresh task is queued on the game loop before the server call is made, so it does
        // not wait for the server reply.
        MonsterGame.getInstance().postRunnable(new ShopRefreshTask(this));
        ServerApi.buyCreature(this.playerProfile.userId,
                creature.getParrotId(),
                GameState.getInstance().getSelectedNode().userItem.userItemId,
                ((EditText) buyDialog.findViewById(R.id.txtFieldName)).getText().toString(),
                buyDialog.getSelectedGender(), 2, jsonArray, GameSettings.referrer, GameSettings.userToken, new BuyBirdResponseListener(this));

    }

    public BirdBuyDialog getPendingDialog() {
        return this.pendingDialog;
    }

    /**
     * Leaves selection mode and records the creature and its buy dialog, then passes the
     * creature's habitat list to GameState so the player can choose where it goes.
     */
    public void setPendingPurchase(Creature creature, BirdBuyDialog buyDialog) {
        GameState.getInstance().setSelectionMode(false);
        this.pendingDialog = buyDialog;
        GameState.getInstance().setPendingCreature(creature);
        ArrayList habitatLevels = creature.getHabitats();
        GameState.getInstance().setHabitats(habitatLevels, true);

    }

    /**
     * Refills a cached dialog from the selected flinger item; only ids 1, 2, 5 and 7 are changed.
     */
    protected void bindDialog(int id, Dialog dialog) {
        // The cage is fetched for every id but used only by case 2, to preset the gender.
        Cage cage = GameState.getInstance().getCage();

        switch (id) {
            case 1:
                Item item = (Item) flingAdapter.getSelectedItem().getData();
                // A non-empty item description replaces the price prompt. Without one, the coin
                // price wins over the feather price. For example, coins 0 and feathers 25 formats
                // 25 with the "feathers" string, and both 0 leaves the message empty.
                if (item.getDescription() != null && !item.getDescription().equals("")) {
                    ((Dialog2) dialog).setMessage(item.getDescription());
                } else {
                    Resources resources = getActivity().getResources();
                    String message = "";

                    if (item.getPrice() > 0) {
                        message = String.format(resources.getString(R.string.confirm_theme_buy),
                                item.getPrice(), getActivity().getString(R.string.coins));
                    } else if (item.getBuyPriceFeather() > 0) {
                        message = String.format(resources.getString(R.string.confirm_theme_buy),
                                item.getBuyPriceFeather(), getActivity().getString(R.string.feathers));
                    }

                    ((Dialog2) dialog).setMessage(message);
                }
                ((Dialog2) dialog).setTitle(item.getName())
                                  .setIcon(((ImageView) flingAdapter.getSelectedItem()
                                                              .findViewById(R.id.imgItem)).getDrawable());
                break;
            case 2:
                // Fills the buy form for the selected creature. The name field is seeded from the
                // dialog's own selected name, not from the creature.
                final Creature creature = (Creature) flingAdapter.getSelectedItem().getData();
                final BirdBuyDialog buyDialog = (BirdBuyDialog) dialog;
                String name = buyDialog.getSelectedName();
                TextView nameEditText = (TextView) dialog.findViewById(R.id.txtFieldName);
                nameEditText.setText(name);
                nameEditText.setTypeface(FontCache.getPossumFont(activity), Typeface.BOLD);

                TextView buyTitleTextView = (TextView) dialog.findViewById(R.id.choose_gender);
                buyTitleTextView.setTypeface(FontCache.getPossumFont(activity), Typeface.BOLD);

                TextView genderTextView = (TextView) dialog.findViewById(R.id.gender);
                genderTextView.setTypeface(FontCache.getPossumFont(activity));

                ((BirdBuyDialog) dialog).setBirdImage(((ImageView) flingAdapter.getSelectedItem()
                        .findViewById(R.id.imgItem)).getDrawable());
                // Price type 1 means coins and 2 means feathers, so a creature with a coin price
                // above 0 is always shown in coins even if it also has a feather price.
                if (creature.getCoinPrice() > 0) {
                    buyDialog.setPrice(1, creature.getCoinPrice());
                } else {
                    buyDialog.setPrice(2, creature.getBuyPriceFeather());
                }

                buyDialog.setBirdName(creature.getTitle());

                buyDialog.setCreatureDescription(creature.getCreatureDescription());

                // A missing gene image is reported to the server with its stack trace, and binding
                // goes on, so the form still opens.
                try {
                    buyDialog.showGenes(creature);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ServerApi.reportError("Exception in BirdBuyDialog setGeneImages: " + TextUtils.getStackTraceString(e),
                            MonsterGame.getInstance().context.getApplicationContext());
                }

                buyDialog.setEarnRate(creature);

                buyDialog.showHabitats(creature);
                buyDialog.setSelectedGender(cage.getGender());

                // New listeners are set on each bind so that Buy acts on this bind's creature and
                // dialog and not on those of an earlier show.
                buyDialog.findViewById(R.id.btnBuy).setOnClickListener(new HabitatSelectClickListener(this, creature, buyDialog));
                buyDialog.findViewById(R.id.btnSkip).setOnClickListener(new ShowPanel2ClickListener(this));
                break;
            case 5:
                ((Dialog2) dialog).setMessage(this.arguments.getString("dialog_message"));
                break;
            case 7:
                item = (Item) flingAdapter.getSelectedItem().getData();
                ((Dialog2) dialog).setMessage(R.string.confirm_set_theme);
                ((Dialog2) dialog).setTitle(item.getName())
                                  .setIcon(((ImageView) flingAdapter.getSelectedItem()
                                                              .findViewById(R.id.imgItem)).getDrawable());
            default:
                break;
        }
    }

    /**
     * Queues the runnable on the game loop through MonsterGame rather than on the UI thread.
     */
    void postToGame(Runnable runnable) {
        MonsterGame.getInstance().postRunnable(runnable);
    }

    /**
     * Goes through the overridden dismiss, so the stage is still notified, but any exception from
     * the window is swallowed.
     */
    final void dismissQuietly() {
        try {
            this.dismiss();
        } catch (Exception e) {

        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (!skipDismissEvent)
            GameStage.instance.postNotify(2,null,null);
        // The flag is reset after each dismiss, so one skipped notification does not carry over to
        // later dismisses.
        skipDismissEvent = false;
    }



    /**
     * An id that was never shown has no cached dialog; the resulting exception is caught and only
     * logged.
     */
    public void dismissDialog(int dialogId) {
        try {
            ((Dialog) this.dialogs.get(dialogId)).dismiss();
        } catch (Exception e) {
            Logger.logError("dialog does not dismissed id is: " + dialogId);
        }
    }

    /**
     * Saves the position of the tab being left, tints the newly checked tab, then loads that
     * category's items and jumps to its saved position.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // This must run before selectedCategory changes, or the old tab's position would be stored
        // under the new key.
        categoryPositions.put(selectedCategory, flingAdapter.getPosition());

        if (checkedId == R.id.radioBtn_temp) {
            ((RadioButton) findViewById(R.id.radioBtn_temp)).setTextColor(Color.argb(255, 254, 228, 54));
            ((RadioButton) findViewById(R.id.radioBtn_cats)).setTextColor(Color.WHITE);
            ((RadioButton) findViewById(R.id.radioBtn_habitat)).setTextColor(Color.WHITE);
            ((RadioButton) findViewById(R.id.radioBtn_food)).setTextColor(Color.WHITE);
            ((RadioButton) findViewById(R.id.radioBtn_decorations)).setTextColor(Color.WHITE);
            ((RadioButton) findViewById(R.id.radioBtn_temples)).setTextColor(Color.WHITE);

            selectedCategory = "category.new";

        } else if (checkedId == R.id.radioBtn_cats) {
            ((RadioButton) findViewById(R.id.radioBtn_cats)).setTextColor(Color.argb(255, 254, 228, 54));
            ((RadioButton) findViewById(R.id.radioBtn_temp)).setTextColor(Color.WHITE);
            ((RadioButton) findViewById(R.id.radioBtn_habitat)).setTextColor(Color.WHITE);
            ((RadioButton) findViewById(R.id.radioBtn_food)).setTextColor(Color.WHITE);
            ((RadioButton) findViewById(R.id.radioBtn_decorations)).setTextColor(Color.WHITE);
            ((RadioButton) findViewById(R.id.radioBtn_temples)).setTextColor(Color.WHITE);

            selectedCategory = "category.creatures";
        } else if (checkedId == R.id.radioBtn_habitat) {
            ((RadioButton) findViewById(R.id.radioBtn_habitat)).setTextColor(Color.argb(255, 254, 228, 54));
            ((RadioButton) findViewById(R.id.radioBtn_temp)).setTextColor(Color.WHITE);
            ((RadioButton) findViewById(R.id.radioBtn_cats)).setTextColor(Color.WHITE);
            ((RadioButton) findViewById(R.id.radioBtn_food)).setTextColor(Color.WHITE);
            ((RadioButton) findViewById(R.id.radioBtn_decorations)).setTextColor(Color.WHITE);
            ((RadioButton) findViewById(R.id.radioBtn_temples)).setTextColor(Color.WHITE);

            selectedCategory = "habitat";
        } else if (checkedId == R.id.radioBtn_food) {
            ((RadioButton) findViewById(R.id.radioBtn_food)).setTextColor(Color.argb(255, 254, 228, 54));
            ((RadioButton) findViewById(R.id.radioBtn_temp)).setTextColor(Color.WHITE);
            ((RadioButton) findViewById(R.id.radioBtn_cats)).setTextColor(Color.WHITE);
            ((RadioButton) findViewById(R.id.radioBtn_habitat)).setTextColor(Color.WHITE);
            ((RadioButton) findViewById(R.id.radioBtn_decorations)).setTextColor(Color.WHITE);
            ((RadioButton) findViewById(R.id.radioBtn_temples)).setTextColor(Color.WHITE);

            selectedCategory = "food";
        } else if (checkedId == R.id.radioBtn_decorations) {
            ((RadioButton) findViewById(R.id.radioBtn_decorations)).setTextColor(Color.argb(255, 254, 228, 54));
            ((RadioButton) findViewById(R.id.radioBtn_temp)).setTextColor(Color.WHITE);
            ((RadioButton) findViewById(R.id.radioBtn_cats)).setTextColor(Color.WHITE);
            ((RadioButton) findViewById(R.id.radioBtn_habitat)).setTextColor(Color.WHITE);
            ((RadioButton) findViewById(R.id.radioBtn_food)).setTextColor(Color.WHITE);
            ((RadioButton) findViewById(R.id.radioBtn_temples)).setTextColor(Color.WHITE);
            selectedCategory = "decorative";
        } else if (checkedId == R.id.radioBtn_temples) {
            ((RadioButton) findViewById(R.id.radioBtn_temples)).setTextColor(Color.argb(255, 254, 228, 54));
            ((RadioButton) findViewById(R.id.radioBtn_temp)).setTextColor(Color.WHITE);
            ((RadioButton) findViewById(R.id.radioBtn_cats)).setTextColor(Color.WHITE);
            ((RadioButton) findViewById(R.id.radioBtn_habitat)).setTextColor(Color.WHITE);
            ((RadioButton) findViewById(R.id.radioBtn_food)).setTextColor(Color.WHITE);
            ((RadioButton) findViewById(R.id.radioBtn_decorations)).setTextColor(Color.WHITE);
            selectedCategory = "temple";
        }

        // Choosing creatures while a node is selected also removes the new tab from the layout.
        boolean noCreature = selectedCategory.equals("category.creatures") && GameState.getInstance().getSelectedNode() != null;
        if (noCreature) {
            findViewById(R.id.radioBtn_temp).setVisibility(View.GONE);
        }

        // Setting the items before the position means the restored index applies to the new list.
        flingAdapter.setItems(ShopManager.getInstance().getItemsByCategory(selectedCategory,noCreature));
        flingAdapter.setPosition(((Integer) categoryPositions.get(selectedCategory)).intValue(), false);

        // The game stage gets notification 7 with the new category key after each tab change.
        GameStage.instance.postNotify(7, null, selectedCategory);
    }

    /**
     * Close dismisses the shop quietly, the coin counter opens dialog 8 and the feather counter
     * opens dialog 9; clicks on other views do nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_close:
                dismissQuietly();
                break;
            case R.id.top_bar_coin_layout:
                this.showDialog(8);
                break;
            case R.id.top_bar_feather_layout:
                this.showDialog(9);
        }
    }

    /**
     * GameState calls this while the dialog is registered; the top bar is updated from the game
     * loop via RefreshTopBarRunnable.
     */
    @Override
    public void onDataRefreshed() {
        MonsterGame.getInstance().postRunnable(new RefreshTopBarRunnable(this));
    }

    /**
     * Shows or hides the new tab to match the current data and, when the dialog is visible and not
     * inside onCreate, refreshes the top bar and reloads the current tab's items.
     */
    public void refreshView() {
        playerProfile = GameState.getInstance().playerData;

        //Check if there are any new items and if they are displayed
        if (ShopManager.getInstance().newItems.size() > 0 && playerProfile.config.newItemsEnabled) {
            findViewById(R.id.radioBtn_temp).setVisibility(View.VISIBLE);
        } else {
            //Otherwise hide the new items tab and leave it if it is selected
            findViewById(R.id.radioBtn_temp).setVisibility(View.GONE);
            // Once the radio group listener is attached, this check runs onCheckedChanged, which
            // switches the list to creatures.
            if (selectedCategory.equals("category.new")) {
                ((RadioGroup) findViewById(R.id.radio_group)).check(R.id.radioBtn_cats);
            }
        }

        //If the dialog is visible and not loading, reload the data
        if (visible && !loading) {
            // Reuses the refresh path so the coin and feather counters are updated along with the
            // items.
            onDataRefreshed();
            boolean noCreature = selectedCategory.equals("category.creatures") && GameState.getInstance().getSelectedNode() != null;
            if (noCreature) {
                ((RadioButton) findViewById(R.id.radioBtn_temp)).setVisibility(View.GONE);
            }

            // Unlike onCheckedChanged, this reload keeps the adapter's current position and does
            // not restore the saved one.
            flingAdapter.setItems(ShopManager.getInstance().getItemsByCategory(selectedCategory,noCreature));
        }

    }

}
