/*
 * Part of the stand-in for the 3D engine (app.scene, scene.*), a renderer that is not rebuilt
 * here: it keeps the scene, runs the frame loop, does the camera math and turns touches into
 * pointers, and draws nothing.
 */
package app.scene;

/** An RGBA colour, each channel 0..255. */
public class Color {
	public int r, g, b, a;

	public Color(int r, int g, int b, int a) {
		setRgba(r, g, b, a);
	}

	public void setRgba(int r, int g, int b, int a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
