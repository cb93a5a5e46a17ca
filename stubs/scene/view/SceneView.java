/*
 * Part of the stand-in for the 3D engine (app.scene, scene.*), a renderer that is not rebuilt
 * here: it keeps the scene, runs the frame loop, does the camera math and turns touches into
 * pointers, and draws nothing.
 */
package scene.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.scene.Listenable;
import app.scene.RenderQueue;
import app.scene.Visitor;
import scene.camera.Camera;

/**
 * The view of a scene. While resumed it runs a frame about every 16 ms on the main thread: the
 * controller updates the scene and, when it changed, the camera gets the view's size.
 */
public class SceneView extends View implements Runnable, Visitor {
	static final long FRAME_MILLIS = 16;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Listenable controller;
	private boolean resumed;

	public SceneView(Context context) {
		super(context);
	}

	public void setScreenController(Listenable controller) {
		this.controller = controller;
	}

	public void onResume() {
		if (!resumed) {
			resumed = true;
			handler.post(this);
		}
	}

	public void onPause() {
		resumed = false;
		handler.removeCallbacks(this);
	}

	/** One frame. */
	@Override
	public void run() {
		if (controller.hasListeners()) {
			controller.addListener(this);
			invalidate();
		}
		handler.postDelayed(this, FRAME_MILLIS);
	}

	@Override
	public void visit(RenderQueue queue) {
		final Camera camera = queue.backend;
		if (camera.width != getWidth() || camera.height != getHeight()) {
			camera.width = getWidth();
			camera.height = getHeight();
			camera.needsUpdate = true;
			queue.flush();
		}
	}
}
