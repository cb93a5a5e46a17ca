/*
 * Renders a seven-by-six board as a 3D scene, mirrors the game's cells with animated Disc objects
 * and turns touches into column picks or camera orbits. The scene is built on the first
 * hasListeners call, and every call then runs updateScene. onTouch records touch state, calls
 * game.pickColumn on release and raises boardDirty or cameraDirty. updateScene consumes those
 * flags inside the lock, placing discs from the game's cells and recomputing the camera. Discs
 * leaving the grid go into a pool, fly off the board and may later be reused by obtainDisc.
 */
package com.telbeza.fourinarow;

import app.scene.BlendMode;
import app.scene.Color;
import app.scene.Label;
import app.scene.Listenable;
import app.scene.MathConstants;
import app.scene.Matrix4;
import app.scene.NameList;
import app.scene.RenderQueue;
import app.scene.SceneNode;
import app.scene.Vector3;
import app.scene.Visitor;
import scene.camera.Camera;
import scene.camera.CameraMatrices;
import scene.geometry.Mesh;
import scene.geometry.Skybox;
import scene.input.TouchListener;
import scene.input.TouchPointer;
import scene.light.AmbientLight;
import scene.light.DirectionalLight;
import scene.material.Material;
import scene.material.TextureMaterial;
import scene.view.SceneView;
import scene.view.input.TouchHandler;
import com.telbeza.fourinarow.ai.GameBoard;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

public final class GameScene implements TouchListener, Listenable {

	// Renderer
	RenderQueue scene;

	// Scene nodes
	SceneNode boardNode;
	SceneNode reflectionNode;
	SceneNode glowNode;

	/**
	 * Indexed [column 0..6][row 0..5]; each entry is the disc drawn for that cell, or null when
	 * the cell is shown empty.
	 */
	Disc[][] discGrid;
	/**
	 * Disc drawn above the board at the touch position between an on-board press and its release;
	 * null otherwise.
	 */
	Disc heldDisc;
	/**
	 * Pool of discs no longer in the grid: updateScene sends each one off the board once, then
	 * obtainDisc may reuse it.
	 */
	LinkedList<Disc> fallingDiscs;

	/**
	 * Cell value (1 or -1) of the disc to hold, set on an on-board press; 0 after release, which
	 * makes updateScene pool the held disc.
	 */
	int turnSign;

	// Input
	float lastTouchX;
	float lastTouchY;
	/**
	 * Orbit angles in radians around the board center; onTouch clamps yaw to ±π/4 and pitch to
	 * −π/16..π/4.
	 */
	float yaw = 0;
	float pitch = MathConstants.PI / 10;

	Mesh discMesh;
	/**
	 * True until the first board sync, so discs already on the board then appear in their cells
	 * without a drop animation.
	 */
	boolean needsLayout = true;

	// Camera
	SceneNode cameraNode;
	Vector3 cameraPos = new Vector3();
	CameraMatrices matrices = new CameraMatrices();

	BoardController game;

	SceneView view;
	TouchHandler touchHandler;

	/**
	 * Monitor held by updateScene while it reads and changes discs and flags.
	 */
	Object lock = new Object();

	NameList starTextures = new NameList(new String[]{"stars.png", "stars.png", "stars.png", "stars.png", "stars.png", "stars.png"});
	Label firstDiscTexture = new Label("disc_yellow.png");
	Label secondDiscTexture = new Label("disc_red.png");
	Label boardTexture = new Label("blue.png");
	Label backgroundTexture = new Label("background_blue.png");
	Label platformTexture = new Label("platform.png");

	/**
	 * Set by onTouch and consumed once by updateScene; cameraDirty is also raised by the render
	 * queue's flush.
	 */
	boolean boardDirty = true;
	boolean cameraDirty = true;

