/*
 * Simulates the player's skier through one run and draws it. A state number goes from the weather
 * box to press-to-start, then a three-second countdown, then running and finished. update() runs
 * once a frame. While running, run() steers, sets the velocity, moves along the heading, keeps the
 * skier inside the track edges, judges gates and checkpoints and picks the hint arrow. Input
 * methods only set flags and times that the next update() reads. updateAnimations() draws from the
 * position and camera copy that update() stored. applyConfig() must supply a config before
 * update() moves anything.
 */
package calsalio.data;

import calsalio.engine.Animation;
import calsalio.engine.Game;
import calsalio.menu.Career;
import calsalio.menu.CareerMenu;

// The player's skier and the state of one run down the track.
// World units are screen pixels * GameState.gameScale; Y grows downhill.
public final class SkierRun {
    // Screen position (world units) where the camera point is drawn
    public static int startScreenX = 0;
    public static int startScreenY = 0;
    // Time added for a missed gate (ms), "LeftTimeForBadStick"
    public static int missedGatePenalty = 2000;
    // Points to money factor, "PointsForResult"
    public static float cashPerPoint = 1.0f;

    /**
     * Indexes into animNames and into every per-animation array below, so their order must match
     * animNames.
     */
    private static final int ANIM_START = 0;
    private static final int ANIM_SLALOM = 1;
    private static final int ANIM_BREAK = 2;
    private static final int ANIM_HAPPY = 3;
    private static final int ANIM_SAD = 4;
    private static final int ANIM_SPEEDING = 5;
    private static final int ANIM_CONFETTI = 6;
    private static final int ANIM_SKI_SNOW = 7;
    private static final int ANIM_SNOW_DUST = 8;
    private static final String[] animNames = new String[]{
        "start", "slalom", "break", "happy", "sad", "speeding", "confetti", "ski_snow", "snow_dust"
    };

    /**
     * Largest lean either side of straight downhill, in degrees; it also sets the span of the
     * slalom frames.
     */
    private static final float MAX_ANGLE = 75.0f;
    /**
     * The skier is kept this far (world units) inside each track edge.
     */
    private static final int EDGE_MARGIN = 24;
    /**
     * A gate within this X distance is told which side it was touched from.
     */
    private static final int GATE_HIT_RANGE = 40;
    /**
     * A pending gate steers the hint only when it is at most this far below in Y.
     */
    private static final int HINT_RANGE = 700;
    /**
     * The path hint shows only when the skier is more than this far in X from the next portal.
     */
    private static final int PATH_RANGE = 250;

    // 0 weather, 1 press to start, 2 countdown, 3 running, 4 running with a direction hint, 5 finished
    private int state;
    /**
     * Time of the last state change in GameState elapsed ms; the countdown and start animation
     * measure from it.
     */
    private int stateStartTime;
    // Hint arrow: 0 none, 1 left, 2 right
    public int direction;

    private SkierConfig config = null;
    private Animation[] anims = null;
    /**
     * Length in ms of each animation, the first time whose frame index reaches 999; zero when it
     * did not load.
     */
    private int[] animLengths = null;
    /**
     * Frame count of each animation; only animations with at least one frame keep their Animation.
     */
    private int[] animFrames = null;
    // offset from the anchor (bottom centre) to the frame's top left, world units
    private int[] animLeft = null;
    private int[] animTop = null;
    // career upgrades
    private float speedFactor = 1.0f;
    private float powerFactor = 1.0f;
    private float agilityFactor = 1.0f;

    private float posX;
    private float posY;
    /**
     * Position copied at the start of update(), before the skier moves; drawing is relative to it.
     */
    private float drawCamX;
    private float drawCamY;
    /**
     * Heading in degrees: 0 is straight downhill, negative moves toward smaller X, positive toward
     * larger X.
     */
    private float angle;
    private float velocity;

