/*
 * Loads a creature's texture atlas and skeleton JSON from the asset folder with no GPU, then
 * checks the skeleton runtime. The checks cover bone heights keyed by the walk animation, a timed
 * mix into breath, and the quads SkeletonRenderer hands to a batch. fakeGl runs once before any
 * test, so atlas loading finds Gdx.gl and Gdx.graphics set.
 */
package garteto.skeleton;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.GdxNativesLoader;

/** A creature's placeholder skeleton from src/main/assets, posed by its animation and drawn. */
public class SkeletonRuntimeTest {

	static final String CREATURE = "src/main/assets/gfx/res_480_800/birds/high/1/";

	@BeforeClass
	public static void fakeGl() {
		GdxNativesLoader.load();
		Gdx.gl = Gdx.gl20 = noGpu(GL20.class);
		Gdx.graphics = noGpu(Graphics.class);
	}

	@SuppressWarnings("unchecked")
	static <T> T noGpu(Class<T> type) {
		// Each proxied call answers 0 for int, false for boolean, 0f for float and null for any
		// other return type, so GL calls have no effect.
		return (T)Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (p, m, a) ->
			m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : m.getReturnType() == float.class ? 0f : null);
	}

	static SkeletonData load() {
		TextureAtlas atlas = new TextureAtlas(new FileHandle(CREATURE + "pack.atlas"));
		return new AtlasAttachmentLoader(atlas).load(new FileHandle(CREATURE + "skeleton.json"));
	}

	@Test
	public void walkAnimationMovesTheBodyBoneAsKeyed() {
		SkeletonData data = load();
		Skeleton skeleton = new Skeleton(data);
		AnimationStateData stateData = new AnimationStateData(data);
		AnimationController state = new AnimationController(stateData);
		state.setAnimation(0, "walk", true);
		// The walk lasts 1 s, so the fifth 0.25 s step reaches 1.25 s. The looping walk plays that
		// as 0.25 s, which is why the first and last expected heights are both 27.
		assertEquals(1f, state.getCurrent(0).getAnimation().getDuration(), 0.001f);
		Bone body = skeleton.findBone("body");
		float[] expectedY = {27, 30, 27, 24, 27};
		for (float y : expectedY) {
			state.update(0.25f);
			state.apply(skeleton);
			skeleton.updateWorldTransform();
			assertEquals(y, body.getWorldY(), 0.001f);
		}
		// a mixed switch starts from the current pose and reaches the new animation after the mix
		stateData.setMix("walk", "breath", 0.4f);
		state.setAnimation(0, "breath", true);
		state.update(0.2f);
		state.apply(skeleton);
		// After 0.2 s of the 0.4 s mix the blend weight is 0.5, so the local y is halfway from
		// 29.4 to 24.8, which is 27.1.
		assertEquals(29.4f + (24.8f - 29.4f) * 0.5f, body.getY(), 0.001f);
		state.update(0.3f);
		state.apply(skeleton);
		// At 0.5 s in total the mix is over, and the body holds breath's keyed local y of 26.
		assertEquals(26f, body.getY(), 0.001f);
	}

	@Test
	public void rendererDrawsEachVisibleSlotRegion() {
		Skeleton skeleton = new Skeleton(load());
		skeleton.setSkin("adult");
		skeleton.setToSetupPose();
		// Moving the root bone to x = 100 shifts every world position that the renderer reads.
		skeleton.getRootBone().setX(100);
		skeleton.updateWorldTransform();
		List<float[]> quads = new ArrayList<float[]>();
		// The proxy keeps a copy of the vertex array from each four-argument draw of a texture and
		// floats. Every other call does nothing.
		Batch batch = (Batch)Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class[] {Batch.class}, (p, m, a) -> {
			if (m.getName().equals("draw") && a.length == 4 && a[1] instanceof float[]) quads.add(((float[])a[1]).clone());
			return null;
		});
		new SkeletonRenderer().draw(batch, skeleton);
		assertEquals(3, quads.size());
		// the adult body (48 x 36) is centred on its bone at (100, 24)
		assertEquals(76f, quads.get(1)[0], 0.001f);
		assertEquals(6f, quads.get(1)[1], 0.001f);
		// With five floats per vertex (x, y, color, u, v), index 10 is the third corner's x, which
		// is the body's right edge at 100 + 24.
		assertEquals(124f, quads.get(1)[10], 0.001f);

		Slot shadow = skeleton.findSlot("shadow");
		shadow.getColor().a = 0;
		skeleton.findSlot("head").getBone().setAttachment(null);
		quads.clear();
		new SkeletonRenderer().draw(batch, skeleton);
		// With the shadow fully transparent and the head's attachment cleared, the renderer draws
		// only one region.
		assertEquals(1, quads.size());
	}
}
