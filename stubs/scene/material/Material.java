/*
 * Part of the stand-in for the 3D engine (app.scene, scene.*), a renderer that is not rebuilt
 * here: it keeps the scene, runs the frame loop, does the camera math and turns touches into
 * pointers, and draws nothing.
 */
package scene.material;

import app.scene.BlendMode;
import app.scene.Label;
import app.scene.NameList;

/** How a node's surface looks. */
public class Material {
	public Label texture;
	public BlendMode blending;
	public NameList cubeTextures;
	public float shininess;
	public int color;
	public boolean useEnvironmentMap;

	public Material() {
	}

	public Material(Label texture) {
		this.texture = texture;
	}
}