    private boolean leftHeld;
    private boolean rightHeld;
    private int turnStartTime;
    /**
     * Set by update(int); update() copies it into tucking and clears it, so each call tucks for
     * one frame only.
     */
    private boolean tuck;
    private boolean tucking;
    /**
     * Cleared by each update() so updateAnimations() draws at most once per frame.
     */
    private boolean drawn;

    private int goTime;
    private int runTime;
    private int penaltyTime;
    private int finishTime;
    private int finishY;
    private boolean happy;
    private boolean rankingShown;
    /**
     * Countdown second that last beeped; -1 makes second 0 beep too.
     */
    private int lastBeep;

    private boolean boosting;
    private int boostStartTime;
    /**
     * The boost bar fills from this time; it is reset at the start signal and when a boost ends.
     */
    private int chargeStartTime;

    private int score;
    private int combo;
    private int maxCombo;

    /**
     * One flag per hazard (gate), set once the skier's Y reaches that gate so it is judged only
     * once.
     */
    private boolean[] gatesDone = null;
    private int nextCheckpoint;

    private int brakeStartTime;
    private boolean effectOn;
    private int effectX;
    private int effectY;
    private int effectStartTime;

    public SkierRun() {
        this.state = 0;
    }

    public final void loadResources() {
        this.anims = new Animation[animNames.length];
        this.animLengths = new int[animNames.length];
        this.animFrames = new int[animNames.length];
        this.animLeft = new int[animNames.length];
        this.animTop = new int[animNames.length];
        for (int i = 0; i < animNames.length; i++) {
            Animation a = new Animation();
            // A load result of 0 skips this animation, leaving its slot null with length and
            // frames 0.
            if (a.load("/" + animNames[i] + ".anim") == 0) {
                continue;
            }
            // total length: the first time past the last frame
            int lo = 0;
            int hi = 1 << 24;
            while (lo < hi) {
                int mid = (lo + hi) / 2;
                if (a.getFrameIndexAt(mid) >= 999) {
                    hi = mid;
                } else {
                    lo = mid + 1;
                }
            }
            this.animLengths[i] = lo;
            // The index just past the end, less 999, is taken as the frame count.
            this.animFrames[i] = a.getFrameIndexAt(lo) - 999;
            try {
                // Anchor offsets come from frame 0, scaled to world units; if reading them throws,
                // the animation is dropped.
                this.animLeft[i] = a.getCenterX(0) * GameState.gameScale;
                this.animTop[i] = a.getBottom(0) * GameState.gameScale;
            } catch (Exception e) {
                continue;
            }
            if (this.animFrames[i] > 0) {
                this.anims[i] = a;
            }
        }
    }

    public final void applyConfig(SkierConfig aConfig) {
        this.config = aConfig;
        // Upgrades restart from 1 on each call so they never add up across calls; in career mode a
        // track type of 0..2 adds that type's stats, so a speed stat of 0.2 gives a factor of 1.2.
        this.speedFactor = this.powerFactor = this.agilityFactor = 1.0f;
        if (CareerMenu.gameMode == 1 && GameState.trackType >= 0 && GameState.trackType < 3) {
            this.speedFactor += Career.stats.speed[GameState.trackType];
            this.powerFactor += Career.stats.power[GameState.trackType];
            this.agilityFactor += Career.stats.agility[GameState.trackType];
        }
    }

