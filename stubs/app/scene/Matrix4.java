/*
 * Part of the stand-in for the 3D engine (app.scene, scene.*), a renderer that is not rebuilt
 * here: it keeps the scene, runs the frame loop, does the camera math and turns touches into
 * pointers, and draws nothing.
 */
package app.scene;

import android.opengl.Matrix;

/** Column-major 4x4 matrices as float[16]. */
public final class Matrix4 {
	public static void copy(float[] source, float[] destination) {
		System.arraycopy(source, 0, destination, 0, 16);
	}

	/** result = left * right. */
	public static void multiply(float[] left, float[] right, float[] result) {
		Matrix.multiplyMM(result, 0, left, 0, right, 0);
	}

	/** inverse = m^-1; false when m is singular. */
	public static boolean invert(float[] m, float[] inverse) {
		return Matrix.invertM(inverse, 0, m, 0);
	}

	/** result = m * vector, for 4-component vectors. */
	public static void transformVector(float[] m, float[] vector, float[] result) {
		Matrix.multiplyMV(result, 0, m, 0, vector, 0);
	}
}
