package garteto.server;

import com.calnoria.android.game.monstergame.MonsterGame;

/**
 * Runnable that calls the game's updateSound with true when run.
 */
class DisableSoundTask implements Runnable {
	final ServerApi.RequestHandler owner;
	
	DisableSoundTask(ServerApi.RequestHandler owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		MonsterGame.getInstance().updateSound(true);
	}
}
