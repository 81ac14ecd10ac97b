package garteto.breeding;

/**
 * Fires 0.4 s after the breed button appeared and lets it take touches.
 */
class BreedButtonDelayCallback implements garteto.tween.ActionListener
{
    final BreedingScreen screen;
    
    BreedButtonDelayCallback(final BreedingScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void onEvent(final int type, final garteto.tween.TweenEvent source) {
        this.screen.enableBreed();
    }
}
