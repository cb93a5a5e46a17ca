/*
 * Part of the stand-in for the 3D engine (app.scene, scene.*), a renderer that is not rebuilt
 * here: it keeps the scene, runs the frame loop, does the camera math and turns touches into
 * pointers, and draws nothing.
 */
package scene.camera;

/** Working matrices and vectors for unprojecting a screen point. */
public class CameraMatrices {
	public final float[] projection = new float[16];
	public final float[] view = new float[16];
	public final float[] viewProjection = new float[16];
	public final float[] inverse = new float[16];
	public final float[] screenCoords = new float[4];
	public final float[] worldCoords = new float[4];
}
