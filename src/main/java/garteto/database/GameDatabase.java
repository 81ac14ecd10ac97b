/*
 * Keeps the game's local SQLite store of goals, placed map items, friend-help claims and sent
 * gifts, and converts between those rows and the game's model objects. One shared instance comes
 * from getInstance, and open must run first: it builds the helper, which creates or upgrades the
 * schema, then probes map_items and sets the ready flag. The readers, inserters, counters and
 * resetGoalsTable check ready and return -1, false, null or an empty list when it is false, while
 * the delete and single-column update methods use the database directly. Inserts act as upserts,
 * falling back to an update on the same key when the insert fails, and read failures are reported
 * through ServerApi.logError.
 */
package garteto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.socialin.android.Logger;

import java.util.ArrayList;

import garteto.data.ConstructionItem;
import garteto.data.Goal;
import garteto.data.SentMessage;
import garteto.game.GameState;
import garteto.server.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

public class GameDatabase
{
  /**
   * Created on the first getInstance call and reused afterwards, so every caller shares one helper
   * and one open database.
   */
  private static GameDatabase instance;
  /**
   * Passed to the helper as the schema version; an existing file with a lower stored version makes
   * getWritableDatabase run onUpgrade with that old number.
   */
  private static int dbVersion = 5;
  private Context context;
  private DatabaseHelper helper;
  private SQLiteDatabase database;
  /**
   * Set to true only in open, and only after isNotCorrupted succeeds.
   */
  private boolean ready = false;

  private GameDatabase()
  {
  }

  public static GameDatabase getInstance()
  {
    if (instance == null)
      instance = new GameDatabase();
    return instance;
  }

  public boolean isReady()
  {
    return this.ready;
  }

  /**
   * Tries the open at most twice: once normally, then once more after deleting the file if the
   * first attempt throws. On the retry path ready ends false when the second attempt throws an
   * Exception or an Error.
   */
  public void open(Context context)
  {
    this.context = context;
    // A second open closes the earlier helper and database first, and any error while closing is
    // ignored so the new open still goes ahead.
    if (this.helper != null)
    {
      try
      {
        this.helper.close();
        this.database.close();
      }
      catch (Exception e)
      {
      }
    }
    try
    {
      this.helper = new DatabaseHelper(this.context);
      // Opening writable is the point where the helper runs onCreate for a new file or onUpgrade
      // for an older version.
      this.database = this.helper.getWritableDatabase();
      if (isNotCorrupted())
        this.ready = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Drop the broken database file and let the helper recreate it
      this.context.deleteDatabase("data");
      try
      {
        // The same helper is reused, so after the file is deleted this opens a fresh file and
        // onCreate builds the tables again, losing all stored data.
        this.database = this.helper.getWritableDatabase();
        if (isNotCorrupted())
          this.ready = true;
      }
      catch (Exception retryException)
      {
        retryException.printStackTrace();
        this.ready = false;
      }
      catch (Error error)
      {
        error.printStackTrace();
        this.ready = false;
      }
    }
  }