    // Puts the skier at the top of the track, before the weather box
    public final void reset() {
        updateScreenPosition();
        WorldMap map = GameState.instance.getRenderer();
        this.posX = 0;
        this.posY = 0;
        this.finishY = 20000;
        this.gatesDone = null;
        // Start at portal 0; the finish Y is the last item's Y, else the last portal's, else
        // 20000.
        if (map != null) {
            if (map.getPortalCount() > 0) {
                this.posX = map.getPortalX(0);
                this.posY = map.getPortalY(0);
            }
            if (map.getItemCount() > 0) {
                this.finishY = map.getItemY(map.getItemCount() - 1);
            } else if (map.getPortalCount() > 0) {
                this.finishY = map.getPortalY(map.getPortalCount() - 1);
            }
            this.gatesDone = new boolean[map.getHazardCount()];
        }
        this.drawCamX = this.posX;
        this.drawCamY = this.posY;
        this.state = 0;
        this.stateStartTime = 0;
        this.direction = 0;
        this.angle = 0;
        this.velocity = 0;
        this.leftHeld = this.rightHeld = false;
        this.tuck = this.tucking = false;
        this.goTime = 0;
        this.runTime = 0;
        this.penaltyTime = 0;
        this.finishTime = 0;
        this.happy = false;
        this.rankingShown = false;
        this.lastBeep = -1;
        this.boosting = false;
        this.boostStartTime = 0;
        this.chargeStartTime = 0;
        this.score = 0;
        this.combo = 0;
        this.maxCombo = 0;
        this.nextCheckpoint = 0;
        // Far in the past, so now - brakeStartTime starts at 10000 or more and the brake look
        // stays off.
        this.brakeStartTime = -10000;
        this.effectOn = false;
    }

    // Leaves the weather box: "press to start"
    public final void restart() {
        // Only from the weather box; in any other state the call does nothing.
        if (this.state == 0) {
            this.state = 1;
            this.stateStartTime = GameState.instance.elapsed;
        }
    }

    // Down key or tap: starts the countdown, or tucks for this frame while running
    public final void update(int time) {
        if (this.state == 1) {
            this.state = 2;
            this.stateStartTime = time;
            this.lastBeep = -1;
        } else if (this.state == 3 || this.state == 4) {
            this.tuck = true;
        }
    }

    // Once per rendered frame: moves the skier and runs the race rules
    public final void update() {
        GameState gs = GameState.instance;
        int now = gs.elapsed;
        float dt = gs.speed;
        this.drawn = false;
        this.drawCamX = this.posX;
        this.drawCamY = this.posY;
        // Latches the tuck for this frame and clears it, so a held tuck needs update(int) again
        // before every frame.
        this.tucking = this.tuck;
        this.tuck = false;
        updateScreenPosition();
        // Without a config nothing moves and the values set by reset() stay.
        if (this.config == null) {
            return;
        }

        if (this.state == 2) {
            // Beeps once for each new whole second, so seconds 0, 1 and 2 each beep once. At 3000
            // ms it plays the go sound, starts the timer and sets the start velocity.
            int second = (now - this.stateStartTime) / 1000;
            if (now - this.stateStartTime >= 3000) {
                this.state = 3;
                this.stateStartTime = now;
                this.goTime = now;
                this.chargeStartTime = now;
                this.velocity = this.config.startVelocityPerSec;
                gs.startTimer();
                Game.sound.handleCommand(17);
            } else if (second != this.lastBeep) {
                this.lastBeep = second;
                Game.sound.handleCommand(16);
            }
        } else if (this.state == 3 || this.state == 4) {
            run(gs, now, dt);
        } else if (this.state == 5) {
            // After the finish the skier slows by maxVelocityPerSec each second down to zero while
            // straightening. The ranking is shown once, 2000 ms after the finish.
            this.velocity -= this.config.maxVelocityPerSec * dt;
            if (this.velocity < 0) {
                this.velocity = 0;
            }
            relax(dt);
            move(dt);
            if (!this.rankingShown && now - this.finishTime > 2000) {
                this.rankingShown = true;
                gs.showRanking();
            }
        }
    }

