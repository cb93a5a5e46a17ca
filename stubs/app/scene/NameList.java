/*
 * Part of the stand-in for the 3D engine (app.scene, scene.*), a renderer that is not rebuilt
 * here: it keeps the scene, runs the frame loop, does the camera math and turns touches into
 * pointers, and draws nothing.
 */
package app.scene;

/** The six images of a cube texture. */
public class NameList {
	public final String[] names;

	public NameList(String[] names) {
		this.names = names;
	}
}
