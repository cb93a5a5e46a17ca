/*
 * Draws a seven-by-six four-in-a-row board on a SurfaceView and turns taps into column picks.
 * update() compares the Disc kept for each cell with the game's cells. It moves stale discs to a
 * falling list and starts drop animations for new ones. The render thread, started in
 * surfaceCreated, advances those animations each frame and draws the hint, discs, frame, win line,
 * turn marker and touch arrow. Both threads use discs, fallingDiscs and the bitmaps under the
 * SurfaceHolder lock; surfaceChanged must run first, since it computes the cell size and board
 * origin, builds the bitmaps from preferences and sets ready.
 */
package com.telbeza.fourinarow;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.LinkedList;

/**
 * Serves as the body of its own render thread and receives its own surface lifecycle callbacks.
 */
public final class BoardView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * Discs that have left the board and are animating away; takeDisc also draws reusable discs
     * from this list.
     */
    LinkedList<Disc> fallingDiscs = new LinkedList<>();
    /**
     * Pixel sizes and the board's top-left offset within the view; the sizes stay -1 until
     * surfaceChanged computes them.
     */
    private int cellSize=-1, minSize=-1, boardWidth=-1, boardHeight=-1, boardX, boardY;
    SurfaceHolder holder;
    volatile boolean redrawNeeded/*En la siguiente iteración, dibujar*/,running/*El thread está corriendo*/;
    private Paint boardPaint, touchPaint, hintPaint, winPaint;
    boolean ready = false;//Listo para dibujar (tenemos bitmaps)
    BoardController game;
    Bitmap backgroundBitmap/*Imagen de fondo tablero con alfa*/,
        player1Bitmap/*Imagen jugador 1*/,
        player2Bitmap/*Imagen jugador 2*/;
    Thread renderThread;
    /**
     * Disc taken for hoverPlayer while hoverPlayer is non-zero; update() sends it to the falling
     * list once hoverPlayer returns to 0.
     */
    Disc hoverDisc;
    int hoverPlayer;
    private boolean firstFrame=true, touching, landscape = false/*Está el ancho mayor al alto*/;
    Integer touchColumn, touchRow;
    boolean touchEnabled = true, sized = false/*Ya deberíamos saber el tamaño del tablero*/;
    /**
     * One disc per cell, indexed [column][row] with row 0 at the bottom, and null where no disc is
     * shown; update() keeps it in step with the game's cells.
     */
    Disc[][] discs = new Disc[7][6];

    public BoardView(BoardController game) {
        super(game.activity);
        this.game = game;

        setFocusable(true); // make sure we get touched
        setFocusableInTouchMode(true);
        requestFocus();
        setKeepScreenOn(game.keepScreenOn);

        holder = getHolder();
        holder.addCallback(this);

        // The hint and win-line paints are white at alpha 64 and 150; all stroke widths are set in
        // surfaceChanged once the cell size is known.
        boardPaint = new Paint();
        boardPaint.setColor(Color.BLACK);
        boardPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        touchPaint = new Paint();
        touchPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        touchPaint.setColor(Color.WHITE);
        touchPaint.setAlpha(255);
        touchPaint.setStrokeCap(Paint.Cap.ROUND);

        hintPaint = new Paint();
        hintPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        hintPaint.setColor(Color.WHITE);
        hintPaint.setAlpha(64);
        hintPaint.setStrokeCap(Paint.Cap.ROUND);

        winPaint = new Paint();
        winPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        winPaint.setColor(Color.WHITE);
        winPaint.setAlpha(150);
        winPaint.setStrokeCap(Paint.Cap.ROUND);
    }
    /**
     * Scans rows, then columns, then both diagonal directions for four equal non-zero cells, draws
     * a line between the first and fourth cell centres of the first run found, and returns. total
     * adds the cell value on each repeat and resets to 0 on a change, so four of player 1 give
     * 0+1+1+1=3 and four of player -1 give -3, while empty cells add 0. The exception only jumps
     * to the drawing code, rows are flipped so row 0 is drawn at the bottom, and the result is 0
     * on every path.
     */
    private int drawWinLine(Canvas canvas) {
        byte current;
        int total;
        int  fromX=0, fromY=0, toX=0, toY=0;

        for(int row=0; row<6; row++) {
            current = 0;
            total = 0;
            for(int col=0; col<7; col++) {
                try {
                    if (game.board.getCell(col, row)==current) {
                        total += current;
                    } else {
                        total=0;
                        current = game.board.getCell(col, row);
                        fromX = col;
                        fromY = row;
                    }
                    if (total==3)  {
                        throw new Exception();
                    } else if(total==-3) {
                        throw new Exception();
                    }
                } catch (Exception winner) {
                    toX = col;
                    toY = row;
                    canvas.drawLine(boardX + fromX*cellSize+cellSize/2, boardY+(boardHeight-fromY*cellSize-cellSize/2), boardX + toX*cellSize+cellSize/2, boardY+(boardHeight-toY*cellSize-cellSize/2), winPaint);
                    return 0;
                }
            }
        }

        for(int col=0 ;col <7 ;col++) {
            current = 0;
            total = 0;
            for(int row=0; row<6; row++) {
                try {
                    if (game.board.getCell(col, row)==current) {
                        total += current;
                    } else {
                        total=0;
                        current = game.board.getCell(col, row);
                        fromX = col;
                        fromY = row;
                    }
                    if (total==3) {
                        throw new Exception();
                    } else if(total==-3) {
                        throw new Exception();
                    }
                } catch (Exception winner) {
                    toX = col;
                    toY = row;
                    canvas.drawLine(boardX + fromX*cellSize+cellSize/2, boardY+(boardHeight-fromY*cellSize-cellSize/2), boardX + toX*cellSize+cellSize/2, boardY+(boardHeight-toY*cellSize-cellSize/2), winPaint);
                    return 0;
                }
            }
        }
        byte dcurrent, dcurrent2;
        int dtotal, dtotal2;
        int  dfromX = 0, dfromY = 0, dfromX2 = 0, dfromY2 = 0, dtoX = 0, dtoY = 0;
        // Start cells run up the left edge and then along the bottom: diag 0 to 2 start at (0,2),
        // (0,1), (0,0) and diag 3 to 6 at (1,0) through (4,0). Each walk steps x and y together
        // until it leaves the grid, checking the rising diagonal at (x,y) and the falling one at
        // (x,5-y) in one pass.
        for(int diag=0; diag<7;diag++) {
            dcurrent = dcurrent2 = 0;
            dtotal= dtotal2 = 0;
            int x = (diag <=2)?0:diag - 2;
            int y = (diag >=2)?0:2 - diag;
            while(y<6 && x<7) {
                try {
                    if (game.board.getCell(x, y)==dcurrent) {
                        dtotal += dcurrent;
                    } else {
                        dcurrent = game.board.getCell(x, y);
                        dtotal=0;
                        dfromX = x;
                        dfromY = y;
                    }
                    if (game.board.getCell(x, 5-y)==dcurrent2) {
                        dtotal2 += dcurrent2;
                    } else {
                        dcurrent2 = game.board.getCell(x, 5-y);
                        dtotal2=0;
                        dfromX2 = x;
                        dfromY2 = y;
                    }
                    //La otra diagonal se recorre con la fila invertida
                    if (dtotal2==3 || dtotal2==-3) {
                        // When the falling diagonal wins, its start and the current y are mirrored
                        // back to real rows so the shared drawing code works; for example, walk
                        // step y=3 reads row 2 and becomes 2.
                        dfromY = 5-dfromY2;
                        y = 5-y;
                        dfromX = dfromX2;
                    }
                    if (dtotal==3 || dtotal2==3) {
                        throw new Exception();
                    } else if(dtotal==-3 || dtotal2==-3) {
                        throw new Exception();
                    }
                    x++;
                    y++;
                } catch (Exception winner) {
                    dtoX = x;
                    dtoY = y;
                    canvas.drawLine(boardX + dfromX*cellSize+cellSize/2, boardY+(boardHeight-dfromY*cellSize-cellSize/2), boardX + dtoX*cellSize+cellSize/2, boardY+(boardHeight-dtoY*cellSize-cellSize/2), winPaint);
                    return 0;
                }
            }
        }
        return 0;
    }
    /**
     * Reuses the last falling disc of the given player (1 or -1), so departing discs are
     * recycled instead of allocated.
     */
    private Disc takeDisc(int player) {
        // The loop keeps overwriting d, so the last matching disc in the list is the one reused.
        Disc d = null;
        for(Disc found : fallingDiscs) {
            if(found.player==player) {
                d = found;
            }
        }
        if(d != null) {
            fallingDiscs.remove(d);
            // Cleared so that, when this disc later returns to fallingDiscs, update() gives it a
            // fresh departure target.
            d.settled=false;
        } else {
            d=new Disc();
            d.player=player;
        }
        return d;
    }
    private void drawDisc(Canvas canvas, Disc disc) {
        Rect src = new Rect(), dst = new Rect();
        // posX and posY are pixel offsets from the board origin; each disc is drawn one cell in
        // size from the top-left cellSize square of its bitmap.
        int xpx = (int)disc.posX, ypx = (int)disc.posY;
        dst.set(boardX + xpx, boardY + ypx, boardX + xpx + cellSize, boardY + ypx + cellSize);
        src.set(0, 0, cellSize, cellSize);
        // 1 draws the first player's bitmap, -1 the second, and anything else draws nothing.
        if (disc.player == 1) {
            canvas.drawBitmap(player1Bitmap, src, dst, boardPaint);
        } else if (disc.player == -1) {
            canvas.drawBitmap(player2Bitmap , src, dst, boardPaint);
        }
    }
    private void addFalling(Disc disc) {
        fallingDiscs.add(disc);
    }
    /**
     * Checking only the second bitmap is enough because surfaceChanged creates both player bitmaps
     * together and this method releases them together.
     */
    private void releaseBitmaps() {
        if(player2Bitmap!=null) {
            player2Bitmap.recycle();
            player2Bitmap = null;
            player1Bitmap.recycle();
            player1Bitmap = null;
        }
    }
    /**
     * Does nothing until surfaceChanged has built the bitmaps. Otherwise it reconciles the disc
     * grid with the game, sets each disc's target and requests a frame, all under the holder lock
     * so the render thread never sees a half-updated grid.
     */
    public final void update() {
        if (ready) {
            synchronized (holder) {
                redrawNeeded = true;
                // vacio stays true only when every game cell is 0; leaving discs then drop out
                // through the bottom instead of flying up.
                boolean vacio = true;
                for (int x=0; x<7; x++)
                    for (int y=0; y<6; y++) {
                        if (game.getCell(x, y)!=0) {
                            vacio=false;
                        }
                        // A disc whose player no longer matches its cell, including a cell now
                        // empty, leaves the grid and is animated away.
                        if (discs[x][y]!=null && discs[x][y].player!= game.getCell(x, y)) {
                            addFalling(discs[x][y]);
                            discs[x][y] = null;
                        }
                    }
                if(hoverPlayer==0 && hoverDisc!=null) {
                    addFalling(hoverDisc);
                    hoverDisc=null;
                }
                for(int x=0; x<7;x++)
                    for (int y=0; y<6; y++) {
                        if (game.getCell(x, y)!=0 && (discs[x][y] == null || discs[x][y].player!=game.getCell(x, y))) {
                            Disc disc = takeDisc(game.getCell(x, y));
                            // On the first update after sizing, discs are placed at rest so that
                            // those already on the board appear without a drop; later ones start a
                            // cell above the board and fall. Resting y with cellSize 100 is 500
                            // for row 0 and 0 for row 5.
                            if(firstFrame) {
                                disc.setPosition(x*cellSize, boardHeight-cellSize-y*cellSize, 0);
                            } else {
                                disc.setPosition(x*cellSize, -cellSize, 0);
                                disc.animateTo(x*cellSize,boardHeight-cellSize-y*cellSize, 0, game.animation);
                                disc.soundOnLand=true;
                            }
                            discs[x][y] = disc;
                        }
                        if (discs[x][y]!=null) {
                            // Every present disc is re-targeted on each update, which moves all
                            // discs to their new positions after cellSize changes.
                            discs[x][y].animateTo(x*cellSize,boardHeight-cellSize-y*cellSize, 0, game.animation);
                        }
                    }
                firstFrame=false;
                if(hoverPlayer!=0 && hoverDisc==null) {
                    hoverDisc = takeDisc(hoverPlayer);
                }
                // Each newly departing disc gets its one target here, and settled marks it as
                // assigned. With an empty board and posZ under 60 the target is 8*cellSize, below
                // the six-row board, and the landing plays a sound; otherwise it goes one cell
                // above the top.
                for (Disc disc : fallingDiscs) {
                    if(!disc.settled) {
                        boolean reset=vacio && disc.posZ < 60;
                        disc.animateTo(disc.posX,reset?8*cellSize:-cellSize, 0, game.animation);
                        disc.soundOnLand = reset;
                        disc.settled=true;
                    }
                }
            }
        }
    }
    protected final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }
    protected final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        releaseBitmaps();
    }
    /**
     * touchColumn and touchRow hold the finger's pixel offsets within the board, not indices,
     * clamped to [0, boardWidth] and [0, boardHeight]. Returning true keeps the gesture's later
     * events coming to this view.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        if(touchEnabled) {
            touchColumn=(int) event.getX()-boardX;
            touchRow=(int) event.getY()-boardY;
            if(touchColumn<0) touchColumn=0;
            if(touchRow<0) touchRow=0;
            if(touchColumn>boardWidth) touchColumn=boardWidth;
            if(touchRow>boardHeight) touchRow=boardHeight;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touching=true;
                    break;
                case MotionEvent.ACTION_UP:
                    touching=false;
                    // Offsets of exactly 0 or boardWidth come from touches clamped from outside
                    // the board and are ignored. With cellSize 100, an offset of 350 picks column
                    // 3, and since boardWidth itself is excluded the largest index is 6.
                    if(touchColumn!=0 && touchColumn!=boardWidth) {
                        game.pickColumn(touchColumn / cellSize);
                    }
                    // Cleared under the holder lock, so a frame never sees the column vanish.
                    synchronized (holder) {
                        touchColumn=null;
                        touchRow=null;
                    }
                    break;
            }
            // Down and move events also request a frame, so the arrow follows the finger.
            redrawNeeded=true;
            return true;
        }
        return false;
    }
    /**
     * Render loop. It draws only while redrawNeeded is set; otherwise it sleeps 20 ms, except
     * while touching, when it loops without sleeping.
     */
    public final void run() {
        Canvas canvas;
        while (running) {
            if (redrawNeeded) {
                canvas = null;
                try {
                    canvas = holder.lockCanvas(null);
                    // Animation steps and drawing happen under the holder lock, so update(), the
                    // clearing of the touch position and bitmap rebuilds never interleave with a
                    // frame.
                    synchronized (holder) {
                        boolean stillAnimating=false;
                        for(int column=0; column<7;column++) {
                            for (int row = 0; row < 6; row++) {
                                Disc d = discs[column][row];
                                if (d != null && d.isAnimating()) {
                                    d.advance(cellSize);
                                    // onDiscLanded fires once, on the step where a sound-flagged
                                    // disc stops moving.
                                    if(d.soundOnLand && !d.isAnimating()) {
                                        game.onDiscLanded();
                                    }
                                    stillAnimating = true;
                                }
                            }
                        }
                        for (Disc fd:fallingDiscs) {
                            if(fd.isAnimating()) {
                                fd.advance(cellSize);
                                if (!fd.isAnimating()) {
                                    if(fd.soundOnLand) {
                                        game.onDiscLanded();
                                    }
                                    fd.settled=true;
                                }
                                stillAnimating = true;
                            }
                        }

                        // redrawNeeded stays set while any disc moved this frame, so frames keep
                        // coming until every animation has ended.
                        if(!stillAnimating) redrawNeeded=false;
                        if (ready) {
                            //Redibujar

                            //Todo limpio
                            canvas.drawColor(0,PorterDuff.Mode.CLEAR);

                            //Usado más adelante
                            Rect src = new Rect(), dst = new Rect();

                            if (game.board.getHint()!=0) {
                                Byte column = game.board.getHint();
                                int i=0;
                                // Finds the first empty row in the hinted column. The hint line
                                // runs from above the board down to the centre of the row below
                                // it, the disc of the last move.
                                for(; i<6 && game.board.getCell(column, i) !=0; i++);
                                // Example: cellSize 100, boardHeight 600 and two discs in the
                                // column give i=2 and ypx=650-200=450, the centre of row 1.
                                int xpx = column*cellSize + cellSize/2;
                                int ypx = boardHeight + cellSize/2 - i*cellSize;
                                canvas.drawLine(boardX+xpx, boardY - cellSize/2,
                                        boardX+xpx, boardY+ypx,
                                        hintPaint);
                            }

                            src.set(0, 0, cellSize, cellSize);
                            //Poner fichas (las no animacion)
                            for (int column=0; column<7; column++)
                                for (int row=0; row<6; row++) {
                                    // Resting discs are drawn first, then departing discs in
                                    // flight, then dropping board discs, so moving discs pass over
                                    // resting ones; the frame drawn next covers all of them.
                                    if (discs[column][row]!=null && !discs[column][row].isAnimating()) {
                                        drawDisc(canvas, discs[column][row]);
                                    }
                                }
                            //Poner fichas al vuelo
                            for (Disc fd:fallingDiscs) {
                                if(fd.isAnimating()) {
                                    drawDisc(canvas, fd);
                                }
                            }
                            //Poner fichas (las en animacion)
                            for (int column=0; column<7; column++)
                                for (int row=0; row<6; row++) {
                                    if (discs[column][row]!=null && discs[column][row].isAnimating()) {
                                        drawDisc(canvas, discs[column][row]);
                                    }
                                }
                            //Poner marco
                            for (int column=0; column<7; column++)
                                for (int row=0; row<6; row++) {
                                    // One frame tile per cell, drawn over the discs.
                                    dst.set(boardX + column*cellSize, boardY + row*cellSize, boardX + (column+1)*cellSize,
                                            boardY + (row+1)*cellSize);
                                    canvas.drawBitmap(backgroundBitmap, src, dst, boardPaint);
                                }

                            drawWinLine(canvas);

                            // m is the gap between the board and the turn marker.
                            int m = cellSize/5;

                            //Ficha del jugador en turno
                            if(landscape) {
                                // In landscape the marker sits left of the board, which
                                // surfaceChanged right-aligns to leave room for it; in portrait it
                                // sits above the board.
                                src.set(0, 0, cellSize, cellSize);
                                dst.set(boardX - cellSize - m, boardY, boardX - m, boardY+cellSize);
                                canvas.drawBitmap(game.board.isWhiteToMove()? player1Bitmap: player2Bitmap, src, dst, boardPaint);
                            } else {
                                src.set(0, 0, cellSize, cellSize);
                                dst.set(boardX, boardY - cellSize - m, boardX+cellSize, boardY - m);
                                canvas.drawBitmap(game.board.isWhiteToMove()? player1Bitmap: player2Bitmap, src, dst, boardPaint);
                            }

                            //Dibujar flecha si se está tocando el tablero
                            if(touchColumn!=null && touchColumn!=0 && touchColumn!=boardWidth) {
                                int newRow;
                                int cellX = boardX+touchColumn;
                                // Finds the first empty row of the touched column, with the column
                                // clamped to 6; a full column leaves newRow at 6, so the arrow
                                // ends near the top.
                                for(newRow=0; newRow<6; newRow++) {
                                    int column= touchColumn / cellSize;
                                    if(column>6) { column=6; };
                                    if(game.board.getCell(column, newRow)==0) break;
                                }
                                // The arrow tip sits a fifth of a cell above the bottom of that
                                // row's cell; the two short strokes below form its head.
                                int cellY = boardY+boardHeight-cellSize/5-newRow*cellSize;
                                canvas.drawLine(boardX + touchColumn, boardY - cellSize/4, cellX, cellY, touchPaint);
                                canvas.drawLine(cellX, cellY, cellX - cellSize/4, cellY - cellSize/3, touchPaint);
                                canvas.drawLine(cellX, cellY, cellX + cellSize/4, cellY - cellSize/3, touchPaint);
                            }
                        }
                    }
                } finally {
                    // The canvas is posted only if one was locked, even when drawing threw.
                    if (canvas != null)
                        holder.unlockCanvasAndPost(canvas);
                }
            } else if(!touching) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Cell size comes from the limiting dimension: width/7 when the view is taller than wide,
     * otherwise height/6. Example: 720x1280 gives cellSize 102, a 714x612 board, boardX 3 and
     * boardY 334.
     */
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        //Calcular tamaño celdas segun ancho o alto
        synchronized (holder) {
            if (width < height) {
                cellSize = width / 7;
                landscape=false;
                minSize=width;
            } else {
                cellSize = height / 6;
                landscape=true;
                minSize=height;
            }
        }
        boardWidth = cellSize * 7;
        boardHeight = cellSize * 6;
        boardX = (width-boardWidth) / 2;
        boardY = (height-boardHeight) / 2;

        if(landscape) {
            // In landscape the board is pushed to the right edge, leaving the left side free for
            // the turn marker.
            boardX = getWidth()-boardWidth;
        }

        sized = true;
        if(sized) {
            // Stroke widths scale with the cell: the arrow uses a fifth of a cell, the hint and
            // win lines a third.
            touchPaint.setStrokeWidth(cellSize/5);
            hintPaint.setStrokeWidth(cellSize/3);
            winPaint.setStrokeWidth(cellSize/3);

            // Bitmaps are rebuilt at the new cell size each time the surface changes.
            // Swapped under the holder lock, so a frame never draws a recycled or missing bitmap.
            synchronized (holder) {
                releaseBitmaps();
                backgroundBitmap = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
                player1Bitmap = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
                player2Bitmap = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
            }

            // Preference values that match no branch fall back to the blue background and
            // yellow-red discs.
            final SharedPreferences settings = PreferenceManager
                    .getDefaultSharedPreferences(game.activity);

            //Draw background
            Drawable background;
            if ("brown".equals(settings.getString("background",
                    "blue"))) {
                background = getContext().getApplicationContext()
                        .getResources()
                        .getDrawable(R.drawable.background_brown);
            } else {
                background = getContext().getApplicationContext()
                        .getResources()
                        .getDrawable(R.drawable.background_blue);
            }

            background.setBounds(0, 0, cellSize, cellSize);
            backgroundBitmap.eraseColor(0);
            background.draw(new Canvas(backgroundBitmap));

            //Create discs
            final int p1Drawable, p2Drawable;
            final String discs = settings
                    .getString("discs", "yellow-red");
            if ("yellow-blue".equals(discs)) {
                p1Drawable = R.drawable.disc_yellow;
                p2Drawable = R.drawable.disc_blue;
            } else if ("yellow-green".equals(discs)) {
                p1Drawable = R.drawable.disc_yellow;
                p2Drawable = R.drawable.disc_green;
            } else if ("blue-red".equals(discs)) {
                p1Drawable = R.drawable.disc_blue;
                p2Drawable = R.drawable.disc_red;
            } else if ("green-red".equals(discs)) {
                p1Drawable = R.drawable.disc_green;
                p2Drawable = R.drawable.disc_red;
            } else if ("white-red".equals(discs)) {
                p1Drawable = R.drawable.disc_white;
                p2Drawable = R.drawable.disc_red;
            } else {
                p1Drawable = R.drawable.disc_yellow;
                p2Drawable = R.drawable.disc_red;
            }

            Drawable discDrawable = getContext().getApplicationContext()
                    .getResources().getDrawable(p1Drawable);
            discDrawable.setBounds(0, 0, cellSize, cellSize);
            player1Bitmap.eraseColor(0);
            discDrawable.draw(new Canvas(player1Bitmap));

            discDrawable = getContext().getApplicationContext()
                    .getResources().getDrawable(p2Drawable);
            discDrawable.setBounds(0, 0, cellSize, cellSize);
            player2Bitmap.eraseColor(0);
            discDrawable.draw(new Canvas(player2Bitmap));


            // ready is set only after the bitmaps are drawn; the update() that follows re-targets
            // every disc to the new size.
            ready=true;
        }

        update();
    }
    public final void surfaceCreated(SurfaceHolder holder) {
        // running is volatile, so the render loop sees the stop from surfaceDestroyed.
        running = true;
        renderThread = new Thread(this);
        renderThread.start();
    }
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // we have to tell thread to shut down & wait for it to finish
        running = false;
        // The join is retried after each interrupt until the render thread has ended, so no frame
        // is drawn after the surface is gone.
        boolean retry = true;
        while (retry) {
            try {
                renderThread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }
}
