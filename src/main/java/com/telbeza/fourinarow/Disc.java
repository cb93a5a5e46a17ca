/*
 * Moves a scene node in a straight line to a target, covering a distance that grows with the
 * square of elapsed time. setPosition snaps position and target and stops motion, animateTo starts
 * a motion only when the target changes, and advance recomputes the position from the clock.
 */
package com.telbeza.fourinarow;

import app.scene.SceneNode;

public final class Disc {

	SceneNode node;
	int player;
	float posX, posY, posZ;
	float startX, startY, startZ;
	float targetX, targetY, targetZ;
	float dirX, dirY, dirZ;
	float distance;

	boolean settled = false;
	boolean soundOnLand = true;

	public void setPosition(float x, float y, float z) {
		this.posY = this.posZ = this.posX = x;
		this.posY = y;
		this.posZ = z;
		this.targetY = this.targetZ = this.targetX = x;
		this.targetY = y;
		this.targetZ = z;
		startTime = -1;
		if (node != null)
			node.translate(x, y, z);
		this.settled = false;
	}

	public void animateTo(float x, float y, float z, boolean animate) {
		if (targetX != x || targetY != y || targetZ != z) {
			startX = posX;
			startY = posY;
			startZ = posZ;
			targetX = x;
			targetY = y;
			targetZ = z;
			dirX = targetX - startX;
			dirY = targetY - startY;
			dirZ = targetZ - startZ;
			distance = (float) Math.sqrt(dirX * dirX + dirY * dirY + dirZ * dirZ);
			dirX /= distance;
			dirY /= distance;
			dirZ /= distance;
			// Without animation the start lies 10 s ahead, so advance sees time −10000 ms, t =
			// 1000 / 2 · 10 = 5000 at acceleration 10, and any shorter distance is reached on the
			// first step.
			if (animate == false)
				startTime = System.currentTimeMillis() + 10000;
			else
				startTime = System.currentTimeMillis();
		}
	}

	public boolean isAnimating() {
		return startTime != -1;
	}

	long startTime = -1;

	public boolean advance(int accel) {
		if (startTime == -1)
			return false;

		float time = System.currentTimeMillis() - startTime;
		// t = accel · time² · 0.00001 / 2 units; at acceleration 10, 200 ms gives 2 units.
		float scaledTimeSquared = time * (time * 0.00001f);
		float t = scaledTimeSquared / 2 * accel;
		boolean arrived = t > distance;
		if (arrived) {
			startTime = -1;
			posX = targetX;
			posY = targetY;
			posZ = targetZ;
		} else {
			posX = startX + dirX * t;
			posY = startY + dirY * t;
			posZ = startZ + dirZ * t;
		}
		if (node != null)
			node.translate(posX, posY, posZ);

		return true;
	}

}