    private void run(GameState gs, int now, float dt) {
        SkierConfig c = this.config;
        WorldMap map = gs.getRenderer();

        // steering
        if (this.leftHeld != this.rightHeld) {
            float rate = c.targetAnglePerSec;
            int held = now - this.turnStartTime;
            // Within timeInMsToNormalSteering of the turn start, the rate rises linearly from
            // currentAnglePerSec to targetAnglePerSec. For example, 60 to 120 over 500 ms gives 90
            // after 250 ms.
            if (c.timeInMsToNormalSteering > 0 && held < c.timeInMsToNormalSteering) {
                rate = c.currentAnglePerSec + (c.targetAnglePerSec - c.currentAnglePerSec) * held / c.timeInMsToNormalSteering;
            }
            rate *= this.agilityFactor;
            // Left lowers the angle, right raises it; agility scales both.
            this.angle += (this.leftHeld ? -rate : rate) * dt;
            if (this.angle > MAX_ANGLE) {
                this.angle = MAX_ANGLE;
            } else if (this.angle < -MAX_ANGLE) {
                this.angle = -MAX_ANGLE;
            }
        } else {
            relax(dt);
        }

        // boost
        if (this.boosting && now - this.boostStartTime >= c.timeInMsNitro) {
            this.boosting = false;
            this.chargeStartTime = now;
        }

        // velocity
        float factor = (float) Math.cos(Math.toRadians(this.angle));
        if (factor < c.minVelocityFactor) {
            factor = c.minVelocityFactor;
        }
        float cap = (this.boosting ? c.maxTurboVelocityPerSec : c.maxVelocityPerSec) * factor * this.speedFactor;
        float accel = (this.boosting ? c.addTurboVelocityPerSec : c.addVelocityPerSec) * this.powerFactor;
        // Without boost, tucking multiplies acceleration by 1 + addVelocityFactorPerSec (0.5 gives
        // 1.5×), and not tucking lowers the cap to 90%. During boost neither applies.
        if (this.tucking && !this.boosting) {
            accel *= 1 + c.addVelocityFactorPerSec;
        } else if (!this.boosting) {
            cap *= 0.9f;
        }
        // Below the cap, speed rises by accel·dt; above it, speed falls by twice
        // addVelocityPerSec·dt. Both stop at the cap, so the speed comes down gradually after a
        // boost or a sharp turn.
        if (this.velocity < cap) {
            this.velocity += accel * dt;
            if (this.velocity > cap) {
                this.velocity = cap;
            }
        } else {
            this.velocity -= 2 * c.addVelocityPerSec * dt;
            if (this.velocity < cap) {
                this.velocity = cap;
            }
        }
        // The floor is applied last, so it wins over a cap that lies below it.
        if (this.velocity < c.minVelocityPerSec) {
            this.velocity = c.minVelocityPerSec;
        }

        move(dt);

        // track edges
        float left = edgeX(map.getSolidMap(), this.posY, -1000000);
        float right = edgeX(map.getOtherMap(), this.posY, 1000000);
        // Touching an edge pushes the skier back inside, turns a lean into that edge into half as
        // much the other way, and brakes.
        if (this.posX < left + EDGE_MARGIN) {
            this.posX = left + EDGE_MARGIN;
            if (this.angle < 0) {
                this.angle = -this.angle / 2;
            }
            brake(now, dt);
        } else if (this.posX > right - EDGE_MARGIN) {
            this.posX = right - EDGE_MARGIN;
            if (this.angle > 0) {
                this.angle = -this.angle / 2;
            }
            brake(now, dt);
        }

        // gates: red ones are passed on their left, blue ones on their right
        RankingEntry next = null;
        int gates = this.gatesDone == null ? 0 : this.gatesDone.length;
        for (int i = 0; i < gates; i++) {
            if (this.gatesDone[i]) {
                continue;
            }
            RankingEntry gate = map.getHazard(i);
            // gate.time is the gate's Y. Gates still below the skier wait, and the nearest of them
            // becomes next for the hint.
            if (gate.time > this.posY) {
                if (next == null || gate.time < next.time) {
                    next = gate;
                }
                continue;
            }
            this.gatesDone[i] = true;
            // Within GATE_HIT_RANGE the gate's owner gets 1 when the skier is at smaller X, else
            // 0.
            if (Math.abs(this.posX - gate.position) < GATE_HIT_RANGE && gate.owner != null) {
                gate.owner.setDirection(this.posX < gate.position ? 1 : 0);
            }
            // A gate with finished set must be passed at larger X; any other gate must be passed
            // at smaller X.
            boolean passed = gate.finished ? this.posX > gate.position : this.posX < gate.position;
            if (passed) {
                this.combo++;
                if (this.combo > 99) {
                    this.combo = 99;
                }
                if (this.combo > this.maxCombo) {
                    this.maxCombo = this.combo;
                }
                // The bonus uses the combo after the increment: 10 for 1–2, 30 for 3–4, 50 from 5
                // on. The combo stops at 99.
                int bonus = this.combo >= 5 ? 50 : (this.combo >= 3 ? 30 : 10);
                this.score += bonus;
                gs.onSpeedChange(bonus);
            } else {
                // A miss resets the combo, adds missedGatePenalty to the time, takes 50 points
                // without going below 0 and starts the brake look.
                this.combo = 0;
                this.penaltyTime += missedGatePenalty;
                this.score -= 50;
                if (this.score < 0) {
                    this.score = 0;
                }
                gs.onPenalty(missedGatePenalty);
                this.brakeStartTime = now;
            }
            gs.getHud().setComboStartTime(now);
        }

        this.runTime = now - this.goTime;

        // split times; the last checkpoint is the finish line
        while (this.nextCheckpoint < map.getItemCount() - 1 && this.posY >= map.getItemY(this.nextCheckpoint)) {
            this.nextCheckpoint++;
            gs.recordSplitTime();
            if (gates == 0) {
                float share = this.velocity / c.maxVelocityPerSec;
                int bonus = share >= 0.9f ? 50 : (share >= 0.7f ? 30 : 10);
                this.score += bonus;
                gs.onSpeedChange(bonus);
            }
        }
        // The finish check comes after scoring, so gates and checkpoints passed in the finishing
        // frame still count.
        if (this.posY >= this.finishY) {
            finish(gs, now);
            return;
        }

        // direction hint: the next gate, else the track's path
        this.direction = 0;
        if (next != null && next.time - this.posY < HINT_RANGE) {
            if (!next.finished && this.posX >= next.position) {
                this.direction = 1;
            } else if (next.finished && this.posX <= next.position) {
                this.direction = 2;
            }
        } else {
            for (int i = 0; i < map.getPortalCount(); i++) {
                int py = map.getPortalY(i);
                if (py > this.posY) {
                    int px = map.getPortalX(i);
                    if (this.posX < px - PATH_RANGE) {
                        this.direction = 2;
                    } else if (this.posX > px + PATH_RANGE) {
                        this.direction = 1;
                    }
                    break;
                }
            }
        }
        // State 4 only marks that an arrow is showing; both 3 and 4 count as running.
        this.state = this.direction > 0 ? 4 : 3;
    }

