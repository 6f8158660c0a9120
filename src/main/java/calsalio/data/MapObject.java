/*
 * Holds one object placed on the track map (its position, size, facing, sprite and behaviour
 * flags) and renders it through draw. draw picks one of five behaviours: a swing for deadly or
 * harmful objects, a back-and-forth frame loop for waving ones, a drifting walker that the skier
 * can strike when bouncing, a plain drifting walker, and a random frame jitter for everything
 * else. Animation state (frame, frameTimer, frameDir, hitTime, hitting, hitX, hitY) persists
 * between calls and advances against GameState.instance.elapsed, so draw is expected once per
 * rendered frame. setDirection starts the swing of deadly or harmful objects.
 */
package calsalio.data;

import calsalio.draw.DrawUtil;
import calsalio.draw.Image2;
import calsalio.engine.Game;
import calsalio.menu.Counter;
import calsalio.menu.CareerMenu;

public final class MapObject {
    public int posX;
    public int posY;
    public int height;
    public int width;
    /**
     * Passed to DrawUtil as the drawing orientation; for walkers 0 also means drifting toward
     * larger x, any other value toward smaller x.
     */
    public int facing;
    /**
     * Number of equal-width frames laid side by side in sprite; each frame is sprite width /
     * frameCount wide, so it stays at least 1 (the constructor sets 1).
     */
    public int frameCount;
    private int frame;
    /**
     * Elapsed time of the last frame change; in the deadly/harmful swing a value of 0 means the
     * swing is idle.
     */
    private int frameTimer;
    /**
     * 0 steps frames forward, any other value steps them backward.
     */
    private int frameDir;
    /**
     * Start of the current walk cycle or of the flattened display; walkers derive both their drift
     * offset and the 3000 ms hit timeout from it.
     */
    private int hitTime;
    public boolean itemFlag;
    public boolean solid;
    public boolean other;
    public boolean deadly;
    public boolean harmful;
    public boolean portal;
    public boolean walking;
    public int speed;
    public boolean bouncing;
    private boolean hitting;
    /**
     * World position where the skier struck a bouncing walker; the flattened image is drawn there
     * while hitting is set.
     */
    private int hitX;
    private int hitY;
    public boolean waving;
    public Image2 sprite;

    /**
     * Everything starts idle with a single-frame sprite; posX, posY, width, height and facing stay
     * 0 and sprite stays null until the caller assigns them.
     */
    public MapObject() {
        super();
        this.frameCount = 1;
        this.frame = 0;
        this.frameTimer = 0;
        this.frameDir = 0;
        this.hitTime = 0;
        this.itemFlag = false;
        this.solid = false;
        this.other = false;
        this.deadly = false;
        this.harmful = false;
        this.portal = false;
        this.walking = false;
        this.speed = 0;
        this.bouncing = false;
        this.hitting = false;
        this.hitX = 0;
        this.hitY = 0;
        this.waving = false;
    }

