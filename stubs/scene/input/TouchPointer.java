/*
 * Part of the stand-in for the 3D engine (app.scene, scene.*), a renderer that is not rebuilt
 * here: it keeps the scene, runs the frame loop, does the camera math and turns touches into
 * pointers, and draws nothing.
 */
package scene.input;

/** One pointer: x, y in view pixels; action 0 down, 1 move, 2 up. */
public class TouchPointer {
	public final int x;
	public final int y;
	public final int action;

	public TouchPointer(int x, int y, int action) {
		this.x = x;
		this.y = y;
		this.action = action;
	}
}
