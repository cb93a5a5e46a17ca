/*
 * Part of the stand-in for the 3D engine (app.scene, scene.*), a renderer that is not rebuilt
 * here: it keeps the scene, runs the frame loop, does the camera math and turns touches into
 * pointers, and draws nothing.
 */
package scene.light;

import app.scene.Color;

public class AmbientLight {
	public final Color color;

	public AmbientLight(Color color) {
		this.color = color;
	}
}
