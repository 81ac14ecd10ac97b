/*
 * Runnable that sends command 1 with a null argument to the game singleton when run.
 */
package garteto.server;

import com.calnoria.android.game.monstergame.MonsterGame;

class ShowAdTask implements Runnable {
	final ServerApi.RequestHandler owner;
	
	ShowAdTask(ServerApi.RequestHandler owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		MonsterGame.getInstance().sendCommand(1, null);
	}
}