    private void finish(GameState gs, int now) {
        this.runTime = now - this.goTime;
        this.finishTime = now;
        this.state = 5;
        this.direction = 0;
        this.boosting = false;
        TrackInfo ti = gs.currentTrackInfo();
        // Happy when the total time with penalties is within the track's maxAiTime, or when there
        // is no track info.
        this.happy = ti == null || getTotalTime() <= ti.maxAiTime;
        gs.finishRun();
    }

    private void brake(int now, float dt) {
        // Scales velocity by (1 - 2·dt); at dt 0.02 it keeps 96%.
        this.velocity -= this.velocity * 2 * dt;
        this.brakeStartTime = now;
    }

    private void relax(float dt) {
        // Moves toward 0 by currentAnglePerSec·dt and snaps to 0 when within one step, so it never
        // overshoots.
        float step = this.config.currentAnglePerSec * dt;
        if (this.angle > step) {
            this.angle -= step;
        } else if (this.angle < -step) {
            this.angle += step;
        } else {
            this.angle = 0;
        }
    }

    private void move(float dt) {
        double rad = Math.toRadians(this.angle);
        // sin gives the sideways part and cos the downhill part: 30 degrees at 200 per second
        // moves 100 in X and about 173 in Y per second.
        this.posX += (float) (this.velocity * Math.sin(rad) * dt);
        this.posY += (float) (this.velocity * Math.cos(rad) * dt);
    }

