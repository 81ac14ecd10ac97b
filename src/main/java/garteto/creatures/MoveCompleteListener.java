/*
 * Ends a wander move: when the position tween finishes, the creature goes idle through
 * applyState(2), which restarts its timer.
 */
package garteto.creatures;

class MoveCompleteListener implements garteto.tween.ActionListener
{
    final WanderingCreature owner;
    
    MoveCompleteListener(final WanderingCreature owner) {
        this.owner = owner;
    }
    
    @Override
    public void onEvent(final int type, final garteto.tween.TweenEvent source) {
        this.owner.state = 2;
        this.owner.applyState(this.owner.state);
    }
}
