/*
 * Runnable that passes the level given at construction to the game's setLevel when run, holding
 * the request handler passed to it.
 */
package garteto.server;

import com.calnoria.android.game.monstergame.MonsterGame;

class SetLevelTask implements Runnable {
	final ServerApi.RequestHandler owner;
	
	private final int level;
	
	SetLevelTask(ServerApi.RequestHandler owner, int level)
	{
		this.owner = owner;
		this.level = level;
	}
	
	@Override
	public void run()
	{
		MonsterGame.getInstance().setLevel(level);
	}
}