    private void updateScreenPosition() {
        // The camera point sits at the horizontal centre and a third of the way down the screen,
        // in world units.
        startScreenX = Game.screenWidth * GameState.gameScale / 2;
        startScreenY = Game.screenHeight * GameState.gameScale / 3;
    }

    // X of a track edge at the given Y, between the edge markers
    private static float edgeX(RankingList edge, float y, float none) {
        if (edge == null || edge.size() == 0) {
            return none;
        }
        RankingEntry prev = edge.getEntry(0);
        if (y <= prev.time) {
            return prev.position;
        }
        for (int i = 1; i < edge.size(); i++) {
            RankingEntry e = edge.getEntry(i);
            if (y <= e.time) {
                return prev.position + (e.position - prev.position) * (y - prev.time) / (e.time - prev.time);
            }
            prev = e;
        }
        return prev.position;
    }

    // Draws the skier; called in the collision pass of layer 2, at most once a frame.
    // Every animation is anchored at the bottom centre of its frame (the skier's feet).
    public final void updateAnimations() {
        if (this.drawn || this.anims == null) {
            return;
        }
        this.drawn = true;
        int now = GameState.instance.elapsed;
        // Screen point: the move since the camera copy plus the camera point.
        int sx = (int) (this.posX - this.drawCamX) + startScreenX;
        int sy = (int) (this.posY - this.drawCamY) + startScreenY;
        // The brake look lasts one length of the brake animation after brakeStartTime.
        boolean braking = now - this.brakeStartTime < this.animLengths[ANIM_BREAK];

        // Snow spray shows while running when braking or leaning past 35 degrees; it is drawn
        // first so the skier covers it.
        if ((this.state == 3 || this.state == 4) && (braking || Math.abs(this.angle) > 35)) {
            drawAnim(ANIM_SKI_SNOW, now, true, sx, sy);
        }
        // Before the countdown the first start frame holds; during the countdown the start
        // animation plays from its beginning.
        if (this.state <= 1) {
            drawAnim(ANIM_START, 0, false, sx, sy);
        } else if (this.state == 2) {
            drawAnim(ANIM_START, now - this.stateStartTime, false, sx, sy);
        } else if (this.state == 5) {
            drawAnim(this.happy ? ANIM_HAPPY : ANIM_SAD, now - this.finishTime, false, sx, sy);
            if (this.happy) {
                drawAnim(ANIM_CONFETTI, now - this.finishTime, true, sx, sy);
            }
        } else if (braking && this.anims[ANIM_BREAK] != null) {
            drawAnim(ANIM_BREAK, now - this.brakeStartTime, false, sx, sy);
        } else if ((this.boosting || this.tucking) && this.anims[ANIM_SPEEDING] != null) {
            drawAnim(ANIM_SPEEDING, now, true, sx, sy);
        } else if (this.anims[ANIM_SLALOM] != null) {
            // frames run from the hardest left lean to the hardest right lean
            int frames = this.animFrames[ANIM_SLALOM];
            // Maps -MAX_ANGLE..MAX_ANGLE onto frames 0..frames-1, rounded; with 9 frames, 0
            // degrees gives frame 4 and 75 gives frame 8.
            int frame = (int) ((this.angle + MAX_ANGLE) * (frames - 1) / (2 * MAX_ANGLE) + 0.5f);
            this.anims[ANIM_SLALOM].draw(frame, sx - this.animLeft[ANIM_SLALOM], sy - this.animTop[ANIM_SLALOM]);
        }

        if (this.effectOn) {
            int t = now - this.effectStartTime;
            // The dust ends after one length of its animation, or at once when it did not load. It
            // is drawn at its stored world point, lowered by half its anchor offset.
            if (this.anims[ANIM_SNOW_DUST] == null || t >= this.animLengths[ANIM_SNOW_DUST]) {
                this.effectOn = false;
            } else {
                drawAnim(ANIM_SNOW_DUST, t, false,
                         (int) (this.effectX - this.drawCamX) + startScreenX,
                         (int) (this.effectY - this.drawCamY) + startScreenY + this.animTop[ANIM_SNOW_DUST] / 2);
            }
        }
    }

