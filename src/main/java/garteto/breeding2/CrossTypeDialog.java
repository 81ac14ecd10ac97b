/*
 * Runs a fullscreen, dimmed dialog where the player picks a female and a male creature from two
 * lists to breed them, and a second tab lists past breed logs. show() clears the previous
 * selection, then loadCreatures() filters and sorts the stage's creatures into one list that backs
 * both adapters. Tapping an adult locks that side and rebuildAdapters() rebuilds the other side,
 * flagging the chosen creature and gene-excluded mates as blocked. When both sides are selected,
 * the breed button becomes opaque and onClick records a BreedLogEntry in GameState, then either
 * queues a BreedTask or asks for confirmation first when elixirInfo is set. Creature images are
 * fetched on a background ImageLoaderRunnable thread and handed back to rows on the UI thread,
 * while gene images are decoded from external storage and cached by path.
 */
package garteto.breeding2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.android.game.monstergame.view.TutorialArrow;
import com.calnoria.android.view.flingview.BreedLogItem;
import com.calnoria.android.view.flingview.CreatureLabItem;
import com.calnoria.android.view.flingview.ElixirItem;
import com.calnoria.monstergame.R;

import garteto.creatures.CreatureActor;
import garteto.data.BreedExclusion;
import garteto.data.BreedLogEntry;
import garteto.data.Parrot;
import garteto.data.PlayerExclusion;
import garteto.data.Range;
import garteto.server.ServerApi;
import garteto.server.ServerApi.ResponseListener;
import garteto.u.ResourceLoader;
import garteto.stage.GameStage;
import garteto.game.GameState;
import garteto.util.FontCache;
import garteto.util.GameSettings;
import garteto.util.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The dialog is its own click listener for the close and breed buttons and its own change listener
 * for the cats/logs radio group.
 */