	/**
	 * Makes this scene the view's screen controller and sends the view's touches through a
	 * TouchHandler with this object as its listener.
	 */
	public GameScene(BoardController game) {
		this.game = game;
		view = new SceneView(game.activity);
		view.setScreenController(this);
		touchHandler = new TouchHandler(view);
		touchHandler.listener = this;
		touchHandler.view.setOnTouchListener(touchHandler);
		view.setKeepScreenOn(true);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	/**
	 * Reuses a pooled disc of the given player, otherwise builds a new one. The player is the cell
	 * value 1 or -1, and it picks the texture.
	 */
	private Disc obtainDisc(int player) {
		Disc disc = null;

		// When several pooled discs match, the last one in the list is reused.
		for (Disc d : fallingDiscs)
			if (d.player == player)
				disc = d;

		if (disc != null) {
			fallingDiscs.remove(disc);
			disc.settled = false;
			// Clears any win highlight left from the disc's previous use.
			disc.node.renderState.tint.setRgba(0, 0, 0, 0);
		} else {
			Material mat;
			if (player == 1)
				mat = new Material(firstDiscTexture);
			else
				mat = new Material(secondDiscTexture);
			mat.blending = BlendMode.NormalBlending;

			SceneNode discNode = new SceneNode(discMesh, mat);
			discNode.visible = false;

			// The reflection node is moved back after the new disc, so it stays after every disc
			// node in the scene's node list.
			if (scene.nodes.contains(reflectionNode)) {
				scene.nodes.remove(reflectionNode);
			}

			this.scene.addNode(discNode);
			this.scene.addNode(reflectionNode);

			disc = new Disc();
			disc.node = discNode;
			disc.player = player;
		}

		return disc;
	}

	/**
	 * The disc stays visible and keeps its position; updateScene later animates it off the board
	 * and hides it.
	 */
	private void returnDisc(Disc disc) {
		fallingDiscs.add(disc);
	}

	/**
	 * Applies pending board and camera changes and steps every animation; returns true when
	 * anything changed or moved, or a disc is held.
	 */
	private boolean updateScene() {
		boolean changed = false;

		synchronized (lock) {
			if (this.boardDirty) {
				this.boardDirty = false;

				synchronized (lock) {
					boolean hasWinner = game.board.result() != 0;
					boolean boardEmpty = true;

					for (int i = 0; i < 7; i++) {
						for (int j = 0; j < 6; j++) {
							if (game.getCell(i, j) != 0)
								boardEmpty = false;

							// First pass: every disc whose cell was emptied or now holds the other
							// player goes to the pool.
							if (discGrid[i][j] != null && discGrid[i][j].player != game.getCell(i, j)) {
								returnDisc(discGrid[i][j]);
								discGrid[i][j] = null;
							}
						}
					}

					if (this.turnSign == 0 && this.heldDisc != null) {
						returnDisc(this.heldDisc);
						this.heldDisc = null;
					}

					// Second pass: each occupied cell without a matching disc gets one from
					// obtainDisc.
					for (int i = 0; i < 7; i++) {
						for (int j = 0; j < 6; j++) {
							if (game.getCell(i, j) != 0) {
								if (discGrid[i][j] == null || discGrid[i][j].player != game.getCell(i, j)) {
									Disc disc = obtainDisc(game.getCell(i, j));

									if (needsLayout) {
										disc.setPosition(i * 10 + 5, 0, j * 10 + 5);
									} else {
										// Drops start at z 65, above the top row's center of 55;
										// for column 2, row 0 the disc falls from (25, 0, 65) to
										// (25, 0, 5), a distance of 60, which at acceleration 10
										// takes about 1.1 s.
										disc.setPosition(i * 10 + 5, 0, 65);
										disc.animateTo(i * 10 + 5, 0, j * 10 + 5, game.animation);
										disc.soundOnLand = true;
									}

									disc.node.visible = true;
									discGrid[i][j] = disc;
								}
							}
						}
					}

					needsLayout = false;

					// A press on the board set turnSign, so a disc of that player is fetched to
					// hover.
					if (turnSign != 0 && this.heldDisc == null)
						this.heldDisc = obtainDisc(turnSign);

					for (int i = 0; i < 7; i++)
						for (int j = 0; j < 6; j++)
							if (discGrid[i][j] != null) {
								// Discs in winning cells, per the winMask bit of (i, j), get a
								// white half-transparent tint; the rest are cleared.
								if (hasWinner && (GameBoard.bit(i, j) & game.board.winMask) != 0) {
									discGrid[i][j].node.renderState.tint.setRgba(255, 255, 255, 128);
								} else {
									discGrid[i][j].node.renderState.tint.setRgba(0, 0, 0, 0);
								}
							}

					// Each pooled disc is sent away once, guarded by settled: on an empty board a
					// disc below z 60 drops to z −10 and plays the landing sound, any other rises
					// silently to z 150.
					for (Disc disc : fallingDiscs) {
						if (!disc.settled) {
							boolean reset = boardEmpty && disc.posZ < 60;

							disc.animateTo(disc.posX, 0, reset ? -10 : 150, game.animation);
							disc.soundOnLand = reset;
							disc.settled = true;
						}
					}

					changed = true;
				}
			}

			if (this.cameraDirty) {
				this.cameraDirty = false;

				// Horizontal field of view from the vertical one of π/4 and the aspect ratio; for
				// 1600×900 that is 2·atan(0.414·1.778) ≈ 1.27 rad.
				float fovH = (float) (2 * Math.atan(Math.tan(MathConstants.PI / 8) * this.scene.backend.width / this.scene.backend.height));
				// Distance that fits 37 units vertically and 43 horizontally, taking the larger;
				// 1600×900 gives max(89, 58) = 89, and 900×1600 gives max(89, 184) = 184.
				int cameraDist = Math.max((int) (37 / Math.tan(MathConstants.PI / 8)), (int) (43 / Math.tan(fovH / 2)));

				// Orbits the point (35, 0, 35); with yaw 0, pitch π/10 and distance 89 the camera
				// sits near (35, −84.6, 62.5).
				cameraPos.set(35, 0, 35);
				cameraPos.x += cameraDist * Math.sin(yaw) * Math.cos(pitch);
				cameraPos.y -= cameraDist * Math.cos(yaw) * Math.cos(pitch);
				cameraPos.z += cameraDist * Math.sin(pitch);

				// Only move the camera when its position really changed
				Vector3 camPosition = this.scene.backend.position;
				if (camPosition.x != cameraPos.x || camPosition.y != cameraPos.y || camPosition.z != cameraPos.z) {
					camPosition.set(cameraPos.x, cameraPos.y, cameraPos.z);
					this.scene.backend.needsUpdate = true;
				}
				this.scene.backend.setTarget(35, 30);
				this.scene.backend.update();
				// The skybox node follows the camera position.
				this.cameraNode.translate(cameraPos.x, cameraPos.y, cameraPos.z);
				changed = true;
			}

			boolean animating = false;

			// Advances grid discs; the landing callback fires on the step where a drop with
			// soundOnLand finishes, since isAnimating turns false only from then on.
			for (int i = 0; i < 7; i++)
				for (int j = 0; j < 6; j++)
					if (discGrid[i][j] != null)
						if (discGrid[i][j].isAnimating()) {
							discGrid[i][j].advance(10);

							if (discGrid[i][j].soundOnLand && discGrid[i][j].isAnimating() == false)
								game.onDiscLanded();

							animating = true;
						}

			// Pooled discs are hidden once their exit animation ends; a downward reset also
			// reports a landing.
			for (Disc disc : fallingDiscs) {
				if (disc.isAnimating()) {
					disc.advance(10);

					if (disc.isAnimating() == false) {
						if (disc.soundOnLand)
							game.onDiscLanded();
						disc.node.visible = false;
					}

					animating = true;
				}
			}

			if (animating) {
				changed = true;
			}

			// The held disc is snapped each frame to hoverCol, a world x of 0..70 rather than a
			// column index, at drop height 65; setPosition also stops any motion on it.
			if (heldDisc != null) {
				heldDisc.setPosition(hoverCol, 0, 65);
				heldDisc.node.visible = true;
				changed = true;
			}
		}

		return changed;
	}

	@Override
	public void addListener(Visitor v) {
		// Hands the render queue to the visitor.
		v.visit(this.scene);
	}

	int hoverCol;
	int hoverRow;

	@Override
	public boolean hasListeners() {
		// Builds the whole scene on the first call; every call then returns updateScene's result.
		if (this.scene == null) {
			this.scene = new RenderQueue() {
				@Override
				public void flush() {
					// Marks the camera dirty so the next update recomputes its distance and
					// position.
					cameraDirty = true;
				}
			};

			Color ambientColor = new Color(255, 255, 255, 128);
			Color diffuseColor = new Color(255, 255, 255, 255);
			Color specularColor = new Color(255, 255, 255, 255);

			// Lights
			scene.addCommand(new DirectionalLight(new Vector3(35, -40, 60), new Color(200, 200, 200, 255)));
			scene.addCommand(new AmbientLight(new Color(100, 100, 100, 255)));

			// Skybox
			Skybox skybox = new Skybox();
			Material skyMat = new Material();
			skyMat.cubeTextures = starTextures;
			skyMat.shininess = 0;
			skyMat.color = -1;
			skyMat.useEnvironmentMap = true;
			cameraNode = new SceneNode(skybox, skyMat);
			cameraNode.translate(35, 0, 0);
			scene.addNode(cameraNode);

			// A 10×10 quad in the x–z plane at y 0, the size of one cell; every disc shares it.
			discMesh = new Mesh(4, 2);
			float halfSize = 5.0f;
			discMesh.addQuad(
					new Vector3(-halfSize, 0, halfSize),
					new Vector3(halfSize, 0, halfSize),
					new Vector3(-halfSize, 0, -halfSize),
					new Vector3(halfSize, 0, -halfSize)
					);

			// Backdrop quad behind the board at z −10, spanning x −40..110 and y −75..75.
			Mesh platformMesh = new Mesh(4, 2);
			platformMesh.addQuad(
					new Vector3(-40, 75, -10),
					new Vector3(110, 75, -10),
					new Vector3(-40, -75, -10),
					new Vector3(110, -75, -10)
					);

			Material platformMaterial = new TextureMaterial(platformTexture, ambientColor, diffuseColor, specularColor);
			platformMaterial.blending = BlendMode.NormalBlending;
			SceneNode platformNode = new SceneNode(platformMesh, platformMaterial);
			scene.addNode(platformNode);

			// Two upright bars, x −2..0 and 70..72, from z −10 to 61, flank the 70-unit-wide grid.
			Mesh boardMesh = new Mesh(48, 24);
			boardMesh.addBox(
					new Vector3(-2, -5, 61),
					new Vector3(0, -5, 61),
					new Vector3(-2, -5, -10),
					new Vector3(0, -5, -10),
					new Vector3(-2, 5, 61),
					new Vector3(0, 5, 61),
					new Vector3(-2, 5, -10),
					new Vector3(0, 5, -10)
					);
			boardMesh.addBox(
					new Vector3(70, -5, 61),
					new Vector3(72, -5, 61),
					new Vector3(70, -5, -10),
					new Vector3(72, -5, -10),
					new Vector3(70, 5, 61),
					new Vector3(72, 5, 61),
					new Vector3(70, 5, -10),
					new Vector3(72, 5, -10)
					);

			TextureMaterial boardMaterial = new TextureMaterial(boardTexture, ambientColor, diffuseColor, specularColor);
			boardNode = new SceneNode(boardMesh, boardMaterial);
			scene.addNode(boardNode);

			// Capacity of 8 vertices and 4 triangles per cell quad gives 336 and 168 for the 42
			// cells.
			int numQuads = 7 * 6;
			int vertsPerQuad = 8;
			int trisPerQuad = vertsPerQuad / 2;

			Material glowMat = new TextureMaterial(backgroundTexture, ambientColor, diffuseColor, specularColor);
			glowMat.blending = BlendMode.NormalBlending;
			Mesh glowMesh = new Mesh(numQuads * vertsPerQuad, numQuads * trisPerQuad);

			// One quad per cell just in front of the discs at y 0.5; the reflection quads below
			// sit at y −0.5 and share the same material.
			for (int j = 0; j < 6; j++) {
				for (int i = 0; i < 7; i++) {
					Vector3 cellOffset = new Vector3(i * 10, 0, j * 10);

					glowMesh.addQuad(
							new Vector3(cellOffset.x, cellOffset.y + 0.5f, cellOffset.z + 10),
							new Vector3(cellOffset.x + 10, cellOffset.y + 0.5f, cellOffset.z + 10),
							new Vector3(cellOffset.x, cellOffset.y + 0.5f, cellOffset.z),
							new Vector3(cellOffset.x + 10, cellOffset.y + 0.5f, cellOffset.z)
							);
				}
			}

			glowNode = new SceneNode(glowMesh, glowMat);
			scene.addNode(glowNode);

			Mesh reflectionMesh = new Mesh(numQuads * vertsPerQuad, numQuads * trisPerQuad);

			for (int j = 0; j < 6; j++) {
				for (int i = 0; i < 7; i++) {
					Vector3 cellOffset = new Vector3(i * 10, 0, j * 10);

					reflectionMesh.addQuad(
							new Vector3(cellOffset.x, cellOffset.y - 0.5f, cellOffset.z + 10),
							new Vector3(cellOffset.x + 10, cellOffset.y - 0.5f, cellOffset.z + 10),
							new Vector3(cellOffset.x, cellOffset.y - 0.5f, cellOffset.z),
							new Vector3(cellOffset.x + 10, cellOffset.y - 0.5f, cellOffset.z)
							);
				}
			}

			reflectionNode = new SceneNode(reflectionMesh, glowMat);
			scene.addNode(reflectionNode);

			// Created here, so updateScene relies on this first call having run.
			discGrid = new Disc[7][6];
			fallingDiscs = new LinkedList<>();

			// Discs for the current board are then placed without animation.
			needsLayout = true;
		}

		return updateScene();
	}

	@Override
	public boolean onTouch(HashMap<Integer, TouchPointer> touches) {
		// Only one pointer is read; which one depends on the map's iteration order.
		TouchPointer pointer = touches.values().iterator().next();

		Camera cam = scene.backend;
		Vector3 dest = this.pickRay;

		// Unproject a ray shooting off from the screen through the scene
		float devX = pointer.x;
		// Screen y grows downward, device y upward.
		float devY = cam.height - pointer.y;

		unproject: {
			// The inverse view-projection is recomputed only when the camera's matrices differ
			// from the cached copies.
			boolean doProj = !Arrays.equals(cam.projectionMatrix, matrices.projection) || !Arrays.equals(cam.viewMatrix, matrices.view);
			if (doProj) {
				Matrix4.copy(cam.projectionMatrix, matrices.projection);
				Matrix4.copy(cam.viewMatrix, matrices.view);
				Matrix4.multiply(matrices.projection, matrices.view, matrices.viewProjection);

				boolean valid = Matrix4.invert(matrices.viewProjection, matrices.inverse);
				// A singular matrix leaves pickRay holding its previous value.
				if (!valid)
					break unproject;
			}

			// Perform matrix multiplication
			matrices.screenCoords[0] = devX / cam.width * 2 - 1;
			matrices.screenCoords[1] = devY / cam.height * 2 - 1;
			matrices.screenCoords[2] = 0.79999995F;
			matrices.screenCoords[3] = 1;

			Matrix4.transformVector(matrices.inverse, matrices.screenCoords, matrices.worldCoords);

			// Dividing by w gives a world point on the ray; with w zero pickRay is left unchanged.
			if (matrices.worldCoords[3] != 0) {
				matrices.worldCoords[0] /= matrices.worldCoords[3];
				matrices.worldCoords[1] /= matrices.worldCoords[3];
				matrices.worldCoords[2] /= matrices.worldCoords[3];
				dest.set(matrices.worldCoords[0], matrices.worldCoords[1], matrices.worldCoords[2]);
			}
		}

		// Turns the point into a direction from the camera.
		dest.x -= cam.position.x;
		dest.y -= cam.position.y;
		dest.z -= cam.position.z;

		Vector3 camPos = cam.position;
		Vector3 camDirection = dest;

		// Intersects the ray with the plane y = 0 where the discs lie: the hit is camPos −
		// dir·(camPos.y / dir.y).
		float dist = camPos.y / camDirection.y;

		// World units truncated to int, so hoverCol 0..70 spans the board width.
		hoverCol = (int) (camPos.x - camDirection.x * dist);
		hoverRow = (int) (camPos.z - camDirection.z * dist);

		boolean onBoard = hoverCol >= 0 && hoverCol <= 70 && hoverRow >= 0 && hoverRow <= 70;

		switch (pointer.action) {
		case 0: // press
			// A press off the board starts a camera drag; on the board it chooses the held disc's
			// player, 1 when isWhiteToMove matches yellowStarts and −1 otherwise.
			this.dragging = !onBoard;
			if (onBoard) {
				turnSign = this.game.board.isWhiteToMove() == game.yellowStarts ? 1 : -1;
				this.boardDirty = true;
			}
			break;
		case 1: // drag
			if (this.dragging) {
				// A swipe across the full width turns yaw by π; 400 px on a 1600 px screen is π/4,
				// the clamp limit.
				yaw += (lastTouchX - pointer.x) / cam.width * MathConstants.PI;
				pitch -= (lastTouchY - pointer.y) / cam.height * MathConstants.PI;
				if (yaw < -MathConstants.PI / 4)
					yaw = -MathConstants.PI / 4;
				if (yaw > MathConstants.PI / 4)
					yaw = MathConstants.PI / 4;
				if (pitch < -MathConstants.PI / 16)
					pitch = -MathConstants.PI / 16;
				if (pitch > MathConstants.PI / 4)
					pitch = MathConstants.PI / 4;
				this.cameraDirty = true;
			}
			break;
		case 2: // release
			if (!this.dragging) {
				turnSign = 0;
				// World x to column index: hoverCol 37 gives column 3.
				int col = hoverCol / 10;
				game.pickColumn(col);
				this.boardDirty = true;
			}
			break;
		}

		// Stored on every action so each drag delta is measured from the previous event.
		lastTouchX = pointer.x;
		lastTouchY = pointer.y;

		return true;
	}

	/**
	 * True while a touch that began off the board orbits the camera.
	 */
	boolean dragging = false;

	/**
	 * Reused buffer for the unprojected point, then for the ray direction.
	 */
	Vector3 pickRay = new Vector3();

}
