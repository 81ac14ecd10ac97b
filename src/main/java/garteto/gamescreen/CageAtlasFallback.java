/*
 * A texture atlas whose region lookup falls back to the game screen's whiteRegion whenever the
 * loaded atlas has no region of the requested name.
 */
package garteto.gamescreen;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

class CageAtlasFallback extends TextureAtlas
{
    final GameScreen outer;
    
    CageAtlasFallback(final GameScreen gameScreen, final FileHandle fileHandle) {
        super(fileHandle);
        this.outer = gameScreen;
    }
    
    @Override
    public TextureAtlas.AtlasRegion findRegion(final String s) {
        final TextureAtlas.AtlasRegion region = super.findRegion(s);
        // super.findRegion returns null for an unknown name; returning whiteRegion instead lets
        // callers draw the result without a null check.
        return (region == null) ? this.outer.whiteRegion : region;
    }
}
