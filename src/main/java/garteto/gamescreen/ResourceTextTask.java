/*
 * Runnable that writes one progress status string into the loading screen's label; the label
 * exists only after show has run.
 */
package garteto.gamescreen;

class ResourceTextTask implements Runnable
{
    final ResourceTextCallback outer;
    private final String text;
    
    ResourceTextTask(final ResourceTextCallback resourceTextCallback, final String text) {
        this.outer = resourceTextCallback;
        this.text = text;
    }
    
    @Override
    public void run() {
        this.outer.outer.label.setText(this.text);
    }
}
