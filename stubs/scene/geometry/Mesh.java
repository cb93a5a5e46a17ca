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

/** Vertices and triangles of a shape. */
public class Mesh {
	public final List<Vector3> vertices;
	/** Triangles as vertex indexes, three each. */
	public final List<Integer> triangles;

	public Mesh(int vertexCount, int triangleCount) {
		vertices = new ArrayList<>(vertexCount);
		triangles = new ArrayList<>(triangleCount * 3);
	}

	/** Adds a quad of corners a b (top) and c d (bottom) as two triangles. */
	public void addQuad(Vector3 a, Vector3 b, Vector3 c, Vector3 d) {
		final int first = vertices.size();
		vertices.addAll(Arrays.asList(a, b, c, d));
		triangles.addAll(Arrays.asList(first, first + 2, first + 1, first + 1, first + 2, first + 3));
	}

	/**
	 * Adds a box from its bottom corners (y low) a b c d and top corners e f g h, in the order
	 * that addQuad takes them.
	 */
	public void addBox(Vector3 a, Vector3 b, Vector3 c, Vector3 d, Vector3 e, Vector3 f, Vector3 g, Vector3 h) {
		addQuad(a, b, c, d);
		addQuad(e, f, g, h);
		addQuad(a, b, e, f);
		addQuad(c, d, g, h);
		addQuad(a, c, e, g);
		addQuad(b, d, f, h);
	}
}
