/*
 * Part of the stand-in for the 3D engine (app.scene, scene.*), a renderer that is not rebuilt
 * here: it keeps the scene, runs the frame loop, does the camera math and turns touches into
 * pointers, and draws nothing.
 */
package app.scene;

/** A texture named by its image file. */
public class Label {
	public String name;

	public Label(String name) {
		this.name = name;
	}

	/** Names another image for the texture. */
	public void load(String name) {
		this.name = name;
	}
}