    private void drawAnim(int id, int time, boolean loop, int x, int y) {
        Animation a = this.anims[id];
        if (a == null) {
            return;
        }
        // Negative times clamp to 0. A looping animation wraps by its length (length 600 at 1300
        // gives 100); a one-shot holds its last ms.
        if (time < 0) {
            time = 0;
        }
        if (loop) {
            time %= this.animLengths[id];
        } else if (time >= this.animLengths[id]) {
            time = this.animLengths[id] - 1;
        }
        a.draw(a.getFrameIndexAt(time), x - this.animLeft[id], y - this.animTop[id]);
    }

    public final void setEffectPosition(int x, int y) {
        this.effectX = x;
        this.effectY = y;
        // Restarts the dust animation from now at a world point.
        this.effectStartTime = GameState.instance.elapsed;
        this.effectOn = true;
    }

    public final void turnLeft() {
        // Only the first press sets the turn time, so repeated press events don't restart the
        // steering ramp.
        if (!this.leftHeld) {
            this.leftHeld = true;
            this.turnStartTime = GameState.instance.elapsed;
        }
    }

    public final void turnRight() {
        if (!this.rightHeld) {
            this.rightHeld = true;
            this.turnStartTime = GameState.instance.elapsed;
        }
    }

    public final void releaseLeft() {
        this.leftHeld = false;
    }

    public final void releaseRight() {
        this.rightHeld = false;
    }

    // Running: the controls and the boost are live
    public final boolean canJump() {
        return this.state == 3 || this.state == 4;
    }

    // Fires the boost when the bar is full
    public final void jump() {
        // Fires only while running, when not already boosting and with the bar at 100.
        if (canJump() && !this.boosting && getBoostCharge() >= 100) {
            this.boosting = true;
            this.boostStartTime = GameState.instance.elapsed;
        }
    }

    public final boolean isBoostEnabled() {
        return this.state != 0;
    }

    public final int getBoostState() {
        return this.boosting ? 1 : 0;
    }

    public final int getBoostCharge() {
        if (this.boosting || !canJump()) {
            return 0;
        }
        if (this.config == null || this.config.timeInMsNitroLoading <= 0) {
            return 100;
        }
        // Percent filled since chargeStartTime, capped at 100; with 5000 ms of loading, 2500 ms
        // gives 50.
        int charge = (int) ((GameState.instance.elapsed - this.chargeStartTime) * 100 / this.config.timeInMsNitroLoading);
        return charge > 100 ? 100 : charge;
    }

    public final int getBoostLeft() {
        if (!this.boosting || this.config == null || this.config.timeInMsNitro <= 0) {
            return 0;
        }
        // Percent of the boost still to run, counting down from 100 and stopping at 0.
        int left = 100 - (int) ((GameState.instance.elapsed - this.boostStartTime) * 100 / this.config.timeInMsNitro);
        return left < 0 ? 0 : left;
    }

    public final int getState() {
        return this.state;
    }

    public final int getStateStartTime() {
        return this.stateStartTime;
    }

    // Run time with penalties, in ms
    public final long getRunTime() {
        return getTotalTime();
    }

    public final int getTotalTime() {
        // Before the start signal the time reads 0.
        if (this.state < 3) {
            return 0;
        }
        return this.runTime + this.penaltyTime;
    }

    public final int getScore() {
        return this.score;
    }

    public final int getCombo() {
        return this.combo;
    }

    public final int getMaxCombo() {
        return this.maxCombo;
    }

    public final float getDisplayX() {
        return this.posX;
    }

    public final float getDisplayY() {
        return this.posY;
    }

    // Left edge of the skier sprite
    public final float getPosX() {
        return this.posX - 44;
    }

    // Just above the skier's feet
    public final float getPosY() {
        return this.posY - 10;
    }

    public final int getGroundY() {
        return (int) this.posY;
    }
}
