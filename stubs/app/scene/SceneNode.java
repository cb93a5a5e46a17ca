/*
 * Part of the stand-in for the 3D engine (app.scene, scene.*), a renderer that is not rebuilt
 * here: it keeps the scene, runs the frame loop, does the camera math and turns touches into
 * pointers, and draws nothing.
 */
package app.scene;

import scene.geometry.Mesh;
import scene.material.Material;

/** A mesh with a material, placed in the scene. */
public class SceneNode {
	public final Mesh mesh;
	public final Material material;
	public boolean visible = true;
	public final RenderState renderState = new RenderState();
	public final Vector3 translation = new Vector3();

	public SceneNode(Mesh mesh, Material material) {
		this.mesh = mesh;
		this.material = material;
	}

	public void translate(float x, float y, float z) {
		translation.set(x, y, z);
	}

	/** What the node is drawn with besides its material. */
	public static class RenderState {
		public final Color tint = new Color(0, 0, 0, 0);
	}
}
