/*
 * Part of the stand-in for the 3D engine (app.scene, scene.*), a renderer that is not rebuilt
 * here: it keeps the scene, runs the frame loop, does the camera math and turns touches into
 * pointers, and draws nothing.
 */
package scene.geometry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.scene.Vector3;

/** The vertices of a shape. */
public class Mesh {
	public final List<Vector3> vertices;

	public Mesh(int vertexCount, int triangleCount) {
		vertices = new ArrayList<>(vertexCount);
	}

	public void addQuad(Vector3 a, Vector3 b, Vector3 c, Vector3 d) {
		vertices.addAll(Arrays.asList(a, b, c, d));
	}

	public void addBox(Vector3 a, Vector3 b, Vector3 c, Vector3 d, Vector3 e, Vector3 f, Vector3 g, Vector3 h) {
		vertices.addAll(Arrays.asList(a, b, c, d, e, f, g, h));
	}
}