    /**
     * Every branch maps world to screen as pos - camera + SkierRun start screen offset, then
     * divides by GameState.gameScale; e.g. posX 500, cameraX 300, startScreenX 120, gameScale 2
     * gives x 160.
     */
    public final void draw(float cameraX, float cameraY) {
        // Deadly and harmful objects skip all branches below and fall through to the swing
        // animation at the end.
        if (!this.deadly && !this.harmful) {
            if (this.waving) {
                float camY = cameraY;
                float camX = cameraX;
                MapObject self = this;
                int sx = self.posX - (int) camX + SkierRun.startScreenX;
                int sy = self.posY - (int) camY + SkierRun.startScreenY;
                int tx = sx / GameState.gameScale;
                int ty = sy / GameState.gameScale;
                if (self.frameCount > 1) {
                    int frameW = self.sprite.getWidth() / self.frameCount;
                    // ping-pong through the frames
                    if (GameState.instance.elapsed - self.frameTimer > 70) {
                        // With frameCount 4 the sequence is 0,1,2,3,2,1,0,1,…, one step once more
                        // than 70 ms have passed; the ends are clamped and flip frameDir so the
                        // index stays in range.
                        if (self.frameDir == 0) {
                            self.frame++;
                            if (self.frame >= self.frameCount - 1) {
                                self.frame = self.frameCount - 1;
                                self.frameDir = 1;
                            }
                        } else {
                            self.frame--;
                            if (self.frame <= 0) {
                                self.frame = 0;
                                self.frameDir = 0;
                            }
                        }
                        self.frameTimer = GameState.instance.elapsed;
                    }
                    // Only the current frame's column of the sprite is drawn, at full sprite
                    // height.
                    DrawUtil.drawSpriteRegion(self.sprite, frameW * self.frame, 0, frameW, self.sprite.getHeight(), self.facing, tx, ty, 20);
                    return;
                }
                DrawUtil.drawSpriteAt(self.sprite, tx, ty, self.facing);
                return;
            }
            if (this.walking) {
                if (this.bouncing) {
                    float camY = cameraY;
                    float camX = cameraX;
                    MapObject self = this;
                    int bob = 0;
                    // While hitting, only the flattened image is drawn at the stored hit spot;
                    // after 3000 ms hitTime restarts, so the walker reappears at posX with zero
                    // drift.
                    if (self.hitting) {
                        int sinceHit = GameState.instance.elapsed - self.hitTime;
                        int hx = self.hitX - (int) camX + SkierRun.startScreenX;
                        int hy = self.hitY - (int) camY + SkierRun.startScreenY;
                        int hTx = hx / GameState.gameScale;
                        int hTy = hy / GameState.gameScale;
                        DrawUtil.drawSpriteAt(GameState.flatRabbitImage, hTx, hTy, self.facing);
                        if (sinceHit > 3000) {
                            self.hitTime = GameState.instance.elapsed;
                            self.hitting = false;
                        }
                        return;
                    }
                    // Drift is (elapsed - hitTime) / speed pixels; speed 10 after 5000 ms gives
                    // 500. Once it exceeds 2000 (after about 20 s at speed 10) it resets to 0 and
                    // the cycle restarts. A speed of 0 or below leaves bob at 0 and skips the
                    // division.
                    if (self.speed > 0 && (bob = (GameState.instance.elapsed - self.hitTime) / self.speed) > 2000) {
                        bob = 0;
                        self.hitTime = GameState.instance.elapsed;
                        self.hitting = false;
                    }
                    int baseX = self.posX;
                    int sx = self.posX - (int) camX + SkierRun.startScreenX;
                    int sy = self.posY - (int) camY + SkierRun.startScreenY;
                    int worldX;
                    int screenX;
                    // worldX keeps the drifted world position for the collision test below, while
                    // screenX is the drifted position used for drawing.
                    if (self.facing == 0) {
                        worldX = baseX + bob;
                        screenX = sx + bob;
                    } else {
                        worldX = baseX - bob;
                        screenX = sx - bob;
                    }
                    int tx = screenX / GameState.gameScale;
                    int ty = sy / GameState.gameScale;
                    if (self.frameCount > 1) {
                        int frameW = self.sprite.getWidth() / self.frameCount;
                        // Walkers loop frames 0..frameCount-1 and wrap to 0, one step every 100+
                        // ms, unlike the ping-pong of waving objects.
                        if (GameState.instance.elapsed - self.frameTimer > 100) {
                            self.frame++;
                            if (self.frame >= self.frameCount) {
                                self.frame = 0;
                            }
                            self.frameTimer = GameState.instance.elapsed;
                        }
                        DrawUtil.drawSpriteRegion(self.sprite, frameW * self.frame, 0, frameW, self.sprite.getHeight(), self.facing, tx, ty, 20);
                    } else {
                        DrawUtil.drawSpriteAt(self.sprite, tx, ty, self.facing);
                    }
                    // collision check against the skier's position
                    int playerX = (int) GameState.instance.getSkier().getPosX() + 44;
                    int playerY;
                    // The skier's reference point is its position plus (44, 10); a hit needs a
                    // vertical gap under 20 and a horizontal gap under 15, e.g. skier at (456,
                    // 790) gives (500, 800), which hits a walker at worldX 510, posY 785.
                    if (Math.abs((playerY = (int) GameState.instance.getSkier().getPosY() + 10) - self.posY) < 20 && Math.abs(playerX - worldX) < 15) {
                        // The hit is checked after this frame is drawn, so the flattened image
                        // first appears on the next call.
                        self.hitting = true;
                        GameState.instance.getSkier().setEffectPosition(worldX, self.posY);
                        // Counted only when CareerMenu.gameMode is 1; the achievement is granted
                        // when the count becomes exactly 3, so later hits do not grant it again.
                        if (CareerMenu.gameMode == 1) {
                            Counter counter = Game.wallOfFame;
                            Counter current = counter;
                            counter.animalsHit++;
                            if (current.animalsHit == 3) {
                                current.winAchievement(11);
                            }
                        }
                        self.hitX = worldX;
                        self.hitY = self.posY;
                        self.hitTime = GameState.instance.elapsed;
                    }
                } else {
                    float camY = cameraY;
                    float camX = cameraX;
                    MapObject self = this;
                    int bob = 0;
                    // Same drift as the bouncing walker, but no collision test; the offset is
                    // added straight to the screen x.
                    if (self.speed > 0 && (bob = (GameState.instance.elapsed - self.hitTime) / self.speed) > 2000) {
                        bob = 0;
                        self.hitTime = GameState.instance.elapsed;
                        self.hitting = false;
                    }
                    int sx = self.posX - (int) camX + SkierRun.startScreenX;
                    int sy = self.posY - (int) camY + SkierRun.startScreenY;
                    int worldX;
                    if (self.facing == 0) {
                        worldX = sx + bob;
                    } else {
                        worldX = sx - bob;
                    }
                    int tx = worldX / GameState.gameScale;
                    int ty = sy / GameState.gameScale;
                    if (self.frameCount > 1) {
                        int frameW = self.sprite.getWidth() / self.frameCount;
                        if (GameState.instance.elapsed - self.frameTimer > 100) {
                            self.frame++;
                            if (self.frame >= self.frameCount) {
                                self.frame = 0;
                            }
                            self.frameTimer = GameState.instance.elapsed;
                        }
                        DrawUtil.drawSpriteRegion(self.sprite, frameW * self.frame, 0, frameW, self.sprite.getHeight(), self.facing, tx, ty, 20);
                        return;
                    }
                    DrawUtil.drawSpriteAt(self.sprite, tx, ty, self.facing);
                }
                return;
            }
            // Objects with no behaviour flags stay in place and only their frames change.
            int sx = this.posX - (int) cameraX + SkierRun.startScreenX;
            int sy = this.posY - (int) cameraY + SkierRun.startScreenY;
            int tx = sx / GameState.gameScale;
            int ty = sy / GameState.gameScale;
            if (this.frameCount > 1) {
                int frameW = this.sprite.getWidth() / this.frameCount;
                // random walk through the frames
                if (GameState.instance.elapsed - this.frameTimer > 100) {
                    // The step is -1, 0 or +1 with equal chance and is then clamped, so the frame
                    // wanders within 0..frameCount-1.
                    int step = Game.random.nextInt(3) - 1;
                    this.frame += step;
                    if (this.frame < 0) {
                        this.frame = 0;
                    }
                    if (this.frame >= this.frameCount) {
                        this.frame = this.frameCount - 1;
                    }
                    this.frameTimer = GameState.instance.elapsed;
                }
                DrawUtil.drawSpriteRegion(this.sprite, frameW * this.frame, 0, frameW, this.sprite.getHeight(), this.facing, tx, ty, 20);
                return;
            }
            DrawUtil.drawSpriteAt(this.sprite, tx, ty, this.facing);
            return;
        }
        float camY = cameraY;
        float camX = cameraX;
        MapObject self = this;
        int sx = self.posX - (int) camX + SkierRun.startScreenX;
        int sy = self.posY - (int) camY + SkierRun.startScreenY;
        // Swinging objects always draw a frame region, so frameCount must be at least 1 here as
        // well.
        int frameW = self.sprite.getWidth() / self.frameCount;
        int tx = sx / GameState.gameScale;
        int ty = sy / GameState.gameScale;
        // a zero timer holds the middle frame until setDirection restarts the swing
        if (self.frameTimer == 0) {
            self.frame = self.frameCount / 2;
        } else if (GameState.instance.elapsed - self.frameTimer > 70) {
            self.frameTimer = GameState.instance.elapsed;
            if (self.frameDir == 0) {
                self.frame++;
                if (self.frame >= self.frameCount - 1) {
                    self.frame = self.frameCount - 1;
                    self.frameDir = 1;
                } else if (self.frame == self.frameCount / 2) {
                    self.frameTimer = 0;
                }
            } else {
                self.frame--;
                if (self.frame <= 0) {
                    self.frame = 0;
                    self.frameDir = 0;
                } else if (self.frame == self.frameCount / 2) {
                    self.frameTimer = 0;
                }
            }
        }
        DrawUtil.drawSpriteRegion(self.sprite, frameW * self.frame, 0, frameW, self.sprite.getHeight(), self.facing, tx, ty, 20);
    }

    /**
     * Choosing the first direction and stamping frameTimer with the current elapsed time lets the
     * swing branch of draw start stepping away from the middle frame.
     */
    public final void setDirection(int dir) {
        this.frameDir = dir;
        this.frameTimer = GameState.instance.elapsed;
    }
}
