package garteto.assets;

import com.badlogic.gdx.files.FileHandle;

/**
 * Reads an asset file into a LoadedAsset; GameScreen.loadAsset caches what it returns by path.
 */
public interface AssetLoader {

	public LoadedAsset load(FileHandle file);
}
