/*
 * Part of the stand-in for the 3D engine (app.scene, scene.*), a renderer that is not rebuilt
 * here: it keeps the scene, runs the frame loop, does the camera math and turns touches into
 * pointers, and draws nothing.
 */
package scene.light;

import app.scene.Color;
import app.scene.Vector3;

public class DirectionalLight {
	public final Vector3 direction;
	public final Color color;

	public DirectionalLight(Vector3 direction, Color color) {
		this.direction = direction;
		this.color = color;
	}
}
