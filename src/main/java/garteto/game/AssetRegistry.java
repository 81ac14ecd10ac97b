package garteto.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * Assets shared by the screens: the game font and the image folder the particle effects load
 * their images from.
 */
public class AssetRegistry
{
    private static AssetRegistry instance;

    private BitmapFont font;

    public static AssetRegistry getInstance() {
        if (instance == null) {
            instance = new AssetRegistry();
        }
        return instance;
    }

    public BitmapFont getFont() {
        if (this.font == null) {
            this.font = new BitmapFont();
        }
        return this.font;
    }

    public FileHandle getResources() {
        return Gdx.files.internal("gfx/particleEffect");
    }

    public FileHandle getAtlas() {
        return this.getResources();
    }
}
