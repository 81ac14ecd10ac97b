/*
 * Texture atlas used by the game screen whose findRegion substitutes the screen's whiteRegion for
 * any region name the atlas does not contain.
 */
package garteto.gamescreen;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

class ResourceAtlasFallback extends TextureAtlas
{
    final GameScreen outer;
    
    ResourceAtlasFallback(final GameScreen gameScreen, final FileHandle fileHandle) {
        super(fileHandle);
        this.outer = gameScreen;
    }
    
    @Override
    public TextureAtlas.AtlasRegion findRegion(final String s) {
        final TextureAtlas.AtlasRegion region = super.findRegion(s);
        return (region == null) ? this.outer.whiteRegion : region;
    }
}
