/*
 * Part of the stand-in for the 3D engine (app.scene, scene.*), a renderer that is not rebuilt
 * here: it keeps the scene, runs the frame loop, does the camera math and turns touches into
 * pointers, and draws nothing.
 */
package scene.geometry;

/** The cube around the camera that shows the sky texture. */
public class Skybox extends Mesh {
	public Skybox() {
		super(0, 0);
	}
}
