/*
 * Part of the stand-in for the 3D engine (app.scene, scene.*), a renderer that is not rebuilt
 * here: it keeps the scene, runs the frame loop, does the camera math and turns touches into
 * pointers, and draws nothing.
 */
package scene.material;

import app.scene.Color;
import app.scene.Label;

/** A textured material lit with ambient, diffuse and specular colours. */
public class TextureMaterial extends Material {
	public final Color ambient, diffuse, specular;

	public TextureMaterial(Label texture, Color ambient, Color diffuse, Color specular) {
		super(texture);
		this.ambient = ambient;
		this.diffuse = diffuse;
		this.specular = specular;
	}
}
