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
  private static GameDatabase instance;
  /**
   * Raising this runs onUpgrade with the stored version. onUpgrade has explicit steps only for
   * versions 1 through 4.
   */
  private static int dbVersion = 5;
  private Context context;
  private DatabaseHelper helper;
  private SQLiteDatabase database;
  private boolean ready = false;

  private GameDatabase()
  {
  }

  /**
   * Created lazily on first call. Queries return nothing until open() has set ready.
   */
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

  public void open(Context paramContext)
  {
    this.context = paramContext;
    // A non-null helper means open() already ran. The old connection is closed first, and failures
    // while closing are ignored so the reopen always proceeds.
    if (this.helper != null)
    {
      try
      {
        this.helper.close();
        this.database.close();
      }
      catch (Exception localException)
      {
      }
    }
    try
    {
      this.helper = new DatabaseHelper(this.context);
      this.database = this.helper.getWritableDatabase();
      // A false probe result does not lead to the delete-and-retry path and leaves ready as it
      // was. Only an exception from opening does.
      if (isNotCorrupted())
        this.ready = true;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      // Drop the broken database file and let the helper recreate it
      this.context.deleteDatabase("data");
      try
      {
        // The same helper is reused. With the file gone, getWritableDatabase runs onCreate again,
        // so the store comes back empty.
        this.database = this.helper.getWritableDatabase();
        if (isNotCorrupted())
          this.ready = true;
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
        this.ready = false;
      }
      catch (Error localError)
      {
        // Errors are caught as well, so a failed reopen leaves the store not ready instead of
        // propagating out of open().
        localError.printStackTrace();
        this.ready = false;
      }
    }
  }

  public boolean isNotCorrupted()
  {
    boolean bool = false;
    try
    {
      Logger.verbose("testIsDbNotCorrupted");
      // Reads at most one row of map_items. Any failure, such as a missing table or an unreadable
      // file, yields false instead of throwing.
      this.database.rawQuery("select * from map_items limit 0,1", null).close();
      bool = true;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return bool;
  }

  public void close()
  {
    this.helper.close();
  }

  public void close2()
  {
    close();
  }

  /**
   * Inserts a goal keyed by goalId, or overwrites the row with that _id if one exists. Returns the
   * new row id, or -1 when not ready or when an existing row was overwritten.
   */
  public long insertGoal(Goal paramGoal)
  {
    long l1;
    if (!this.ready)
    {
      l1 = -1L;
    }
    else
    {
      ContentValues localContentValues = goalToValues(paramGoal);
      l1 = -1L;
      try
      {
        l1 = this.database.insertOrThrow("goals", null, localContentValues);
        if (l1 == -1L)
        {
          int i = this.database.update("goals", localContentValues, "_id=" + paramGoal.goalId, null);
          Logger.debug("affectedRowCount: " + i);
        }
      }
      catch (SQLException localSQLException)
      {
        // The row already exists, so update it instead
        Logger.debug("SQLException on inserting goal, trying to update, exeption: " + localSQLException.getMessage());
        int i = this.database.update("goals", localContentValues, "_id=" + paramGoal.goalId, null);
        Logger.debug("affectedRowCount: " + i);
      }
    }
    return l1;
  }

  /**
   * Needs a successful open(). There is no ready check here, so database must already be set.
   */
  public boolean deleteGoal(long paramLong)
  {
    return this.database.delete("goals", "_id=" + paramLong, null) > 0;
  }

  /**
   * Returns null, not an empty list, when not ready, when no row matches, or when the query fails.
   * Rows are ordered by position.
   */
  public ArrayList getGoalsForLevel()
  {
    ArrayList localArrayList = null;
    if (this.ready)
    {
      Cursor localCursor = null;
      try
      {
        int i = GameState.getInstance().playerData.level;
        // Rows with status 3 are left out here; they are the ones getUnsyncedClaimedGoals reads.
        // The level is taken from GameState at call time.
        String str = "select * from goals where min_level <=" + i + " and status !=" + 3 + " order by position asc;";
        localCursor = this.database.rawQuery(str, null);
        if (localCursor.moveToFirst())
        {
          localArrayList = new ArrayList();
          while (!localCursor.isAfterLast())
          {
            localArrayList.add(new Goal(localCursor));
            localCursor.moveToNext();
          }
        }
      }
      catch (Exception localException)
      {
        ServerApi.logError("Exception getting all goals, exception message:  " + localException.getMessage(), MonsterGame.getInstance().context);
      }
      finally
      {
        // If rawQuery threw, the cursor is still null, and the exception from close() is swallowed
        // here.
        try
        {
          localCursor.close();
        }
        catch (Exception localException)
        {
        }
      }
    }
    return localArrayList;
  }

  public ArrayList getAllGoals()
  {
    ArrayList localArrayList = null;
    if (this.ready)
    {
      Cursor localCursor = null;
      try
      {
        String str = "select * from goals order by position asc;";
        localCursor = this.database.rawQuery(str, null);
        if (localCursor.moveToFirst())
        {
          localArrayList = new ArrayList();
          while (!localCursor.isAfterLast())
          {
            localArrayList.add(new Goal(localCursor));
            localCursor.moveToNext();
          }
        }
      }
      catch (Exception localException)
      {
        ServerApi.logError("Exception getting all goals, exception message:  " + localException.getMessage(), MonsterGame.getInstance().context);
      }
      finally
      {
        try
        {
          localCursor.close();
        }
        catch (Exception localException)
        {
        }
      }
    }
    return localArrayList;
  }

  public ArrayList getUnsyncedClaimedGoals()
  {
    ArrayList localArrayList = null;
    if (this.ready)
    {
      Cursor localCursor = null;
      try
      {
        String str = "select * from goals where status=" + 3 + " and " + "synched" + "=" + 0 + ";";
        localCursor = this.database.rawQuery(str, null);
        if (localCursor.moveToFirst())
        {
          localArrayList = new ArrayList();
          while (!localCursor.isAfterLast())
          {
            localArrayList.add(new Goal(localCursor));
            localCursor.moveToNext();
          }
        }
        localCursor.close();
      }
      catch (Exception localException)
      {
        ServerApi.logError("Exception getting getNotSynchedClaimedGoals, exception message:  " + localException.getMessage(), MonsterGame.getInstance().context);
      }
      finally
      {
        try
        {
          localCursor.close();
        }
        catch (Exception localException)
        {
        }
      }
    }
    return localArrayList;
  }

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
      // This statement must stay identical to the goals table in onCreate, or a reset table will
      // differ from a freshly created one. All goal rows are lost.
      this.database.execSQL("create table goals (_id integer primary key, title text, description text, value integer, count integer not null, type integer not null, reward text not null, img_url text, max_level integer not null, position integer not null, min_level integer not null, cage integer, hint text, released integer, statistics text, cur_count integer default 0, status integer, synched integer default 0, world_type text);");
      bool = true;
    }
    return bool;
  }

  public ContentValues goalToValues(Goal paramGoal)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("_id", Long.valueOf(paramGoal.goalId));
    localContentValues.put("count", Integer.valueOf(paramGoal.count));
    localContentValues.put("description", paramGoal.description);
    localContentValues.put("hint", paramGoal.hint);
    localContentValues.put("img_url", paramGoal.imgUrl);
    localContentValues.put("max_level", Integer.valueOf(paramGoal.maxLevel));
    localContentValues.put("min_level", Integer.valueOf(paramGoal.minLevel));
    localContentValues.put("position", Integer.valueOf(paramGoal.position));
    localContentValues.put("released", Integer.valueOf(paramGoal.released ? 1 : 0));
    // reward must not be null, since toString() is called on it and the column is declared not
    // null.
    localContentValues.put("reward", paramGoal.reward.toString());
    localContentValues.put("statistics", paramGoal.statistics);
    localContentValues.put("title", paramGoal.title);
    localContentValues.put("type", Integer.valueOf(paramGoal.goalType));
    localContentValues.put("value", Integer.valueOf(paramGoal.value));
    localContentValues.put("cur_count", Integer.valueOf(paramGoal.curCount));
    localContentValues.put("cage", Integer.valueOf(paramGoal.cage));
    localContentValues.put("status", Integer.valueOf(paramGoal.status));
    // The synched column is written from progress. getUnsyncedClaimedGoals selects on synched = 0.
    localContentValues.put("synched", Integer.valueOf(paramGoal.progress));
    localContentValues.put("world_type", paramGoal.worldType);
    return localContentValues;
  }

  /**
   * If id, item_id or position is missing, the JSON error is only printed and the values gathered
   * so far are returned, so the caller may get a partial set.
   */
  public ContentValues toMapItemValues(JSONObject paramJSONObject)
  {
    ContentValues localContentValues = new ContentValues();
    try
    {
      localContentValues.put("_id", Integer.valueOf(paramJSONObject.getInt("id")));
      localContentValues.put("item_id", Integer.valueOf(paramJSONObject.getInt("item_id")));
      localContentValues.put("position", paramJSONObject.getString("position"));
      localContentValues.put("speed_up", Integer.valueOf(paramJSONObject.optInt("speed_up", 0)));
      // remove_date is set only when present and non-empty. An insert then leaves the column null,
      // and the fallback update keeps whatever remove_date the row already had.
      if ((!paramJSONObject.isNull("remove_date")) && (!paramJSONObject.getString("remove_date").equals("")))
        localContentValues.put("remove_date", paramJSONObject.getString("remove_date"));
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    return localContentValues;
  }

  public long insertMapItem(JSONObject paramJSONObject)
  {
    long l1;
    if (!this.ready)
    {
      l1 = -1L;
    }
    else
    {
      ContentValues localContentValues = toMapItemValues(paramJSONObject);
      l1 = -1L;
      try
      {
        try
        {
          l1 = this.database.insertOrThrow("map_items", null, localContentValues);
          Logger.debug("insertedId: id=" + l1);
          if (l1 == -1L)
          {
            int i = this.database.update("map_items", localContentValues, "_id=" + paramJSONObject.getInt("id"), null);
            Logger.debug("affectedRowCount: " + i);
          }
        }
        catch (SQLException localSQLException)
        {
          // The row already exists, so update it instead
          Logger.debug("SQLException on inserting map item, trying to update, exeption: " + localSQLException.getMessage());
          int i = this.database.update("map_items", localContentValues, "_id=" + paramJSONObject.getInt("id"), null);
          Logger.debug("affectedRowCount: " + i);
        }
      }
      catch (JSONException localJSONException)
      {
        // Reached when reading id for the fallback update fails. No update happens then, and -1 is
        // returned.
        localJSONException.printStackTrace();
      }
    }
    return l1;
  }

  /**
   * Unlike the goal getters, this always returns a list. It is empty when not ready, when the
   * table is empty, or on failure.
   */
  public ArrayList getAllMapItems()
  {
    Cursor localCursor = null;
    ArrayList localArrayList = new ArrayList();
    if (this.ready)
    {
      try
      {
        String str = "select * from map_items;";
        localCursor = this.database.rawQuery(str, null);
        if (localCursor.moveToFirst())
          while (!localCursor.isAfterLast())
          {
            localArrayList.add(new ConstructionItem(localCursor));
            localCursor.moveToNext();
          }
      }
      catch (Exception localException)
      {
        ServerApi.logError("Exception getting map items, exception message:  " + localException.getMessage(), MonsterGame.getInstance().context);
      }
      finally
      {
        try
        {
          localCursor.close();
        }
        catch (Exception localException)
        {
        }
      }
    }
    return localArrayList;
  }

  /**
   * Needs a successful open(). There is no ready check here. Returns the number of rows removed, 0
   * when no row has this rowId.
   */
  public int deleteMapItem(ConstructionItem paramConstructionItem)
  {
    return this.database.delete("map_items", "_id=" + paramConstructionItem.rowId, null);
  }

  public int deleteAllMapItems()
  {
    // Passing "1" instead of null makes SQLite report how many rows were deleted. All rows are
    // removed either way.
    return this.database.delete("map_items", "1", null);
  }

  /**
   * Returns the number of updated rows: 1 for an existing item, 0 when the row is gone or the
   * update failed.
   */
  public int setRemoveDate(ConstructionItem paramConstructionItem, String paramString)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("remove_date", paramString);
    int i = 0;
    try
    {
      i = this.database.update("map_items", localContentValues, "_id=" + paramConstructionItem.rowId, null);
    }
    catch (SQLException localSQLException)
    {
      localSQLException.printStackTrace();
    }
    return i;
  }

  /**
   * Setting the flag again is harmless; the row keeps speed_up = 1.
   */
  public int speedUpMapItem(ConstructionItem paramConstructionItem)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("speed_up", Integer.valueOf(1));
    int i = 0;
    try
    {
      i = this.database.update("map_items", localContentValues, "_id=" + paramConstructionItem.rowId, null);
    }
    catch (SQLException localSQLException)
    {
      localSQLException.printStackTrace();
    }
    return i;
  }

  public ContentValues friendHelpValues(int paramInt, String paramString, long paramLong)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("_id", Integer.valueOf(paramInt));
    localContentValues.put("friend_id", paramString);
    localContentValues.put("claim_date", Long.valueOf(paramLong));
    return localContentValues;
  }

  public long insertFriendHelp(int paramInt, String paramString, long paramLong)
  {
    long l1;
    if (!this.ready)
    {
      l1 = -1L;
    }
    else
    {
      ContentValues localContentValues = friendHelpValues(paramInt, paramString, paramLong);
      l1 = -1L;
      try
      {
        l1 = this.database.insertOrThrow("friend_help", null, localContentValues);
        if (l1 == -1L)
        {
          int i = this.database.update("friend_help", localContentValues, "_id=" + paramInt, null);
          Logger.debug("affectedRowCount: " + i);
        }
      }
      catch (SQLException localSQLException)
      {
        // The row already exists, so update it instead
        Logger.debug("SQLException on inserting friend help, trying to update, exeption: " + localSQLException.getMessage());
        int j = this.database.update("friend_help", localContentValues, "_id=" + paramInt, null);
        Logger.debug("affectedRowCount: " + j);
      }
    }
    return l1;
  }

  /**
   * Returns 0 when not ready, when no row has this _id, or on failure. A stored claim date of 0
   * looks the same.
   */
  public long getFriendHelpClaimDate(int paramInt)
  {
    long l = 0L;
    Cursor localCursor = null;
    if (this.ready)
    {
      try
      {
        String str = "select * from friend_help where _id=" + paramInt + ";";
        localCursor = this.database.rawQuery(str, null);
        if ((localCursor.moveToFirst()) && (!localCursor.isAfterLast()))
          l = localCursor.getLong(localCursor.getColumnIndex("claim_date"));
      }
      catch (Exception localException)
      {
        ServerApi.logError("Exception getting in isFriendHelpDone, exception message:  " + localException.getMessage(), MonsterGame.getInstance().context);
      }
      finally
      {
        try
        {
          localCursor.close();
        }
        catch (Exception localException)
        {
        }
      }
    }
    return l;
  }

  /**
   * Counts distinct friends whose help was claimed strictly after paramLong, so several claims by
   * one friend count once. Returns -1 when not ready and 0 on failure.
   */
  public int countFriendHelp(long paramLong)
  {
    Cursor localCursor = null;
    int i = 0;
    if (!this.ready)
    {
      i = -1;
    }
    else
    {
      try
      {
        String str = "select count(distinct friend_id) as friendHelpCount from friend_help where claim_date > " + paramLong + ";";
        localCursor = this.database.rawQuery(str, null);
        if (localCursor.moveToFirst())
        {
          // A count query yields exactly one row, so this loop reads a single value.
          while (!localCursor.isAfterLast())
          {
            i = localCursor.getInt(localCursor.getColumnIndex("friendHelpCount"));
            localCursor.moveToNext();
          }
        }
        else
        {
          i = 0;
        }
      }
      catch (Exception localException)
      {
        ServerApi.logError("Exception getting a count of friend help, exception message:  " + localException.getMessage(), MonsterGame.getInstance().context);
      }
      finally
      {
        try
        {
          localCursor.close();
        }
        catch (Exception localException)
        {
        }
      }
    }
    return i;
  }

  public ContentValues giftValues(SentMessage paramSentMessage)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("date_sent", Long.valueOf(paramSentMessage.dateSent));
    localContentValues.put("receiver_id", paramSentMessage.receiverId);
    return localContentValues;
  }

  /**
   * receiver_id is the primary key, so at most one row matches. Returns null when none does or
   * when not ready. The id is bound as an argument, not concatenated into the SQL.
   */
  public SentMessage getSentGift(String paramString)
  {
    SentMessage localSentMessage = null;
    if (this.ready)
    {
      Cursor localCursor = null;
      try
      {
        String str = "select * from sent_gift where receiver_id=?;";
        localCursor = this.database.rawQuery(str, new String[] { String.valueOf(paramString) });
        if (localCursor.moveToFirst())
        {
          localSentMessage = new SentMessage();
          while (!localCursor.isAfterLast())
          {
            localSentMessage = new SentMessage(localCursor);
            localCursor.moveToNext();
          }
        }
      }
      catch (Exception localException)
      {
        ServerApi.logError("Exception getting a sent gift, exception message:  " + localException.getMessage(), MonsterGame.getInstance().context);
      }
      finally
      {
        try
        {
          localCursor.close();
        }
        catch (Exception localException)
        {
        }
      }
    }
    return localSentMessage;
  }

  /**
   * sent_gift is keyed by receiver_id, so each receiver keeps a single row holding the date of the
   * latest gift. Returns -1 when not ready or when that row was overwritten.
   */
  public long insertSentGift(SentMessage paramSentMessage)
  {
    long l1;
    if (!this.ready)
    {
      l1 = -1L;
    }
    else
    {
      ContentValues localContentValues = giftValues(paramSentMessage);
      l1 = -1L;
      String[] arrayOfString = new String[] { String.valueOf(paramSentMessage.receiverId) };
      try
      {
        l1 = this.database.insertOrThrow("sent_gift", null, localContentValues);
        if (l1 == -1L)
        {
          int i = this.database.update("sent_gift", localContentValues, "receiver_id=?", arrayOfString);
          Logger.verbose("affectedRowCount: " + i);
        }
      }
      catch (SQLException localSQLException)
      {
        // The row already exists, so update it instead
        int j = this.database.update("sent_gift", localContentValues, "receiver_id=?", arrayOfString);
        Logger.verbose("affectedRowCount: " + j);
      }
    }
    return l1;
  }

  /**
   * With paramLong = 100000 this counts rows with date_sent >= 13600. Since there is one row per
   * receiver, the result is the number of receivers with a gift in that window. Returns -1 when
   * not ready.
   */
  public int countRecentGifts(long paramLong)
  {
    Cursor localCursor = null;
    int i = 0;
    if (!this.ready)
    {
      i = -1;
    }
    else
    {
      try
      {
        // Counts the gifts sent no earlier than 86400 time units before paramLong
        String str = "select count(*) as giftCount from sent_gift where date_sent >=" + (paramLong - 86400L) + ";";
        localCursor = this.database.rawQuery(str, null);
        if (localCursor.moveToFirst())
        {
          while (!localCursor.isAfterLast())
          {
            i = localCursor.getInt(localCursor.getColumnIndex("giftCount"));
            localCursor.moveToNext();
          }
        }
        else
        {
          i = 0;
        }
      }
      catch (Exception localException)
      {
        ServerApi.logError("Exception getting a sent gift, exception message:  " + localException.getMessage(), MonsterGame.getInstance().context);
      }
      finally
      {
        try
        {
          localCursor.close();
        }
        catch (Exception localException)
        {
        }
      }
    }
    return i;
  }

  private static class DatabaseHelper extends SQLiteOpenHelper
  {
    DatabaseHelper(Context paramContext)
    {
      // The file name must match the one open() passes to deleteDatabase. Raising dbVersion makes
      // the next open run onUpgrade.
      super(paramContext, "data", null, GameDatabase.dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase paramSQLiteDatabase)
    {
      paramSQLiteDatabase.execSQL("create table goals (_id integer primary key, title text, description text, value integer, count integer not null, type integer not null, reward text not null, img_url text, max_level integer not null, position integer not null, min_level integer not null, cage integer, hint text, released integer, statistics text, cur_count integer default 0, status integer, synched integer default 0, world_type text);");
      // map_items uses autoincrement, but toMapItemValues supplies _id from the JSON id whenever
      // it is present, so such rows keep the ids given in the JSON.
      paramSQLiteDatabase.execSQL("create table map_items (_id integer primary key autoincrement, item_id integer, position text, remove_date text, speed_up integer default 0);");
      paramSQLiteDatabase.execSQL("create table friend_help (_id integer primary key, friend_id text, claim_date integer);");
      paramSQLiteDatabase.execSQL("create table sent_gift (receiver_id text primary key, date_sent integer);");
      paramSQLiteDatabase.execSQL("create table notification (_id integer primary key, name text, message text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
    {
      Logger.warn("Upgrading database from version " + paramInt1 + " to " + paramInt2 + ", which will destroy all old data");
      // The steps chain from the old version onward, so an upgrade from 1 recreates sent_gift,
      // adds world_type and recreates notification.
      if (paramInt1 == 1)
      {
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS sent_gift");
        paramSQLiteDatabase.execSQL("create table sent_gift (receiver_id text primary key, date_sent integer);");
      }
      if ((paramInt1 == 1) || (paramInt1 == 2))
      {
        paramSQLiteDatabase.execSQL("ALTER TABLE goals ADD COLUMN world_type text;");
      }
      if ((paramInt1 >= 1) && (paramInt1 <= 3))
      {
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS notification");
        paramSQLiteDatabase.execSQL("create table notification (_id integer primary key, name text, message text);");
      }
      else if (paramInt1 != 4)
      {
        // Any old version other than 1 to 4 lands here. These four tables are dropped and rebuilt
        // through onCreate, and their rows are lost.
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS map_items");
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS friend_help");
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS sent_gift");
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS notification");
        onCreate(paramSQLiteDatabase);
      }
    }
  }
}
