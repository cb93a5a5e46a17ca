/*
 * Part of the stand-in for the 3D engine (app.scene, scene.*), a renderer that is not rebuilt
 * here: it keeps the scene, runs the frame loop, does the camera math and turns touches into
 * pointers, and draws nothing.
 */
package scene.camera;

import android.opengl.Matrix;

import app.scene.Vector3;

/**
 * Perspective camera at position looking at a target on the plane y=0, z up. Matrices are
 * column-major float[16].
 */
public class Camera {
	public int width;
	public int height;
	public final Vector3 position = new Vector3();
	public final Vector3 target = new Vector3();
	public boolean needsUpdate = true;
	public final float[] viewMatrix = new float[16];
	public final float[] projectionMatrix = new float[16];

	/** Aims at the point (x, 0, z). */
	public void setTarget(float x, float z) {
		if (target.x != x || target.z != z) {
			target.set(x, 0, z);
			needsUpdate = true;
		}
	}

	/** Recomputes the matrices when anything changed. */
	public void update() {
		if (!needsUpdate)
			return;
		needsUpdate = false;
		Matrix.setLookAtM(viewMatrix, 0, position.x, position.y, position.z,
				target.x, target.y, target.z, 0, 0, 1);
		// Vertical angle of π/4.
		Matrix.perspectiveM(projectionMatrix, 0, 45, (float) width / height, 1, 1000);
	}
}
