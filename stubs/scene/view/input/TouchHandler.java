/*
 * Part of the stand-in for the 3D engine (app.scene, scene.*), a renderer that is not rebuilt
 * here: it keeps the scene, runs the frame loop, does the camera math and turns touches into
 * pointers, and draws nothing.
 */
package scene.view.input;

import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

import scene.input.TouchListener;
import scene.input.TouchPointer;

/** The view's OnTouchListener: hands each event's pointers to the listener. */
public class TouchHandler implements View.OnTouchListener {
	public final View view;
	public TouchListener listener;

	public TouchHandler(View view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int action;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			action = 0;
			break;
		case MotionEvent.ACTION_UP:
			action = 2;
			break;
		default:
			action = 1;
		}
		final HashMap<Integer, TouchPointer> touches = new HashMap<>();
		for (int i = 0; i < event.getPointerCount(); i++)
			touches.put(event.getPointerId(i), new TouchPointer((int) event.getX(i), (int) event.getY(i), action));
		return listener != null && listener.onTouch(touches);
	}
}
