/*
 * Part of the stand-in for the 3D engine (app.scene, scene.*), a renderer that is not rebuilt
 * here: it keeps the scene, runs the frame loop, does the camera math and turns touches into
 * pointers, and draws nothing.
 */
package scene.input;

import java.util.HashMap;

/** Receives the pointers of a touch event by pointer id. */
public interface TouchListener {
	boolean onTouch(HashMap<Integer, TouchPointer> touches);
}
