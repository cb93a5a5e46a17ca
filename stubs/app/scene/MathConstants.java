/*
 * Part of the stand-in for the 3D engine (app.scene, scene.*), a renderer that is not rebuilt
 * here: it keeps the scene, runs the frame loop, does the camera math and turns touches into
 * pointers, and draws nothing.
 */
package app.scene;

public final class MathConstants {
	public static final float PI = (float) Math.PI;
}
