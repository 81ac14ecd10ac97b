package renderer;

import android.opengl.GLSurfaceView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stands in for the GPU and GLSurfaceView's render thread. No thread is started: drawFrame(),
 * called by whoever drives the program, runs the renderer callbacks (surface created and changed
 * once, then one frame) on the calling thread. Behind them is a GL that draws nothing but answers
 * what libGDX checks: shaders compile and link, every uniform is found, ids are handed out in turn.
 * It also stands in for the audio decoder: from setRenderer on, every data source MediaPlayer is
 * given plays as a silent track of one second.
 */
@Implements(GLSurfaceView.class)
public class GLSurfaceViewStandIn extends ShadowGLSurfaceView {
	static final AtomicInteger ids = new AtomicInteger();
	static final Object GL = Proxy.newProxyInstance(GLSurfaceViewStandIn.class.getClassLoader(),
			new Class[] {GL20.class, GL10.class}, (proxy, method, args) -> {
				String name = method.getName();
				if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
					int pname = (Integer) args[1];
					((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
					return null;
				}
				if (name.equals("glGetString")) {
					return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0 stand-in" : "stand-in";
				}
				if (name.equals("glCheckFramebufferStatus")) {
					return GL20.GL_FRAMEBUFFER_COMPLETE;
				}
				if (name.startsWith("glGen") || name.startsWith("glCreate") || name.equals("glGetUniformLocation")) {
					return method.getReturnType() == int.class ? ids.incrementAndGet() : null;
				}
				Class<?> type = method.getReturnType();
				return type == String.class ? "" : type == boolean.class ? false : type.isPrimitive() && type != void.class ? 0 : null;
			});

	static GLSurfaceView view;
	static GLSurfaceView.Renderer renderer;
	static boolean surfaceReady;

	@RealObject
	private GLSurfaceView realView;

	private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer newRenderer) {
		view = realView;
		renderer = newRenderer;
		surfaceReady = false;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Implementation
	protected void queueEvent(Runnable event) {
		event.run();
	}

	@Implementation
	protected void requestRender() {
	}

	@Implementation
	protected void setRenderMode(int mode) {
		renderMode = mode;
	}

	@Implementation
	protected int getRenderMode() {
		return renderMode;
	}

	/**
	 * Runs one frame of the last renderer set: the first call creates the surface at the view's
	 * size (the display's until it is laid out). Returns false while no renderer is set.
	 */
	public static boolean drawFrame() {
		if (renderer == null) {
			return false;
		}
		if (!surfaceReady) {
			surfaceReady = true;
			renderer.onSurfaceCreated((GL10) GL, EGLContext.CONFIG);
			Gdx.graphics.setGL20((GL20) GL);
			int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
			int height = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
			renderer.onSurfaceChanged((GL10) GL, width, height);
		}
		renderer.onDrawFrame((GL10) GL);
		return true;
	}
}