public class CrossTypeDialog extends Dialog implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private LinearLayout geneContainer;
	/**
	 * The constructor assigns this, so it holds the most recently constructed dialog for other
	 * code to reach.
	 */
	public static CrossTypeDialog instance;
	CreatureFemaleAdapter femaleAdapter;
	CreatureMaleAdapter maleAdapter;
	private ListView femaleList;
	private ListView maleList;
	/**
	 * Only selectItem sets this true, and only once both sides hold a creature; resetSelection and
	 * updateEmptyStates set it false and dim the button to match.
	 */
	private boolean canBreed = false;
	/**
	 * Rebuilt by each loadCreatures call and shared by both adapters, so the blocked flags written
	 * on its routes decide which rows each list greys out.
	 */
	private ArrayList creatures;
	private List allCreatures;
	CreatureActor selectedFemale;
	CreatureActor selectedMale;
	private CreatureLabItem selectedFemaleItem;
	private CreatureLabItem selectedMaleItem;
	private ElixirItem selectedElixir;
	BreedLogAdapter logAdapter;
	private ListView logList;
	/**
	 * When non-null, breeding needs a confirmation dialog that shows maxValue; resetSelection sets
	 * it back to null.
	 */
	Range elixirInfo = null;
	/**
	 * Static, so it outlives a single dialog; while false, opening the logs tab asks GameState to
	 * load the logs, otherwise a ReloadTask is queued.
	 */
	public static boolean breedLogsLoaded = false;
	private TextView description;
	/**
	 * Paddings for the two tab radio buttons; the checked tab always receives the cat values, and
	 * debug mode swaps in smaller numbers.
	 */
	private int logPadLeft = 20;
	private int logPadRight = 20;
	private int logPadTop = 6;
	private int logPadBottom = 0;
	private int catPadLeft = 20;
	private int catPadRight = 20;
	private int catPadTop = 19;
	private int catPadBottom = 18;

	private boolean initialLoadDone = false;
	/**
	 * Set when an adult is tapped on that side and the other side is not locked yet, so only the
	 * side tapped first gets locked; show() clears both.
	 */
	private boolean femaleLocked = false;
	private boolean maleLocked = false;
	private TextView loadingText;
	private RadioButton catsRadio;
	private RadioButton logsRadio;
	private RadioGroup.LayoutParams catLayoutParams;
	private RadioGroup.LayoutParams logLayoutParams;

	String sourceType = null;

	// các gene image
	public ImageView geneImageView;
	private int[] geneDrawables = new int[] { R.drawable.breed_gene_1,
			R.drawable.breed_gene_2, R.drawable.breed_gene_3,
			R.drawable.breed_gene_4 };

	private Context context;
	private ArrayList itemViews;
	private Button breedButton;
	/**
	 * Creature bitmaps keyed by cache path, with mirrored copies stored under the same path
	 * prefixed by "flipped:".
	 */
	private Map bitmapCache = new HashMap();
	/**
	 * Gene bitmaps keyed by the relative cache path that loadGeneBitmap builds for each gene id.
	 */
	private Map geneBitmapCache = new HashMap(); // danh sách gene image

	/**
	 * Set the source type of the dialog
	 * 
	 * @param source
	 */
	public void setSource(String source) {
		this.sourceType = source;
	}

	public CrossTypeDialog(Context context, String sourceType) {
		super(context, R.style.Theme_Transparent);
		setContentView(R.layout.cross_type_breeding);
		this.context = context;
		this.sourceType = sourceType;
		// Fullscreen flag plus a black background at alpha 0x77 lets the game stay partly visible
		// behind the dialog.
		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setBackgroundDrawable(
				new ColorDrawable(0x77000000));
		((Button) this.findViewById(R.id.btn_close))
				.setOnClickListener(this);
		TextView txt = (TextView) this.findViewById(R.id.radioBtn_cats);
		txt.setTypeface(FontCache.getPossumFont(context));
		txt = (TextView) this.findViewById(R.id.radioBtn_logs);
		txt.setTypeface(FontCache.getPossumFont(context));
		txt = (TextView) this.findViewById(R.id.breed_lab_beta_text);
		txt.setTypeface(FontCache.getPossumFont(context));
		txt = (TextView) this.findViewById(R.id.breed_lab_txt);
		txt.setTypeface(FontCache.getPossumFont(context));
		txt = (TextView) this.findViewById(R.id.cross_breed_description);
		txt.setTypeface(FontCache.getPossumFont(context));
		breedButton = (Button) this.findViewById(R.id.breed_btn_layout);
		breedButton.setTypeface(FontCache.getPossumFont(context));
		breedButton.setOnClickListener(this);
		// Built without attributes so only the margins set below apply; onCheckedChanged later
		// swaps these two objects between the tab buttons.
		logLayoutParams = new RadioGroup.LayoutParams(context, null);
		catLayoutParams = new RadioGroup.LayoutParams(context, null);
		txt = (TextView) this.findViewById(R.id.petMaleEmptyText);
		txt.setTypeface(FontCache.getPossumFont(context));
		txt = (TextView) this.findViewById(R.id.petFemaleEmptyText);
		txt.setTypeface(FontCache.getPossumFont(context));
		((RadioGroup) this.findViewById(R.id.radio_group))
				.setOnCheckedChangeListener(this);
		catsRadio = ((RadioButton) this.findViewById(R.id.radioBtn_cats));
		logsRadio = ((RadioButton) this.findViewById(R.id.radioBtn_logs));
		description = ((TextView) this.findViewById(R.id.cross_breed_description));
		loadingText = ((TextView) this.findViewById(R.id.loadingText));
		loadingText.setTypeface(FontCache.getPossumFont(context));
		// The smaller top margin of 58 belongs to the checked tab, which starts as cats.
		logLayoutParams.setMargins(4, 65, 0, 0);
		catLayoutParams.setMargins(4, 58, 0, 0);
		if (GameSettings.debugMode) {
			logPadLeft = 10;
			logPadRight = 10;
			logPadTop = 6;
			logPadBottom = 0;
			catPadLeft = 10;
			catPadRight = 10;
			catPadTop = 9;
			catPadBottom = 8;
		}
		((RadioButton) this.findViewById(R.id.radioBtn_logs))
				.setLayoutParams(logLayoutParams);
		((RadioButton) this.findViewById(R.id.radioBtn_cats))
				.setLayoutParams(catLayoutParams);
		((RadioButton) this.findViewById(R.id.radioBtn_cats)).setPadding(
				catPadLeft, catPadTop, catPadRight, catPadBottom);
		((RadioButton) this.findViewById(R.id.radioBtn_logs)).setPadding(
				logPadLeft, logPadTop, logPadRight, logPadBottom);

		// Published before the list views are configured, so other code can reach the dialog as
		// soon as construction reaches this point.
		instance = this;
		txt = ((TextView) this.findViewById(R.id.breedCreatureHintOne));
		txt.setTypeface(FontCache.getPossumFont(context), Typeface.BOLD);

		txt = ((TextView) this.findViewById(R.id.breedCreatureHintSecond));
		txt.setTypeface(FontCache.getPossumFont(context), Typeface.BOLD);

		itemViews = new ArrayList();

		((ListView) this.findViewById(R.id.catFemaleListView))
				.setVerticalFadingEdgeEnabled(true);
		((ListView) this.findViewById(R.id.catMaleListView))
				.setVerticalFadingEdgeEnabled(true);
		((ListView) this.findViewById(R.id.dogMaleListView))
				.setVerticalFadingEdgeEnabled(true);
		((ListView) this.findViewById(R.id.breedLogListView))
				.setVerticalFadingEdgeEnabled(true);
	}

	/**
	 * Builds a gene_<id>.png path under the app's external cache directory, e.g. gene id 7 gives
	 * gene_7.png. A missing file throws before anything is cached, so a later call tries again.
	 */
	public Bitmap loadGeneBitmap(int geneId) throws FileNotFoundException {
		String cachePath = "/Android/data/com.calnoria.monstergame/.cache/gene/breed/gene_"
				+ geneId + ".png";
		Bitmap bm = (Bitmap) geneBitmapCache.get(cachePath);
		if (bm == null) {
			File file = new File(Environment.getExternalStorageDirectory()
					+ cachePath);
			FileInputStream in = new FileInputStream(file);
			try {
				bm = BitmapFactory.decodeStream(in);
			} finally {
				closeQuietly(in);
			}
			// A failed decode puts null here, and get treats that the same as a miss, so the
			// decode is retried on the next request.
			geneBitmapCache.put(cachePath, bm);
		}
		return bm;
	}

	/**
	 * A failure while closing is ignored so that a bitmap already decoded is still returned.
	 */
	private static void closeQuietly(FileInputStream in) {
		try {
			in.close();
		} catch (IOException e) {
		}
	}

	// hiển thị các gene trong dialog
	public void showGenes(CreatureActor creature, CreatureLabItem creatureItem)
			throws FileNotFoundException {
		this.geneContainer = (LinearLayout) creatureItem
				.findViewById(R.id.geneContainerBreed);
		// Rows are recycled, so clearing first keeps gene images from the creature the row showed
		// before.
		geneContainer.removeAllViewsInLayout();
		// Adds one ImageView per gene id, in route order. A missing gene file ends the loop and
		// propagates, leaving the genes added so far in place.
		for (int i = 0; i < creature.getRoute().creatureGenes.size(); i++) {

			Bitmap geneImage = loadGeneBitmap(creature.getRoute().creatureGenes
					.get(i));

			geneImageView = new ImageView(context);
			geneImageView.setAdjustViewBounds(true);
			if (GameSettings.screenBuffer[0] == 320) { // nếu màn hình rộng
														// 320
				geneImageView.setMaxWidth(19);
				geneImageView.setMaxHeight(9);
			}
			geneImageView.setImageBitmap(geneImage);
			geneContainer.addView(geneImageView);
		}
	}

	/**
	 * Places a tutorial arrow inside the parentId container so that it points down at the childId
	 * view.
	 */
	public void showTutorialArrow(int parentId, int childId) {
		// first container id, then container child
		TutorialArrow arr = MonsterGame.getInstance().createTutorialArrow(
				(ViewGroup) findViewById(parentId), R.drawable.tut_arrow_flip);

		float y = 0;
		float x = 0;
		View v = findViewById(childId);
		// Adds up getLeft/getTop along the whole parent chain, giving the child's offset from the
		// root view rather than from its direct parent.
		while (v != null) {
			y += v.getTop();
			x += v.getLeft();
			ViewParent p = v.getParent();
			if (p instanceof View)
				v = (View) p;
			else
				v = null;
		}

		// measure(0, 0) asks for the natural (UNSPECIFIED) size, so the arrow's width and height
		// are known before it has been laid out.
		arr.arrowView.measure(0, 0);

		// Centres the arrow on the child and raises it by its own height. Example: child left 100
		// and width 80, arrow width 30, gives x = 100 + 40 - 15 = 125.
		x += findViewById(childId).getWidth() / 2
				- arr.arrowView.getMeasuredWidth() / 2;
		y -= arr.arrowView.getMeasuredHeight();

		arr.setArrowX(x);
		arr.setArrowY(y);

		Animation anim = AnimationUtils.loadAnimation(context, R.anim.arrow_anim);
		arr.arrowView.startAnimation(anim);
	}

	public void showHint() {
		MonsterGame.getInstance().showHint(
				(ViewGroup) findViewById(R.id.bottomContainer));
	}

	@Override
	public void show() {
		// Each opening starts with no selection, no locks and no pending breed entry.
		this.selectedFemale = null;
		this.selectedMale = null;
		this.femaleLocked = false;
		this.maleLocked = false;
		GameState.getInstance().breedEntry = null;
		description.setVisibility(View.GONE);
		// Must run before resetSelection, because updateEmptyStates reads the creatures list that
		// loadCreatures builds.
		loadCreatures();
		resetSelection();
		// Adapters exist only once a tab has been shown; their refresh is queued on the game's
		// action queue rather than run here.
		if (this.logAdapter != null) {
			this.logAdapter.postUpdate();
		}
		if (this.maleAdapter != null) {
			this.maleAdapter.postUpdate();
		}
		if (this.femaleAdapter != null) {
			this.femaleAdapter.postUpdate();
		}
		super.show();
		// The stage is notified only after the dialog is actually on screen; dismiss() sends the
		// matching notification with 17.
		GameStage.instance.postNotify(16, null, null);
	}

	/**
	 * Populate creatures list from the existing ones
	 */
	public void loadCreatures() {
		// Routes in stage 1 are skipped, and every kept route has blocked cleared so flags from an
		// earlier selection do not carry over.
		this.creatures = new ArrayList();
		this.allCreatures = GameStage.instance.getItems();
		for (int i = 0; i < allCreatures.size(); i++) {
			if (((CreatureActor) allCreatures.get(i)).getRoute().stage == 1)
				continue;
			((CreatureActor) allCreatures.get(i)).getRoute().blocked = false;
			creatures.add(allCreatures.get(i));
		}
		// Both lists show creatures in CreatureComparator order, and refreshItemViews depends on
		// this order for its default picks.
		Collections.sort(creatures, new CreatureComparator(this));

		// While the logs tab is checked, the creature adapters are left untouched. Otherwise, if
		// cats was not already checked, setChecked also fires onCheckedChanged, which resets the
		// selection and builds the cats tab as well.
		if (!logsRadio.isChecked()) {
			catsRadio.setChecked(true);
			showCatsTab();
		}
	}

	/**
	 * Create list adapters for each category and show them
	 */
	public void showCatsTab() { // hiển thị tab cats(mèo) trong dialog
		findViewById(R.id.petsListViewContainer)
				.setVisibility(View.VISIBLE);
		findViewById(R.id.logsListViewContainer)
				.setVisibility(View.GONE);
		updateEmptyStates();
		// New adapters are made on each call, both wrapping the same creatures list, so rows are
		// drawn from the current selection and blocked flags.
		femaleList = (ListView) findViewById(R.id.catFemaleListView);
		femaleAdapter = new CreatureFemaleAdapter(context,
				R.layout.pet_breed_item, creatures);

		maleList = (ListView) findViewById(R.id.catMaleListView);
		maleAdapter = new CreatureMaleAdapter(context,
				R.layout.pet_breed_item, creatures);

		femaleList.setAdapter(femaleAdapter);
		maleList.setAdapter(maleAdapter);
	}

	/**
	 * Update the list visibility and the breed button state
	 */
	public void updateEmptyStates() {
		// With no creatures, both lists are hidden, both empty-text layouts are shown, and the
		// breed button is dimmed to alpha 100.
		if (creatures.size() > 0) {
			((RelativeLayout) findViewById(R.id.petFemaleEmptyTextLayout))
					.setVisibility(View.GONE);
			((ListView) findViewById(R.id.catFemaleListView))
					.setVisibility(View.VISIBLE);
		} else {
			canBreed = false;
			breedButton.getBackground().setAlpha(100);
			((RelativeLayout) findViewById(R.id.petFemaleEmptyTextLayout))
					.setVisibility(View.VISIBLE);
			((ListView) findViewById(R.id.catFemaleListView))
					.setVisibility(View.GONE);
		}
		if (creatures.size() > 0) {
			((RelativeLayout) findViewById(R.id.petMaleEmptyTextLayout))
					.setVisibility(View.GONE);
			((ListView) findViewById(R.id.catMaleListView))
					.setVisibility(View.VISIBLE);
		} else {
			canBreed = false;
			breedButton.getBackground().setAlpha(100);
			((RelativeLayout) findViewById(R.id.petMaleEmptyTextLayout))
					.setVisibility(View.VISIBLE);
			((ListView) findViewById(R.id.catMaleListView))
					.setVisibility(View.GONE);
		}
		// Even with creatures listed, breeding stays disabled until both sides are chosen. This
		// method only ever disables the button; selectItem is what enables it.
		if (selectedFemale == null || selectedMale == null) {
			canBreed = false;
			breedButton.getBackground().setAlpha(100);
		}
	}

	final void closeDialog() {
		this.dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Stopping the loader wakes its waiting thread so that it exits; the next row bound starts
		// a new thread.
		if (imageLoader != null) {
			imageLoader.stop();
		}
		GameStage.instance.postNotify(17, null, null);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_close) {
			// Clears the selection before closing, so highlighted rows are restored and the next
			// opening starts clean.
			resetSelection();
			closeDialog();
		} else if (v.getId() == R.id.breed_btn_layout) { // nếu nút breed (phối
															// giống) trong cross
															// type dialog được
															// click
			if (canBreed == true) {
				if (selectedFemale != null && selectedMale != null) {
					if (this.elixirInfo == null) { // nếu không có gì, click thì
													// phối giống dc thực hiện
						GameState.getInstance().breedEntry = new BreedLogEntry();
						// The female's parrotId is always stored as the first parent and the
						// male's as the second.
						GameState.getInstance().breedEntry.firstParrotId = Integer.valueOf(selectedFemale
								.getRoute().parrotId);
						GameState.getInstance().breedEntry.secondParrotId = Integer.valueOf(selectedMale
								.getRoute().parrotId);

						if (this.elixirInfo != null) {
							GameState.getInstance().breedEntry.elixirId = this.elixirInfo.minValue;
						} else {
							GameState.getInstance().breedEntry.elixirId = 0;
						}
						// The breed itself runs as a BreedTask on the game's action queue, which
						// reads GameState's breedEntry; the dialog closes right after queuing it.
						MonsterGame.getInstance().runAction(new BreedTask(this));
						this.closeDialog(); // đóng dialog này lại
					} else { // còn nếu có pick chọn trong cross type dialog
						// With elixirInfo set, nothing is recorded yet: the confirmation text is
						// filled with elixirInfo.maxValue and the feather string, and the two
						// listeners handle the player's answer.
						final Dialog2 conBreedDialog = new Dialog2(
								MonsterGame.getInstance().activity); // hiển thị
																	// dialog 2
						conBreedDialog.setTitle(R.string.breed_text);
						conBreedDialog
								.setMessage(
										String.format(
												MonsterGame
														.getInstance().activity
														.getApplicationContext()
														.getResources()
														.getString(
																R.string.free_but_elixir),
												elixirInfo.maxValue,
												MonsterGame
														.getInstance().activity
														.getApplicationContext()
														.getResources()
														.getString(R.string.feather)))
								.setNegativeButton(R.string.cancel,
										new BreedDismissListener(this,
												conBreedDialog));
						conBreedDialog.setPositiveButton(R.string.ok,
								new BreedConfirmListener(this, conBreedDialog));
						conBreedDialog.show();
					}
				}
			} else {
				MonsterGame.getInstance().queueAction(
						new ShowSelectCreaturesToast(this));
			}
		}
	}

	/**
	 * Returns both sides to no selection, drops any elixir choice and dims the breed button.
	 */
	public void resetSelection() {
		selectedFemale = null;
		selectedMale = null;
		elixirInfo = null;
		selectedElixir = null;
		canBreed = false;
		breedButton.getBackground().setAlpha(100);

		// The old highlighted rows get the plain background back; the item references stay set,
		// which is harmless because restoring the background again changes nothing.
		if (selectedFemaleItem != null) {
			selectedFemaleItem.setBackgroundResource(R.drawable.lab_item_bg);
			selectedFemaleItem.setPadding(0, 0, 0, 0);
		}
		if (selectedMaleItem != null) {
			selectedMaleItem.setBackgroundResource(R.drawable.lab_item_bg);
			selectedMaleItem.setPadding(0, 0, 0, 0);
		}
		// The empty-state views belong to the cats tab, so they are only updated while that tab is
		// showing.
		if (catsRadio.isChecked() == true) {
			updateEmptyStates();
		}
	}

	/**
	 * Shows playerData.breedLogs with both parent images, the elixir when one was used, and the
	 * child.
	 */
	public class BreedLogAdapter extends ArrayAdapter implements
			View.OnClickListener {
		final CrossTypeDialog dialog = CrossTypeDialog.this;
		public Parrot selectedEntry = null;;
		private Context adapterContext;
		private List logEntries;
		private Runnable pendingUpdate;

		public BreedLogAdapter(Context context, int textViewResourceId,
				List objects) {
			super(context, textViewResourceId, objects);
			this.adapterContext = context;
			this.logEntries = objects;
		}

		/**
		 * Refreshing happens later through AdapterRefreshTask on the game's action queue; the
		 * Runnable is kept in pendingUpdate.
		 */
		public void postUpdate() {
			this.pendingUpdate = new AdapterRefreshTask(this);
			MonsterGame.getInstance().queueAction(this.pendingUpdate);
		}

		@Override
		public View getView(int position, View contentView,
				ViewGroup contentParent) {
			BreedLogItem entryItem = null;
			BreedLogEntry entry = (BreedLogEntry) getItem(position);

			// check to reuse view
			if (contentView != null) {
				// A recycled row is reused as is and refilled below, so every field shown must be
				// set on each call.
				entryItem = (BreedLogItem) contentView;
			} else {
				Activity act = (Activity) this.adapterContext;
				entryItem = (BreedLogItem) act.getLayoutInflater().inflate(
						R.layout.breed_log_item, null);
			}
			TextView name = (TextView) entryItem.findViewById(R.id.havasarText);
			name.setTypeface(FontCache.getAbscissaFont(context));
			entryItem.setBreedLogData(entry);
			// Both parents load from the same bird image base; the final flag is true only for the
			// second parent.
			entryItem.loadImage(String.valueOf(entry.firstParrotId),
					R.id.firstPetImg,
					"http://static.petgame.example/monster/birds/", false);
			entryItem.loadImage(String.valueOf(entry.secondParrotId),
					R.id.secondPetImg,
					"http://static.petgame.example/monster/birds/", true);
			// An elixirId of 0 means no elixir, which is the value onClick records when elixirInfo
			// is null, so the image slot is hidden.
			if (entry.elixirId == 0) {
				entryItem.findViewById(R.id.elixirImg)
						.setVisibility(View.GONE);
			} else {
				entryItem.findViewById(R.id.elixirImg)
						.setVisibility(View.VISIBLE);
				entryItem
						.loadImage(String.valueOf(entry.elixirId),
								R.id.elixirImg,
								"http://static.petgame.example/monster/resources/elixir/",
								false);
			}
			Parrot childParrot = null;
			// Searches the user's creatures for the child by userParrotId. Only when no match is
			// found is the child image loaded from the server by childParrotId.
			ArrayList parrots = GameState.getInstance().getUserState().creatures;
			for (int i = 0; i < parrots.size(); i++) {
				if (Integer.valueOf(((Parrot) parrots.get(i)).userParrotId).intValue() == entry.childUserParrotId) {
					childParrot = ((Parrot) parrots.get(i));
					break;
				}
			}

			if (childParrot == null) {
				entryItem.loadImage(String.valueOf(entry.childParrotId),
						R.id.childPetImg,
						"http://static.petgame.example/monster/birds/",
						false);
			}
			return entryItem;
		}

		@Override
		public void onClick(View view) {
		}
	}

	/**
	 * Passed to GameState.loadBreedLogs the first time the logs tab is opened.
	 */
	private ResponseListener breedingListener = new BreedLogResponse(this);

	public void showLogsTab() { // hiển thị tab logs (logs phối giống) trong
								// dialog
		findViewById(R.id.petsListViewContainer).setVisibility(View.GONE);
		findViewById(R.id.logsListViewContainer).setVisibility(View.VISIBLE);
		// Hidden first, so an empty log list does not leave the loading text on screen.
		loadingText.setVisibility(View.INVISIBLE);

		// With no logs, the method returns before touching the list, so whatever adapter it
		// already had stays in place.
		if (GameState.getInstance().playerData.breedLogs == null
				|| GameState.getInstance().playerData.breedLogs.size() <= 0)
			return;
		// load the logs
		logList = (ListView) findViewById(R.id.breedLogListView);

		// The adapter wraps the playerData list itself rather than a copy, so later changes to it
		// show up after a notify.
		logAdapter = new BreedLogAdapter(context, R.layout.breed_log_item,
				GameState.getInstance().playerData.breedLogs);
		logAdapter.setNotifyOnChange(true);

		logList.setAdapter(logAdapter);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any tab switch drops the current selection, including a selection made before switching
		// away and back.
		resetSelection();
		if (checkedId == R.id.radioBtn_cats) { // nếu người chơi check vào tab
												// cats trong dialog
			logLayoutParams.setMargins(4, 65, 0, 0);
			catLayoutParams.setMargins(4, 58, 0, 0);
			((RadioButton) this.findViewById(R.id.radioBtn_cats))
					.setTextColor(Color.argb(255, 254, 228, 54));
			((RadioButton) this.findViewById(R.id.radioBtn_cats)).setPadding(
					catPadLeft, catPadTop, catPadRight, catPadBottom);
			((RadioButton) this.findViewById(R.id.radioBtn_logs))
					.setTextColor(Color.WHITE);
			((RadioButton) this.findViewById(R.id.radioBtn_cats))
					.setLayoutParams(catLayoutParams);
			((RadioButton) this.findViewById(R.id.radioBtn_logs))
					.setLayoutParams(logLayoutParams);
			showCatsTab(); // hiển thị tab mèo
		} else if (checkedId == R.id.radioBtn_logs) { // nếu người chơi check
														// vào tab logs trong
														// dialog
			logLayoutParams.setMargins(4, 65, 0, 0);
			catLayoutParams.setMargins(4, 58, 0, 0);
			((RadioButton) this.findViewById(R.id.radioBtn_logs))
					.setTextColor(Color.argb(255, 254, 228, 54));
			((RadioButton) this.findViewById(R.id.radioBtn_cats))
					.setTextColor(Color.WHITE);
			((RadioButton) this.findViewById(R.id.radioBtn_logs)).setPadding(
					catPadLeft, catPadTop, catPadRight, catPadBottom);
			((RadioButton) this.findViewById(R.id.radioBtn_logs))
					.setLayoutParams(catLayoutParams);
			((RadioButton) this.findViewById(R.id.radioBtn_cats))
					.setLayoutParams(logLayoutParams);
			// The loading text stays visible until showLogsTab hides it again.
			loadingText.setVisibility(View.VISIBLE);
			if (breedLogsLoaded == false) {
				GameState.getInstance().loadBreedLogs(breedingListener);
			} else {
				MonsterGame.getInstance().queueAction(new ReloadTask(this));
			}
		}
	}

	/**
	 * Picks a default pair once the rows exist, so it needs showCatsTab to have created the
	 * adapters.
	 */
	public void refreshItemViews() {
		this.initialLoadDone = true;

		if (creatures.size() > 1) {
			// getView with a null view inflates a new row instead of using the one on screen. The
			// female side selects the first creature of the sorted list and the male side the second.
			CreatureLabItem female = (CreatureLabItem) femaleAdapter.getView(0,
					null, this.femaleList);
			selectItem(female, true);
			CreatureLabItem male = (CreatureLabItem) maleAdapter.getView(1,
					null, this.maleList);
			// With two or more creatures, both sides end up selected and the breed button is
			// enabled.
			selectItem(male, false);
		} else {
			MonsterGame.getInstance().queueAction(
					new ShowNeedTwoCreaturesToast(this));
		}
	}

	/**
	 * Blocks every listed creature that carries a gene excluded against one of this creature's
	 * genes. Example: genes [3] with exclusions (3,5) and (8,3) gives partner genes [5,8], so a
	 * creature with genes [5,9] is blocked. Flags are only ever set here, never cleared.
	 */
	public void markIncompatibleMates(CreatureActor creature) {
		// creature'yi seçince o creatureye göre pasifleri biliyoruz
		// simdi bu pasifleri kimlerin içerdigini bulacagiz ve bunlari gene
		// göstererek disabled yapacagiz
		ArrayList p = new ArrayList();

		for (int i = 0; i < creature.getRoute().creatureGenes.size(); i++) {
			for (int j = 0; j < GameState.getInstance().playerData.breedExclusions
					.size(); j++) {
				if (((BreedExclusion) GameState.getInstance().playerData.breedExclusions.get(j)).firstGeneId == creature
						.getRoute().creatureGenes.get(i)) {
					p.add(Integer.valueOf(((BreedExclusion) GameState.getInstance().playerData.breedExclusions
							.get(j)).secondGeneId));
				} else {
					if (((BreedExclusion) GameState.getInstance().playerData.breedExclusions
							.get(j)).secondGeneId == creature.getRoute().creatureGenes
							.get(i)) {
						p.add(Integer.valueOf(((BreedExclusion) GameState.getInstance().playerData.breedExclusions
								.get(j)).firstGeneId));
					}
				}
			}
		}
		for (int i = 0; i < creatures.size(); i++) {
			ArrayList list = ((CreatureActor) creatures.get(i)).getRoute().creatureGenes;
			// Once one matching gene is found, scanning of that creature stops.
			boolean breakOuter = false;
			for (int j = 0; j < p.size(); j++) {
				for (int k = 0; k < list.size(); k++) {
					if (p.get(j).equals(list.get(k))) {
						((CreatureActor) creatures.get(i)).getRoute().blocked = true;
						breakOuter = true;
						break;
					}
				}
				if (breakOuter)
					break;
			}

		}
	}

	/**
	 * Rebuilds the side opposite the locked one. Its blocked flags are cleared except on the
	 * chosen creature's own route, gene exclusions are applied, and its selection is dropped so
	 * the player chooses again from the refreshed list.
	 */
	public void rebuildAdapters() {
		if (!maleLocked) {

			if (selectedFemale != null) {
				// Clearing must come before markIncompatibleMates, because that method only sets
				// flags; without it, marks from an earlier pick would remain.
				for (int i = 0; i < creatures.size(); i++) {

					if (((CreatureActor) creatures.get(i)).getRoute().equals(
							selectedFemale.getRoute()))
						((CreatureActor) creatures.get(i)).getRoute().blocked = true;
					else
						((CreatureActor) creatures.get(i)).getRoute().blocked = false;
				}
			}
			markIncompatibleMates(selectedFemale);

			// The rebuilt male list does not carry the old male choice, since that creature may
			// now be blocked.
			selectedMale = null;
			maleAdapter = new CreatureMaleAdapter(context,
					R.layout.pet_breed_item, creatures);

			maleList.setAdapter(maleAdapter);

		}
		// When the female side is still unlocked (male chosen first), the same steps rebuild the
		// female list around selectedMale.
		if (!femaleLocked) {

			if (selectedMale != null) {
				for (int i = 0; i < creatures.size(); i++) {

					if (((CreatureActor) creatures.get(i)).getRoute().equals(
							selectedMale.getRoute()))
						((CreatureActor) creatures.get(i)).getRoute().blocked = true;
					else
						((CreatureActor) creatures.get(i)).getRoute().blocked = false;
				}
			}
			markIncompatibleMates(selectedMale);
			selectedFemale = null;
			femaleAdapter = new CreatureFemaleAdapter(context,
					R.layout.pet_breed_item, creatures);

			femaleList.setAdapter(femaleAdapter);

		}
	}

	/**
	 * Both sides use the same highlight drawable. The row previously tracked for the same side
	 * loses its highlight, and this row becomes the tracked one.
	 */
	public void selectItem(CreatureLabItem item, boolean isFemale) {

		item.setBackgroundResource(R.drawable.lab_item_bg_selected_female);

		if (isFemale == true) {
			if (this.selectedFemaleItem != null) {
				this.selectedFemaleItem.setBackgroundResource(R.drawable.lab_item_bg);
				selectedFemaleItem.setPadding(0, 0, 0, 0);
			}
			this.selectedFemaleItem = item;
		} else {
			if (this.selectedMaleItem != null) {
				this.selectedMaleItem.setBackgroundResource(R.drawable.lab_item_bg);
				selectedMaleItem.setPadding(0, 0, 0, 0);
			}
			this.selectedMaleItem = item;
		}
		item.setBackgroundResource(R.drawable.lab_item_bg_selected_female);
		
		((TextView) item.findViewById(R.id.petNameOnItem)).setTextColor(context.getResources().getColor(R.color.shop_bg));
		((TextView) item.findViewById(R.id.creatureLevel)).setTextColor(context.getResources().getColor(R.color.shop_bg));
		item.setPadding(0, 0, 0, 0);
		
		// save selection
		if (isFemale) {
			this.selectedFemale = item.getCreature();
		} else {
			this.selectedMale = item.getCreature();
		}
		// Breeding is enabled as soon as both sides hold a creature; this method never disables
		// it.
		if (this.selectedFemale != null && this.selectedMale != null) {
			this.canBreed = true;
			this.breedButton.getBackground().setAlpha(255);
		}

	}

	/**
	 * Binds each creature to a row of the female list, greying rows that cannot be picked and
	 * queuing their images for the shared loader.
	 */
	public class CreatureFemaleAdapter extends ArrayAdapter implements
			View.OnClickListener {
		final CrossTypeDialog dialog = CrossTypeDialog.this;

		private Runnable pendingUpdate;
		private ArrayList creatureList;
		private Context adapterContext;
		private TextView levelText;

		public CreatureFemaleAdapter(Context context, int textViewResourceId,
				ArrayList objects) {
			super(context, textViewResourceId, objects);
			this.adapterContext = context;
			this.creatureList = objects;
		}

		/**
		 * Refreshing is deferred to a GridRefreshTask on the game's action queue.
		 */
		public void postUpdate() {
			this.pendingUpdate = new GridRefreshTask(this);
			MonsterGame.getInstance().queueAction(this.pendingUpdate);
		}

		@Override
		public View getView(int position, View contentView,
				ViewGroup contentParent) {
			CreatureLabItem creatureItem = null;
			CreatureActor creature = (CreatureActor) getItem(position);

			// check to reuse view
			if (contentView != null) {
				creatureItem = (CreatureLabItem) contentView;
				creatureItem.setCreature(creature);
				// Only recycled rows are added to itemViews; rows inflated here are not.
				itemViews.add(creatureItem);
			} else {
				Activity act = (Activity) this.adapterContext;
				creatureItem = (CreatureLabItem) act.getLayoutInflater()
						.inflate(R.layout.pet_breed_item, null);
				creatureItem.setCreature(creature);
			}
			creatureItem.findViewById(R.id.petFemaleItemId).getBackground()
					.setAlpha(255);
			// Rows start clickable, and only the deactivated branch below turns clicks off.
			creatureItem.setClickable(true);
			creatureItem.setOnClickListener(this);
			ArrayList exclusions = GameStage.instance.getPlayerState().exclusions;
			boolean deactivate = false;
			// A creature is deactivated when any PlayerExclusion has count or maxCount equal to
			// its userParrotId.
			for (int i = 0; i < exclusions.size(); i++) {
				// deactive such a creature
				if (((PlayerExclusion) exclusions.get(i)).count == Integer
						.valueOf(creatureItem.getCreature().getRoute().userParrotId).intValue()
						|| ((PlayerExclusion) exclusions.get(i)).maxCount == Integer
								.valueOf(creatureItem.getCreature().getRoute().userParrotId).intValue()) {

					deactivate = true;
					break;
				}
			}

			// When the row shows the selected female, calling selectItem re-highlights it and
			// moves the tracked selected row to this new view.
			if (selectedFemale != null
					&& creatureItem.getCreature().getRoute()
							.equals(selectedFemale.getRoute())) {
				creatureItem.findViewById(R.id.pasiveBg).setBackgroundDrawable(
						null);
				selectItem(creatureItem, true);
			} else {
				creatureItem.setBackgroundResource(R.drawable.female_item_bg);

				// Blocked creatures are greyed and made unclickable only while the male side is
				// locked, i.e. when the male was chosen first.
				if (deactivate == true
						|| (creatureItem.getCreature().getRoute().blocked && maleLocked)) {

					creatureItem.findViewById(R.id.pasiveBg)
							.setBackgroundResource(R.drawable.lab_item_bg_pasive);
					creatureItem.setClickable(false);
					creatureItem.setOnClickListener(null);
				} else if (creatureItem.getCreature().getRoute().stage == 2) {
					creatureItem.findViewById(R.id.pasiveBg)
							.setBackgroundResource(R.drawable.lab_item_bg_pasive);
				} else {

					creatureItem.findViewById(R.id.pasiveBg)
							.setBackgroundDrawable(null);
				}
			}
			creatureItem.findViewById(R.id.petFemaleItemId).setPadding(0, 0,
					0, 0);

			TextView creatureName = (TextView) creatureItem
					.findViewById(R.id.petNameOnItem);
			creatureName.setTypeface(FontCache.getPossumFont(context));
			creatureName.setText(creatureItem.getCreature().getRoute().displayName);

			levelText = ((TextView) creatureItem
					.findViewById(R.id.creatureLevel));
			levelText.setTypeface(FontCache.getAbscissaFont(context));
			levelText.setText(String.valueOf("level "
					+ creatureItem.getCreature().getRoute().upgradeLevel));

			// The loader is created lazily and started on a new thread whenever it is stopped, for
			// example after dismiss(). Setting running before start keeps the next row from
			// starting a second thread.
			if (imageLoader == null) {
				imageLoader = new ImageLoaderRunnable();
			}

			if (imageLoader.isStopped() == true) {
				imageLoader.running = true;
				new Thread(imageLoader).start();
			}

			imageLoader.enqueue(creatureItem);

			try {
				// A missing gene file is reported to the server, but the row is still returned
				// with whatever genes were drawn.
				showGenes(creature, creatureItem);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Context context = MonsterGame.getInstance().activity.getApplicationContext();
				ServerApi.reportError("Exception in CrossTypeDialog FemaleAdapter getView: "
						+ TextUtils.getStackTrace(e), context);
			}
			return creatureItem;
		}

		@Override
		public void onClick(View view) {
			if (view instanceof CreatureLabItem) {
				CreatureLabItem item = (CreatureLabItem) view;
				// Only stage 3 creatures can be selected. A female pick locks her side only when
				// the male side is not locked yet, and then the male list is rebuilt around her.
				if (item.getCreature().getRoute().stage == 3) {
					selectItem(item, true);
					if (!maleLocked) {
						femaleLocked = true;
						rebuildAdapters();
					}

				} else {
					// Other creatures lose any highlight and get a queued not-adult toast instead.
					item.setBackgroundResource(R.drawable.lab_item_bg);
					item.setPadding(0, 0, 0, 0);
					MonsterGame.getInstance().queueAction(
							new ShowNotAdultToast(this));

				}

			}
		}
	}

	/**
	 * Mirror of the female adapter for the male list, with the roles of the two locks swapped and
	 * images requested mirrored.
	 */
	public class CreatureMaleAdapter extends ArrayAdapter implements
			View.OnClickListener {
		final CrossTypeDialog dialog = CrossTypeDialog.this;

		private Runnable pendingUpdate;
		private ArrayList creatureList;
		private Context adapterContext;
		private TextView levelText;

		public CreatureMaleAdapter(Context context, int textViewResourceId,
				ArrayList objects) {
			super(context, textViewResourceId, objects);
			this.adapterContext = context;
			this.creatureList = objects;
		}

		/**
		 * Deferred through a ListRefreshTask on the game's action queue.
		 */
		public void postUpdate() {
			this.pendingUpdate = new ListRefreshTask(this);
			MonsterGame.getInstance().queueAction(this.pendingUpdate);
		}

		@Override
		public View getView(int position, View contentView,
				ViewGroup contentParent) {
			CreatureLabItem creatureItem = null;
			CreatureActor creature = (CreatureActor) getItem(position);

			// check to reuse view
			if (contentView != null) {
				creatureItem = (CreatureLabItem) contentView;
				creatureItem.setCreature(creature);
				itemViews.add(creatureItem);
			} else {
				Activity act = (Activity) this.adapterContext;
				creatureItem = (CreatureLabItem) act.getLayoutInflater()
						.inflate(R.layout.pet_breed_item, null);
				creatureItem.setCreature(creature);
			}
			creatureItem.findViewById(R.id.petFemaleItemId).getBackground()
					.setAlpha(255);
			creatureItem.setClickable(true);
			creatureItem.setOnClickListener(this);

			ArrayList exclusions = GameStage.instance.getPlayerState().exclusions;
			boolean deactivate = false;
			for (int i = 0; i < exclusions.size(); i++) {
				// deactive such a creature
				if (((PlayerExclusion) exclusions
						.get(i)).count == Integer.valueOf(creatureItem
						.getCreature().getRoute().userParrotId).intValue()
						|| ((PlayerExclusion) exclusions.get(i)).maxCount == Integer
								.valueOf(creatureItem.getCreature().getRoute().userParrotId).intValue()) {

					deactivate = true;
					break;
				}
			}

			if (selectedMale != null
					&& creatureItem.getCreature().getRoute()
							.equals(selectedMale.getRoute())) {
				creatureItem.findViewById(R.id.pasiveBg).setBackgroundDrawable(
						null);
				selectItem(creatureItem, false);
			} else {
				creatureItem.setBackgroundResource(R.drawable.female_item_bg);
				// Blocked rows are disabled only while the female side is locked, i.e. when the
				// female was chosen first.
				if (deactivate == true
						|| (creatureItem.getCreature().getRoute().blocked && femaleLocked)) {
					creatureItem.findViewById(R.id.pasiveBg)
							.setBackgroundResource(R.drawable.lab_item_bg_pasive);
					creatureItem.setClickable(false);
					creatureItem.setOnClickListener(null);
				} else if (creatureItem.getCreature().getRoute().stage == 2) {
					creatureItem.findViewById(R.id.pasiveBg)
							.setBackgroundResource(R.drawable.lab_item_bg_pasive);
				} else {

					creatureItem.findViewById(R.id.pasiveBg)
							.setBackgroundDrawable(null);
				}
			}

			creatureItem.findViewById(R.id.petFemaleItemId).setPadding(0, 0,
					0, 0);

			TextView creatureName = (TextView) creatureItem
					.findViewById(R.id.petNameOnItem);
			creatureName.setTypeface(FontCache.getPossumFont(context));
			creatureName.setText(creatureItem.getCreature().getRoute().displayName);

			levelText = ((TextView) creatureItem
					.findViewById(R.id.creatureLevel));
			levelText.setTypeface(FontCache.getAbscissaFont(context));
			levelText.setText(String.valueOf("level "
					+ creatureItem.getCreature().getRoute().upgradeLevel));

			if (imageLoader == null) {
				imageLoader = new ImageLoaderRunnable();
			}

			if (imageLoader.isStopped() == true) {
				imageLoader.running = true;
				new Thread(imageLoader).start();
			}

			// Must be set before enqueueing, so that the loader returns the mirrored bitmap cached
			// under the "flipped:" key.
			creatureItem.setFlip(true);
			imageLoader.enqueue(creatureItem);

			try {
				showGenes(creature, creatureItem);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Context context = MonsterGame.getInstance().activity.getApplicationContext();
				ServerApi.reportError("Exception in CrossTypeDialog MaleAdapter getView: "
						+ TextUtils.getStackTrace(e), context);
			}

			return creatureItem;
		}

		@Override
		public void onClick(View view) {
			if (view instanceof CreatureLabItem) {
				CreatureLabItem item = (CreatureLabItem) view;
				// Choosing a male locks his side only if the female side is still free, and then
				// the female list is rebuilt around him.
				if (item.getCreature().getRoute().stage == 3) {
					selectItem(item, false);
					if (!femaleLocked) {
						maleLocked = true;
						rebuildAdapters();
					}

				} else {
					item.setBackgroundResource(R.drawable.lab_item_bg);
					item.setPadding(0, 0, 0, 0);
					MonsterGame.getInstance().queueAction(
							new ShowNotAdultHintTask(this));
				}

			}
		}

	}

	/**
	 * Shared by both adapters; created and started lazily from getView and stopped by dismiss().
	 */
	private ImageLoaderRunnable imageLoader = null;

	public class ImageLoaderRunnable implements Runnable { // chạy hiển thị background
													// và ảnh của mèo
		private Map fileCache = new HashMap();
		/**
		 * Maps each waiting row to the image URL it had when enqueued.
		 */
		private Map pendingItems = new HashMap();
		/**
		 * Volatile so that the loop condition sees a stop() without taking the lock.
		 */
		private volatile boolean running = false;

		public ImageLoaderRunnable() {
		}

		public void enqueue(CreatureLabItem creatureItem) {
			synchronized (this) {
				// Keyed by item, so rows sharing an image URL each receive the bitmap. Enqueuing the
				// same item again before the batch runs replaces its URL.
				pendingItems.put(creatureItem, creatureItem.getImgUrl());
				// Wakes the loader thread if it is waiting for work.
				this.notifyAll();
			}
		}

		public boolean isStopped() {
			return running == true ? false : true;
		}

		public void stop() {
			synchronized (this) {
				this.running = false;
				// notifyAll wakes a thread blocked in wait(), so it can see running is false and
				// leave its loop.
				this.notifyAll();
			}
		}

		@Override
		public void run() {
			// running is set by the caller before the thread is started, so isStopped() is false
			// from then on.
			// Only taking a batch and waiting hold this monitor; the batch is fetched and decoded
			// outside it, so enqueue() and stop() do not wait for that work.
			while (this.running == true) {
				Map batch = null;
				synchronized (this) {
					// Checked again under the lock, because stop() may have run between the loop
					// test and here.
					if (this.running == false) {
						break;
					}
					if (pendingItems.size() > 0) {
						// The queue is copied and emptied so that enqueue can add rows while this
						// batch is being processed.
						batch = new HashMap(pendingItems);
						pendingItems.clear();
					} else {
						try {
							// Woken by enqueue or stop; the outer loop then checks running and
							// looks at the queue again.
							this.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
							// An interrupt ends the loop and the thread; the next row bound starts
							// a new one.
							this.running = false;
							Context context = MonsterGame.getInstance().activity.getApplicationContext();
							ServerApi.reportError("Exception in ImgLoaderRunnable calling wait() method: "
									+ TextUtils.getStackTrace(e), context);
						}
					}
				}
				if (batch != null) {
					// A loader restarted while its old thread still ends a batch has two threads;
					// they take turns here, as fileCache and bitmapCache are not thread-safe.
					synchronized (fileCache) {
						try {
							Iterator url = batch.keySet().iterator();
							String temp = null;
							File imageFile = null;
							String cachePath;
							while (url.hasNext()) {
								CreatureLabItem item = (CreatureLabItem) url.next();
								temp = (String) batch.get(item);
								// fileCache maps each URL to its downloaded file for the life of
								// this loader, so a URL shared by several rows is only fetched
								// once.
								imageFile = (File) fileCache.get(temp);
								// The local file name is derived from the URL through
								// TextUtils.toFileName, and this path also keys bitmapCache.
								cachePath = "/Android/data/com.calnoria.monstergame/.cache/.shopcache/"
										+ TextUtils.toFileName(temp);

								if (imageFile == null) {
									imageFile = ResourceLoader
											.getOrDownloadFile(temp, cachePath,
													null);
									fileCache.put(temp, imageFile);
								}

								Bitmap creatureImage = loadCreatureBitmap(
										cachePath, imageFile, item);
								// The bitmap is handed back through runOnUiThread because Android
								// views may only be changed on the UI thread.
								MonsterGame.getInstance().activity
										.runOnUiThread(new SetBitmapTask(this,
												item, creatureImage));
							}
						} catch (Exception e) {
							// Any failure drops the rest of the batch and stops the thread;
							// because isStopped() then returns true, a later getView starts a
							// fresh thread.
							e.printStackTrace();
							this.running = false;
							Context context = MonsterGame.getInstance().activity.getApplicationContext();
							ServerApi.reportError("Exception in ImgLoaderRunnable: "
									+ TextUtils.getStackTrace(e), context);
						}
					}
				}
			}
		}
	}

	/**
	 * Load a bitmap from the cache, or decode and cache it if not found;
	 * flipped copies are cached as well
	 * 
	 * @param cachePath
	 * @param imageFile
	 * @param item
	 * @return the bitmap, flipped if the item is flipped
	 * @throws FileNotFoundException
	 */
	public Bitmap loadCreatureBitmap(String cachePath, File imageFile,
			CreatureLabItem item) throws FileNotFoundException {
		// Runs on the loader thread. The same file is decoded once for both lists; a male row then
		// adds a mirrored copy.
		Bitmap bm = (Bitmap) bitmapCache.get(cachePath);
		if (bm == null) {
			FileInputStream in = new FileInputStream(imageFile);
			try {
				bm = BitmapFactory.decodeStream(in);
			} finally {
				closeQuietly(in);
			}
			bitmapCache.put(cachePath, bm);
		}

		// Mirroring happens once per path. Example: path P decodes to bitmap B, and the first
		// flipped request stores flipBitmap(B) under "flipped:P" for every later male row.
		if (item.getFlip() && bm != null) {
			Bitmap bm2 = ((Bitmap) bitmapCache.get("flipped:" + cachePath));
			if (bm2 == null) {
				bm2 = item.flipBitmap(bm);
				bitmapCache.put("flipped:" + cachePath, bm2);
			}
			bm = bm2;
		}
		return bm;
	}
}
