/*
 * Part of the stand-in for the 3D engine (app.scene, scene.*), a renderer that is not rebuilt
 * here: it keeps the scene, runs the frame loop, does the camera math and turns touches into
 * pointers, and draws nothing.
 */
package app.scene;

import java.util.ArrayList;
import java.util.List;

import scene.camera.Camera;

/** The scene's nodes and commands, seen through its camera. */
public class RenderQueue {
	public final List<SceneNode> nodes = new ArrayList<>();
	public final List<Object> commands = new ArrayList<>();
	public final Camera backend = new Camera();

	public void addNode(SceneNode node) {
		nodes.add(node);
	}

	public void addCommand(Object command) {
		commands.add(command);
	}

	/** Called when the view's size changed. */
	public void flush() {
	}
}
