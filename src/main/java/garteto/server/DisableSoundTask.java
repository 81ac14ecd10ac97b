package garteto.server;

import com.calnoria.android.game.monstergame.MonsterGame;

/**
 * Runnable that turns the game's sound off (updateSound(false)) when run.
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
		MonsterGame.getInstance().updateSound(false);
	}
}
