/*
 * On each trigger, sets a Spawner's pending count from how many creatures exist and spawns, as
 * long as more than one free slot remains.
 */
package garteto.game;

import com.badlogic.gdx.math.MathUtils;

import garteto.util.TimedTrigger;

class SpawnCountListener implements TimedTrigger.Callback
{
	final Spawner owner;
	
	SpawnCountListener(Spawner owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onTrigger(final TimedTrigger trigger) 
	{
		if(owner.spawnPoints.freeSlots.size() <= 1) return;
		
		if(owner.spawned.size() < 2)
		{
			if(owner.spawnCount == 0)
				owner.spawnCount = 2;
			
			owner.spawn();
		}
		else if(owner.spawned.size() >= 2  && owner.spawned.size() < 10)
		{
			if(owner.spawnCount == 0)
				owner.spawnCount = MathUtils.random(1,Math.abs(10 - owner.spawned.size()));
			
			owner.spawn();
		}
		else
		{
			owner.spawned.size();
		}
	}
}
