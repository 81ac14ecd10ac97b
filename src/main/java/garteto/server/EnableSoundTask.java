/*
 * Runnable that switches the game's sound on with updateSound(true) when run, holding the request
 * handler passed to it.
 */
package garteto.server;

import com.calnoria.android.game.monstergame.MonsterGame;

class EnableSoundTask implements Runnable {
	final ServerApi.RequestHandler owner;
	
	EnableSoundTask(ServerApi.RequestHandler owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		MonsterGame.getInstance().updateSound(true);
	}
}
