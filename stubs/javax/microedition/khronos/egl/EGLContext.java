package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Stands in for the platform's EGLContext, whose EGL (com.google.android.gles_jni.EGLImpl) has no
 * native side under Robolectric. This class is loaded outside Robolectric's sandbox, so it replaces
 * the platform's class on the class path instead of shadowing it. getEGL() offers one display with
 * one config and knows no config attribute, so that libGDX's checks pass and fall back to their
 * defaults; the drawing itself is done by renderer.GLSurfaceViewStandIn's GL, which draws nothing.
 */
public abstract class EGLContext {
	static final EGLDisplay DISPLAY = new EGLDisplay() {
	};
	public static final EGLConfig CONFIG = new EGLConfig() {
	};
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
			new Class[] {EGL10.class}, (proxy, method, args) -> {
				switch (method.getName()) {
					case "eglGetDisplay":
						return DISPLAY;
					case "eglChooseConfig":
						if (args[2] != null && (Integer) args[3] > 0) {
							((EGLConfig[]) args[2])[0] = CONFIG;
						}
						((int[]) args[4])[0] = 1;
						return true;
					case "eglInitialize":
					case "eglTerminate":
						return true;
					default:
						return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
				}
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
