/*
 * Part of the stand-in for the 3D engine (app.scene, scene.*), a renderer that is not rebuilt
 * here: it keeps the scene, runs the frame loop, does the camera math and turns touches into
 * pointers, and draws nothing.
 */
package app.scene;

/** The screen controller that a SceneView runs each frame. */
public interface Listenable {
	/** Builds or updates the scene; true when anything changed. */
	boolean hasListeners();

	/** Hands the scene's render queue to the visitor. */
	void addListener(Visitor visitor);
}
