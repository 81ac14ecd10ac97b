package garteto.assets;

import com.badlogic.gdx.files.FileHandle;

import garteto.skeleton.SkeletonData;

/**
 * Skeleton data as an AssetLoader read it from a file.
 */
public class LoadedAsset extends SkeletonData {

	public final FileHandle file;

	public LoadedAsset(FileHandle file) {
		this.file = file;
	}
}
