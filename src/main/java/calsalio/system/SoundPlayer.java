/*
 * Plays looping background MIDI music and short WAV interface effects through the mobile media
 * API, all steered by numeric commands passed to handleCommand. Music uses a single player that is
 * closed and replaced on each new track. Effect players sit in an array indexed by effect number;
 * they are created lazily or preloaded, and are only used once detectMixing has found mixing
 * support. The static volumeLevel is shared by every instance, and a new music player or an effect
 * start reads it at that moment.
 */
package calsalio.system;

import calsalio.engine.Game;
import calsalio.engine.Log;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
    public static int VOLUME_OFF;
    
    public static int VOLUME_LOW;
    
    public static int VOLUME_MID;
    
    public static int VOLUME_HIGH;

    static {
        // These assignments must run before the volumeLevel initializer below, because static
        // initialization follows text order and volumeLevel would otherwise read 0 instead of 30.
        VOLUME_OFF = 0;
        VOLUME_LOW = 30;
        VOLUME_MID = 50;
        VOLUME_HIGH = 80;
    }

    /**
     * Starts false and is only set by detectMixing, so effects stay silent until that has been
     * called and reported support.
     */
    private boolean mixingSupported;

    public static int volumeLevel = VOLUME_LOW;

    private boolean soundEnabled;
    
    private boolean sfxEnabled;

    private boolean midiEnabled;

    private Player midiPlayer;

    public SoundPlayer() {
        this.mixingSupported = false;
        this.soundEnabled = true;
        this.sfxEnabled = true;

        this.midiEnabled = true;


        // Each slot holds the lazily created player for the effect of the same index in
        // sfxResources.
        this.sfxPlayers = new Player[15];
        this.sfxPreloaded = new boolean[]{true, true, true, true};
    }

    // Sound control
    public final void enableSound() {
        this.soundEnabled = true;
    }

    public final void disableSound() {
        this.soundEnabled = false;
    }

    public final boolean isSoundEnabled() {
        return this.soundEnabled;
    }


    // Music and sound effects.

    /**
     * Plays mid file with given resource name.
     */
    public final void playMidi(final String resName) {
        // Both flags must be set; music is skipped silently otherwise.
        if (this.soundEnabled && this.midiEnabled) {
            try {
                // Closing the old track first keeps at most one music player open.
                releaseMusic();
                this.midiPlayer = Manager.createPlayer(getClass().getResourceAsStream(resName), "audio/midi");
                // A loop count of -1 repeats the track until it is stopped.
                this.midiPlayer.setLoopCount(-1);
                this.midiPlayer.start();

                // also set volume for midi
                VolumeControl vc = null;
                vc = (VolumeControl) ((Controllable) this.midiPlayer).getControl("VolumeControl");
                if (vc != null) {
                    vc.setLevel(volumeLevel);
                }

            } catch (Exception ex) {
                // If createPlayer succeeded but a later call threw, midiPlayer stays set to that
                // player and the next releaseMusic closes it.
                ex.printStackTrace();
                Log.log(2, "Playing mid failed");
            }
        }
    }

    /*
     * Apply prev set volume 
     */

    private void applyVolume() {
        VolumeControl vc = null;
        if (this.midiPlayer != null) {
            vc = (VolumeControl) ((Controllable) this.midiPlayer).getControl("VolumeControl");
            if (vc != null) {
                vc.setLevel(volumeLevel);
            }
        }
    }

    /**
     * Stops without closing, so resumeMusic can restart the same player.
     */
    public final void stopMusic() {
        try {
            if (this.midiPlayer != null) {
                this.midiPlayer.stop();
            }
        } catch (Exception e) {
        }
    }

    public final void resumeMusic() {
        try {
            if (this.midiPlayer != null) {
                this.midiPlayer.start();
            }
        } catch (Exception e) {
        }
    }

    public final void releaseMusic() {
        try {
            if (this.midiPlayer != null) {
                this.midiPlayer.stop();
                this.midiPlayer.close(); // must, if it's not needed any more
                this.midiPlayer = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Releases all resources.
     */
    public final void releaseAll() {
        releaseMusic();
        for (int i = 0; i < sfxPlayers.length; i++) {

            // Each slot has its own try, so a failure on one player does not leave the later ones
            // open.
            try {
                if (this.sfxPlayers[i] != null) {
                    this.sfxPlayers[i].stop();
                    this.sfxPlayers[i].close();
                    this.sfxPlayers[i] = null;
                }
            } catch (Exception e) {
            }
        }
    }

    // Sounds
    // Internal vars.
    //
    private static String menuMusicResource;

    static {
        String menuResName = "/mainMenu.mid";

        menuMusicResource = menuResName;

        String menuRes = "/antigravity.mid";
        String menuRes2 = "/breakneck.mid";
        String menuRes3 = "/skiJump.mid";

        String[] defaultMenuRes = new String[]{
            menuRes, menuRes2, menuRes3,
            menuRes, menuRes2, menuRes3,
            menuRes, menuRes2, menuRes3,
            menuRes, menuRes2, menuRes3,
            menuRes, menuRes2, menuRes3,
            menuRes, menuRes2, menuRes3
        };
    }
    
    private static String[] sfxResources;
    
    static {
        String beep = "/beep_start_1.wav";
        String beepg = "/beep_start_2.wav";

        sfxResources = (new String[]{
            beep, beepg});
    }
    
    private Player[] sfxPlayers;
    private boolean[] sfxPreloaded;


    public final boolean detectMixing() {
        boolean success = false;
        try {
            // If the property is absent, getProperty returns null and compareTo throws; the catch
            // then returns false and leaves mixingSupported unchanged. A true result means only
            // that the property was read, whatever its value.
            this.mixingSupported = (System.getProperty("supports.mixing")).compareTo("true") == 0;
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    /**
     * Plays some of interface sound effects.
     */
    private void playEffect(int type) {
        if (this.soundEnabled && this.sfxEnabled) {
            if (this.mixingSupported) {
                try {
                    if (this.sfxPlayers[type] == null) {
                       
                        this.sfxPlayers[type] = Manager.createPlayer(this.getClass().getResourceAsStream(sfxResources[type]), "audio/x-wav");
                    }

                    // Its possible that its alakdy started ?
                    // Check it
                    if (this.sfxPlayers[type].getState() != Player.STARTED) { // Started ?
                        this.sfxPlayers[type].start();
                        VolumeControl vc = null;
                        vc = (VolumeControl) ((Controllable) this.sfxPlayers[type]).getControl("VolumeControl");
                        if (vc != null) {
                            vc.setLevel(volumeLevel);
                        }
                    }

                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Plays sound related to the given command.
     */
    public final void handleCommand(final int cmd) {
        // Commands 16 and 17 map to effects 0 and 1; command 1 and unlisted values do nothing.
        switch (cmd) {

            case 0:
                this.playMidi(menuMusicResource);
                break;

            case 1:
                break;

            //sounds
            case 16:
                playEffect(0);
                break;

            case 17:
                playEffect(1);
                break;

            case 2:
                releaseMusic();
                // Loops over the resource count, and only entries flagged in sfxPreloaded are
                // prepared ahead of use.
                for (int i = 0; i < sfxResources.length; i++) {
                    if (this.sfxPreloaded[i]) {
                        this.initPlayer(i);
                    }
                }
                break;

            case 19:
                // Cycles the volume: off to 30, then 30 to 50, 50 to 80, and 80 back to off. For
                // example, at 50 the MID branch sets 80 and applies it to the running track. A
                // level outside the four constants matches no branch and nothing changes.
                if (!soundEnabled || volumeLevel == VOLUME_OFF) {
                    // Turn ON
                    soundEnabled = true;
                    volumeLevel = VOLUME_LOW;

                    // Menu music is restarted only when the game phase is 3; in other phases the
                    // volume is raised without starting a track.
                    if (Game.getState().phase == 3) {
                        this.playMidi(menuMusicResource);
                    }
                    applyVolume();
                } else {
                    if (VOLUME_LOW == volumeLevel) {
                        volumeLevel = VOLUME_MID;
                        applyVolume();

                    } else if (VOLUME_MID == volumeLevel) {
                        volumeLevel = VOLUME_HIGH;
                        applyVolume();

                    } else if (VOLUME_HIGH == volumeLevel) {

                        //Turn off to OFF
                        Game.sound.releaseAll();

                        soundEnabled = false;
                        volumeLevel = VOLUME_OFF;
                    }
                }
                break;

            case 15:
                // Mutes without touching volumeLevel, so command 14 can bring back the previous
                // level.
                Game.sound.releaseAll();
                soundEnabled = false;
                break;

            case 14:
                soundEnabled = true;
                // Bumps the level to 30 only when it was off, so the unmuted music is audible.
                if (volumeLevel == VOLUME_OFF) { volumeLevel = VOLUME_LOW; }

                this.playMidi(menuMusicResource);
                break;
        }
    }

    private void initPlayer(int i) {
        // Uses the same conditions as playEffect, so nothing is preloaded while effects could not
        // be played.
        if (this.soundEnabled && this.sfxEnabled && this.mixingSupported) {
            try {
                if (this.sfxPlayers[i] == null) {
                    this.sfxPlayers[i] = Manager.createPlayer(this.getClass().getResourceAsStream(sfxResources[i]), "audio/x-wav");
                }
                // Realizing and prefetching here moves loading cost out of the later start call.
                this.sfxPlayers[i].realize();  // prepare player: acquire needed resourcen
                this.sfxPlayers[i].prefetch();  // prefetch data
            } catch (Exception ex) {
                // the wav player is broken: close it and try the sound as mp3
                if (this.sfxPlayers[i] != null) {
                    this.sfxPlayers[i].close();
                    this.sfxPlayers[i] = null;
                }
                try {
                    if (this.sfxPlayers[i] == null) {
                        // The fallback opens the same resource again as MPEG, because the first
                        // stream may have been partly consumed by the failed player.
                        this.sfxPlayers[i] = Manager.createPlayer(this.getClass().getResourceAsStream(sfxResources[i]), "audio/mpeg");
                    }
                    this.sfxPlayers[i].realize();  // prepare player: acquire needed resourcen
                    this.sfxPlayers[i].prefetch();  // prefetch data
                } catch (Exception ex2) {
                    // After both attempts fail, the slot is left null, so playEffect will try to
                    // create a WAV player again on first use.
                    Log.log(2, "Preparing sound effect failed");
                    if (this.sfxPlayers[i] != null) {
                        this.sfxPlayers[i].close();
                        this.sfxPlayers[i] = null;
                    }
                }
            }
        }
    }
}