  /**
   * Reads at most one row of map_items and closes the cursor at once; any exception, such as a
   * missing table or an unreadable file, yields false.
   */
  public boolean isNotCorrupted()
  {
    boolean bool = false;
    try
    {
      Logger.verbose("testIsDbNotCorrupted");
      this.database.rawQuery("select * from map_items limit 0,1", null).close();
      bool = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return bool;
  }

  /**
   * The helper closes the database it opened; the ready flag is not changed here.
   */
  public void close()
  {
    this.helper.close();
  }

  public void close2()
  {
    close();
  }

  /**
   * Upsert keyed by goal.goalId. The returned value is the new row id only when the insert
   * succeeds; when the row already exists it is updated and -1 comes back. Example: goal 7 is
   * stored, the insert fails on the primary key, the update rewrites row 7, and -1 is returned.
   */
  public long insertGoal(Goal goal)
  {
    long rowId;
    if (!this.ready)
    {
      rowId = -1L;
    }
    else
    {
      ContentValues values = goalToValues(goal);
      rowId = -1L;
      try
      {
        rowId = this.database.insertOrThrow("goals", null, values);
        if (rowId == -1L)
        {
          int i = this.database.update("goals", values, "_id=" + goal.goalId, null);
          Logger.debug("affectedRowCount: " + i);
        }
      }
      catch (SQLException e)
      {
        // The row already exists, so update it instead
        Logger.debug("SQLException on inserting goal, trying to update, exeption: " + e.getMessage());
        int i = this.database.update("goals", values, "_id=" + goal.goalId, null);
        Logger.debug("affectedRowCount: " + i);
      }
    }
    return rowId;
  }

  /**
   * True when at least one row with that _id was removed.
   */
  public boolean deleteGoal(long goalId)
  {
    return this.database.delete("goals", "_id=" + goalId, null) > 0;
  }

  /**
   * Returns null, not an empty list, when not ready, when no row matches, or when the query fails.
   * Example: at player level 5 a goal with min_level 5 is included and one with min_level 6 is
   * not.
   */
  public ArrayList getGoalsForLevel()
  {
    ArrayList goals = null;
    if (this.ready)
    {
      Cursor cursor = null;
      try
      {
        // The level is read from GameState at call time, so the result follows the player's
        // current level.
        int i = GameState.getInstance().playerData.level;
        // Status 3 is the value getUnsyncedClaimedGoals selects, so those rows are left out here.
        String str = "select * from goals where min_level <=" + i + " and status !=" + 3 + " order by position asc;";
        cursor = this.database.rawQuery(str, null);
        if (cursor.moveToFirst())
        {
          goals = new ArrayList();
          while (!cursor.isAfterLast())
          {
            goals.add(new Goal(cursor));
            cursor.moveToNext();
          }
        }
      }
      catch (Exception e)
      {
        ServerApi.logError("Exception getting all goals, exception message:  " + e.getMessage(), MonsterGame.getInstance().context);
      }
      finally
      {
        // The cursor is still null when rawQuery threw; the empty catch absorbs the resulting
        // exception from close.
        try
        {
          cursor.close();
        }
        catch (Exception e)
        {
        }
      }
    }
    return goals;
  }

  /**
   * Same null rules as getGoalsForLevel, but with no level or status filter.
   */
  public ArrayList getAllGoals()
  {
    ArrayList goals = null;
    if (this.ready)
    {
      Cursor cursor = null;
      try
      {
        String str = "select * from goals order by position asc;";
        cursor = this.database.rawQuery(str, null);
        if (cursor.moveToFirst())
        {
          goals = new ArrayList();
          while (!cursor.isAfterLast())
          {
            goals.add(new Goal(cursor));
            cursor.moveToNext();
          }
        }
      }
      catch (Exception e)
      {
        ServerApi.logError("Exception getting all goals, exception message:  " + e.getMessage(), MonsterGame.getInstance().context);
      }
      finally
      {
        try
        {
          cursor.close();
        }
        catch (Exception e)
        {
        }
      }
    }
    return goals;
  }

  /**
   * Selects status 3 rows whose synched column is 0; goalToValues fills that column from
   * goal.progress.
   */
  public ArrayList getUnsyncedClaimedGoals()
  {
    ArrayList goals = null;
    if (this.ready)
    {
      Cursor cursor = null;
      try
      {
        String str = "select * from goals where status=" + 3 + " and " + "synched" + "=" + 0 + ";";
        cursor = this.database.rawQuery(str, null);
        if (cursor.moveToFirst())
        {
          goals = new ArrayList();
          while (!cursor.isAfterLast())
          {
            goals.add(new Goal(cursor));
            cursor.moveToNext();
          }
        }
        cursor.close();
      }
      catch (Exception e)
      {
        ServerApi.logError("Exception getting getNotSynchedClaimedGoals, exception message:  " + e.getMessage(), MonsterGame.getInstance().context);
      }
      finally
      {
        try
        {
          cursor.close();
        }
        catch (Exception e)
        {
        }
      }
    }
    return goals;
  }

  /**
   * Drops every stored goal and rebuilds the table with the same definition as onCreate, so the
   * two statements must be changed together.
   */
  public boolean resetGoalsTable()
  {
    boolean bool;
    if (!this.ready)
    {
      bool = false;
    }
    else
    {
      this.database.execSQL("DROP TABLE IF EXISTS goals");
      this.database.execSQL("create table goals (_id integer primary key, title text, description text, value integer, count integer not null, type integer not null, reward text not null, img_url text, max_level integer not null, position integer not null, min_level integer not null, cage integer, hint text, released integer, statistics text, cur_count integer default 0, status integer, synched integer default 0, world_type text);");
      bool = true;
    }
    return bool;
  }

  /**
   * The _id comes from goal.goalId so rows keep that id. released becomes 1 or 0, reward is stored
   * as its string form, and synched takes goal.progress.
   */
  public ContentValues goalToValues(Goal goal)
  {
    ContentValues values = new ContentValues();
    values.put("_id", Long.valueOf(goal.goalId));
    values.put("count", Integer.valueOf(goal.count));
    values.put("description", goal.description);
    values.put("hint", goal.hint);
    values.put("img_url", goal.imgUrl);
    values.put("max_level", Integer.valueOf(goal.maxLevel));
    values.put("min_level", Integer.valueOf(goal.minLevel));
    values.put("position", Integer.valueOf(goal.position));
    values.put("released", Integer.valueOf(goal.released ? 1 : 0));
    values.put("reward", goal.reward.toString());
    values.put("statistics", goal.statistics);
    values.put("title", goal.title);
    values.put("type", Integer.valueOf(goal.goalType));
    values.put("value", Integer.valueOf(goal.value));
    values.put("cur_count", Integer.valueOf(goal.curCount));
    values.put("cage", Integer.valueOf(goal.cage));
    values.put("status", Integer.valueOf(goal.status));
    values.put("synched", Integer.valueOf(goal.progress));
    values.put("world_type", goal.worldType);
    return values;
  }

  /**
   * speed_up defaults to 0 when absent. remove_date is added only when present and non-empty, so
   * an insert leaves it null and an update leaves the stored value as it was. A missing required
   * key stops filling at that point, and the partial values are returned.
   */
  public ContentValues toMapItemValues(JSONObject itemJson)
  {
    ContentValues values = new ContentValues();
    try
    {
      values.put("_id", Integer.valueOf(itemJson.getInt("id")));
      values.put("item_id", Integer.valueOf(itemJson.getInt("item_id")));
      values.put("position", itemJson.getString("position"));
      values.put("speed_up", Integer.valueOf(itemJson.optInt("speed_up", 0)));
      if ((!itemJson.isNull("remove_date")) && (!itemJson.getString("remove_date").equals("")))
        values.put("remove_date", itemJson.getString("remove_date"));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return values;
  }

  /**
   * Upsert keyed by the JSON id, returning the new row id on insert and -1 when an existing row
   * was updated instead.
   */
  public long insertMapItem(JSONObject itemJson)
  {
    long rowId;
    if (!this.ready)
    {
      rowId = -1L;
    }
    else
    {
      ContentValues values = toMapItemValues(itemJson);
      rowId = -1L;
      try
      {
        try
        {
          // The insert supplies _id from the JSON, so autoincrement does not pick the id.
          rowId = this.database.insertOrThrow("map_items", null, values);
          Logger.debug("insertedId: id=" + rowId);
          if (rowId == -1L)
          {
            // getInt can throw JSONException here and in the catch below, which the outer catch
            // handles.
            int i = this.database.update("map_items", values, "_id=" + itemJson.getInt("id"), null);
            Logger.debug("affectedRowCount: " + i);
          }
        }
        catch (SQLException e)
        {
          // The row already exists, so update it instead
          Logger.debug("SQLException on inserting map item, trying to update, exeption: " + e.getMessage());
          int i = this.database.update("map_items", values, "_id=" + itemJson.getInt("id"), null);
          Logger.debug("affectedRowCount: " + i);
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    return rowId;
  }

  /**
   * Unlike the goal readers, this returns an empty list rather than null when not ready, when the
   * table is empty or when the query fails.
   */
  public ArrayList getAllMapItems()
  {
    Cursor cursor = null;
    ArrayList mapItems = new ArrayList();
    if (this.ready)
    {
      try
      {
        String str = "select * from map_items;";
        cursor = this.database.rawQuery(str, null);
        if (cursor.moveToFirst())
          while (!cursor.isAfterLast())
          {
            mapItems.add(new ConstructionItem(cursor));
            cursor.moveToNext();
          }
      }
      catch (Exception e)
      {
        ServerApi.logError("Exception getting map items, exception message:  " + e.getMessage(), MonsterGame.getInstance().context);
      }
      finally
      {
        try
        {
          cursor.close();
        }
        catch (Exception e)
        {
        }
      }
    }
    return mapItems;
  }

  public int deleteMapItem(ConstructionItem item)
  {
    // Returns the number of deleted rows: 0 when no row has item.rowId, otherwise 1, because _id
    // is the primary key.
    return this.database.delete("map_items", "_id=" + item.rowId, null);
  }

  public int deleteAllMapItems()
  {
    // Passing "1" as the where clause matches every row and makes SQLite report how many rows it
    // removed.
    return this.database.delete("map_items", "1", null);
  }

  /**
   * Overwrites remove_date for the row; returns the rows changed, 0 if none matched or the update
   * threw.
   */
  public int setRemoveDate(ConstructionItem item, String removeDate)
  {
    ContentValues values = new ContentValues();
    values.put("remove_date", removeDate);
    int i = 0;
    try
    {
      i = this.database.update("map_items", values, "_id=" + item.rowId, null);
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    return i;
  }

  /**
   * Sets speed_up to 1; returns the rows changed, 0 on no match or failure.
   */
  public int speedUpMapItem(ConstructionItem item)
  {
    ContentValues values = new ContentValues();
    values.put("speed_up", Integer.valueOf(1));
    int i = 0;
    try
    {
      i = this.database.update("map_items", values, "_id=" + item.rowId, null);
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    return i;
  }

  /**
   * The item id is used as the primary key, so each item holds at most one claim.
   */
  public ContentValues friendHelpValues(int itemId, String friendId, long claimDate)
  {
    ContentValues values = new ContentValues();
    values.put("_id", Integer.valueOf(itemId));
    values.put("friend_id", friendId);
    values.put("claim_date", Long.valueOf(claimDate));
    return values;
  }

  /**
   * Upsert keyed by item id: a later claim on the same item replaces the friend and date and
   * returns -1. Example: item 12 claimed by friend A, then by friend B, leaves one row naming B.
   */
  public long insertFriendHelp(int itemId, String friendId, long claimDate)
  {
    long rowId;
    if (!this.ready)
    {
      rowId = -1L;
    }
    else
    {
      ContentValues values = friendHelpValues(itemId, friendId, claimDate);
      rowId = -1L;
      try
      {
        rowId = this.database.insertOrThrow("friend_help", null, values);
        if (rowId == -1L)
        {
          int i = this.database.update("friend_help", values, "_id=" + itemId, null);
          Logger.debug("affectedRowCount: " + i);
        }
      }
      catch (SQLException e)
      {
        // The row already exists, so update it instead
        Logger.debug("SQLException on inserting friend help, trying to update, exeption: " + e.getMessage());
        int j = this.database.update("friend_help", values, "_id=" + itemId, null);
        Logger.debug("affectedRowCount: " + j);
      }
    }
    return rowId;
  }

  /**
   * Returns claim_date for the item, or 0 when there is no row, the object is not ready, or the
   * query fails.
   */
  public long getFriendHelpClaimDate(int itemId)
  {
    long l = 0L;
    Cursor cursor = null;
    if (this.ready)
    {
      try
      {
        String str = "select * from friend_help where _id=" + itemId + ";";
        cursor = this.database.rawQuery(str, null);
        if ((cursor.moveToFirst()) && (!cursor.isAfterLast()))
          l = cursor.getLong(cursor.getColumnIndex("claim_date"));
      }
      catch (Exception e)
      {
        ServerApi.logError("Exception getting in isFriendHelpDone, exception message:  " + e.getMessage(), MonsterGame.getInstance().context);
      }
      finally
      {
        try
        {
          cursor.close();
        }
        catch (Exception e)
        {
        }
      }
    }
    return l;
  }

  /**
   * Counts distinct friends whose help was claimed strictly after sinceTime, so several claims by
   * one friend count once. Returns -1 when not ready and 0 on failure.
   */
  public int countFriendHelp(long sinceTime)
  {
    Cursor cursor = null;
    int i = 0;
    if (!this.ready)
    {
      i = -1;
    }
    else
    {
      try
      {
        // Rows with claim_date equal to sinceTime are not counted.
        String str = "select count(distinct friend_id) as friendHelpCount from friend_help where claim_date > " + sinceTime + ";";
        cursor = this.database.rawQuery(str, null);
        if (cursor.moveToFirst())
        {
          // The count query returns a single row, so the loop reads that one value.
          while (!cursor.isAfterLast())
          {
            i = cursor.getInt(cursor.getColumnIndex("friendHelpCount"));
            cursor.moveToNext();
          }
        }
        else
        {
          i = 0;
        }
      }
      catch (Exception e)
      {
        ServerApi.logError("Exception getting a count of friend help, exception message:  " + e.getMessage(), MonsterGame.getInstance().context);
      }
      finally
      {
        try
        {
          cursor.close();
        }
        catch (Exception e)
        {
        }
      }
    }
    return i;
  }

  /**
   * No key column besides receiver_id, which is the table's primary key.
   */
  public ContentValues giftValues(SentMessage gift)
  {
    ContentValues values = new ContentValues();
    values.put("date_sent", Long.valueOf(gift.dateSent));
    values.put("receiver_id", gift.receiverId);
    return values;
  }

  /**
   * The receiver id is passed as a bound argument. Returns null when not ready, when nothing
   * matches, or on failure; because receiver_id is the primary key at most one row comes back.
   */
  public SentMessage getSentGift(String receiverId)
  {
    SentMessage sentGift = null;
    if (this.ready)
    {
      Cursor cursor = null;
      try
      {
        String str = "select * from sent_gift where receiver_id=?;";
        cursor = this.database.rawQuery(str, new String[] { String.valueOf(receiverId) });
        if (cursor.moveToFirst())
        {
          // This empty object is replaced inside the loop by the one built from the row.
          sentGift = new SentMessage();
          while (!cursor.isAfterLast())
          {
            sentGift = new SentMessage(cursor);
            cursor.moveToNext();
          }
        }
      }
      catch (Exception e)
      {
        ServerApi.logError("Exception getting a sent gift, exception message:  " + e.getMessage(), MonsterGame.getInstance().context);
      }
      finally
      {
        try
        {
          cursor.close();
        }
        catch (Exception e)
        {
        }
      }
    }
    return sentGift;
  }

  /**
   * Upsert keyed by receiver_id: sending again to the same receiver replaces date_sent. Example: a
   * gift at 500 then one at 900 to one receiver leaves a single row dated 900, and the second call
   * returns -1.
   */
  public long insertSentGift(SentMessage gift)
  {
    long rowId;
    if (!this.ready)
    {
      rowId = -1L;
    }
    else
    {
      ContentValues values = giftValues(gift);
      rowId = -1L;
      String[] whereArgs = new String[] { String.valueOf(gift.receiverId) };
      try
      {
        rowId = this.database.insertOrThrow("sent_gift", null, values);
        if (rowId == -1L)
        {
          int i = this.database.update("sent_gift", values, "receiver_id=?", whereArgs);
          Logger.verbose("affectedRowCount: " + i);
        }
      }
      catch (SQLException e)
      {
        // The row already exists, so update it instead
        int j = this.database.update("sent_gift", values, "receiver_id=?", whereArgs);
        Logger.verbose("affectedRowCount: " + j);
      }
    }
    return rowId;
  }

  /**
   * With now = 100000 this counts rows with date_sent >= 13600. Since there is one row per
   * receiver, the result is the number of receivers with a gift in that window. Returns -1 when
   * not ready.
   */
  public int countRecentGifts(long now)
  {
    Cursor cursor = null;
    int i = 0;
    if (!this.ready)
    {
      i = -1;
    }
    else
    {
      try
      {
        // Counts the gifts sent no earlier than 86400 time units before now
        String str = "select count(*) as giftCount from sent_gift where date_sent >=" + (now - 86400L) + ";";
        cursor = this.database.rawQuery(str, null);
        if (cursor.moveToFirst())
        {
          while (!cursor.isAfterLast())
          {
            i = cursor.getInt(cursor.getColumnIndex("giftCount"));
            cursor.moveToNext();
          }
        }
        else
        {
          i = 0;
        }
      }
      catch (Exception e)
      {
        ServerApi.logError("Exception getting a sent gift, exception message:  " + e.getMessage(), MonsterGame.getInstance().context);
      }
      finally
      {
        try
        {
          cursor.close();
        }
        catch (Exception e)
        {
        }
      }
    }
    return i;
  }

  /**
   * Opens the file "data" at dbVersion and defines the five tables the outer class queries.
   */
  private static class DatabaseHelper extends SQLiteOpenHelper
  {
    DatabaseHelper(Context context)
    {
      super(context, "data", null, GameDatabase.dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
      // Must stay identical to the statement in resetGoalsTable.
      db.execSQL("create table goals (_id integer primary key, title text, description text, value integer, count integer not null, type integer not null, reward text not null, img_url text, max_level integer not null, position integer not null, min_level integer not null, cage integer, hint text, released integer, statistics text, cur_count integer default 0, status integer, synched integer default 0, world_type text);");
      // _id is the key that ConstructionItem rows are updated and deleted by, through item.rowId.
      db.execSQL("create table map_items (_id integer primary key autoincrement, item_id integer, position text, remove_date text, speed_up integer default 0);");
      // _id holds the item id, so friend_help stores one claim per item.
      db.execSQL("create table friend_help (_id integer primary key, friend_id text, claim_date integer);");
      // receiver_id is the primary key, which is what makes insertSentGift fall back to an update.
      db.execSQL("create table sent_gift (receiver_id text primary key, date_sent integer);");
      db.execSQL("create table notification (_id integer primary key, name text, message text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
      Logger.warn("Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
      // The steps chain from the old version onward, so an upgrade from 1 recreates sent_gift,
      // adds world_type and recreates notification.
      if (oldVersion == 1)
      {
        db.execSQL("DROP TABLE IF EXISTS sent_gift");
        db.execSQL("create table sent_gift (receiver_id text primary key, date_sent integer);");
      }
      // Databases from version 1 or 2 lack world_type on goals, so it is added in place and
      // existing goals are kept.
      if ((oldVersion == 1) || (oldVersion == 2))
      {
        db.execSQL("ALTER TABLE goals ADD COLUMN world_type text;");
      }
      // A version-4 database matches neither this range nor the else branch, so moving from 4 to 5
      // changes nothing.
      if ((oldVersion >= 1) && (oldVersion <= 3))
      {
        db.execSQL("DROP TABLE IF EXISTS notification");
        db.execSQL("create table notification (_id integer primary key, name text, message text);");
      }
      else if (oldVersion != 4)
      {
        db.execSQL("DROP TABLE IF EXISTS map_items");
        db.execSQL("DROP TABLE IF EXISTS friend_help");
        db.execSQL("DROP TABLE IF EXISTS sent_gift");
        db.execSQL("DROP TABLE IF EXISTS notification");
        onCreate(db);
      }
    }
  }
}
