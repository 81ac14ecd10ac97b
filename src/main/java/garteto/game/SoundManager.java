/*
 * Loads and plays game audio from internal .ogg assets under snd/pet/, caching Sound and Music
 * objects by full path so that each file is loaded once. No play method does anything unless
 * enabled is true. preloadSounds can fill the sound cache with the names in soundNames ahead of
 * time. A play call that misses the cache loads the file on demand and, if that throws, makes one
 * more attempt through getPetSoundPath.
 */
package garteto.game;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import garteto.data.FarmItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundManager
{
    /**
     * Created lazily on the first getInstance call and shared by every caller from then on.
     */
    private static SoundManager instance = null;
    /**
     * Holds the ten names the constructor adds. Because the list is public, names added before
     * preloadSounds runs are preloaded as well.
     */
    public List soundNames;
    /**
     * The constructor never sets this, so it starts false and all playback stays silent until a
     * caller sets it.
     */
    public boolean enabled;
    /**
     * Keyed by asset path and kept apart from soundCache, so one file can be cached both as a
     * Music and as a Sound.
     */
    private Map musicCache;
    /**
     * Keyed by asset path. playSound, playSoundEffect and preloadSounds share it, so a sound
     * loaded by any of them is reused by the others.
     */
    private Map soundCache;
    
    public SoundManager() {
        this.soundNames = new ArrayList();
        this.musicCache = new HashMap();
        this.soundCache = new HashMap();
        this.soundNames.add("habitat");
        this.soundNames.add("enter_farm");
        this.soundNames.add("coin");
        this.soundNames.add("praying");
        this.soundNames.add("baby_cry");
        this.soundNames.add("clean");
        this.soundNames.add("dialog_popup");
        this.soundNames.add("level_up");
        this.soundNames.add("menu_btn");
        this.soundNames.add("speed_up");
    }
    
    public static SoundManager getInstance() {
        if (SoundManager.instance == null) {
            SoundManager.instance = new SoundManager();
        }
        return SoundManager.instance;
    }
    
    /**
     * Looks up the cached Sound for the name, loading and caching it on a miss. If both load
     * attempts throw, nothing plays and nothing is cached, so the next call tries to load it
     * again.
     */
    public void playSound(final String s, final FarmItem farmItem, final boolean looping) {
        if (this.enabled) {
            final String resolveSoundPath = this.resolveSoundPath(s);
            Sound sound = (Sound) this.soundCache.get(resolveSoundPath);
            if (sound == null) {
                try {
                    // FileType.Internal resolves the path against the assets packaged with the
                    // application.
                    final Sound newSound = Gdx.audio.newSound(Gdx.files.getFileHandle(resolveSoundPath, Files.FileType.Internal));
                    this.soundCache.put(resolveSoundPath, newSound);
                    sound = newSound;
                }
                catch (Exception ex) {
                    // The fallback path comes from getPetSoundPath, which builds the same string
                    // as resolveSoundPath. For example, "coin" gives snd/pet/coin.ogg both times.
                    final String petSoundPath = this.getPetSoundPath(s);
                    sound = (Sound) this.soundCache.get(petSoundPath);
                    if (sound == null) {
                        try {
                            sound = Gdx.audio.newSound(Gdx.files.getFileHandle(petSoundPath, Files.FileType.Internal));
                            this.soundCache.put(petSoundPath, sound);
                        }
                        catch (Exception ex2) {}
                    }
                }
            }
            if (sound != null) {
                sound.play();
            }
        }
    }
    
    /**
     * Uses the same lookup and two-step load as playSound. Each call plays the cached Sound once.
     */
    public void playSoundEffect(final String s, final boolean b) {
        if (this.enabled) {
            final String resolveSoundPath = this.resolveSoundPath(s);
            Sound sound = (Sound) this.soundCache.get(resolveSoundPath);
            if (sound == null) {
                try {
                    final Sound newSound = Gdx.audio.newSound(Gdx.files.getFileHandle(resolveSoundPath, Files.FileType.Internal));
                    this.soundCache.put(resolveSoundPath, newSound);
                    sound = newSound;
                }
                catch (Exception ex) {
                    final String petSoundPath = this.getPetSoundPath(s);
                    sound = (Sound) this.soundCache.get(petSoundPath);
                    if (sound == null) {
                        try {
                            sound = Gdx.audio.newSound(Gdx.files.getFileHandle(petSoundPath, Files.FileType.Internal));
                            this.soundCache.put(petSoundPath, sound);
                        }
                        catch (Exception ex2) {}
                    }
                }
            }
            if (sound != null) {
                sound.play();
            }
        }
    }
    
    /**
     * Builds the asset path inline and caches the result in musicCache. The looping flag is
     * applied to the cached Music on every call.
     */
    public void playMusic(final String s, final boolean looping) {
        if (this.enabled) {
            final String string = "snd/pet/" + s + ".ogg";
            Music music = (Music) this.musicCache.get(string);
            if (music == null) {
                try {
                    final Music newMusic = Gdx.audio.newMusic(Gdx.files.getFileHandle(string, Files.FileType.Internal));
                    this.musicCache.put(string, newMusic);
                    music = newMusic;
                }
                catch (Exception ex) {
                    final String petSoundPath = this.getPetSoundPath(s);
                    music = (Music) this.musicCache.get(petSoundPath);
                    if (music == null) {
                        try {
                            music = Gdx.audio.newMusic(Gdx.files.getFileHandle(petSoundPath, Files.FileType.Internal));
                            this.musicCache.put(petSoundPath, music);
                        }
                        catch (Exception ex2) {}
                    }
                }
            }
            if (music != null) {
                // The Music is cached, so looping is set on every call before play starts. The
                // value from the latest call is the one in effect.
                music.setLooping(looping);
                music.play();
            }
        }
    }
    
    private String getPetSoundPath(final String s) {
        return "snd/pet/" + s + ".ogg";
    }
    
    /**
     * Example: "level_up" becomes snd/pet/level_up.ogg.
     */
    private String resolveSoundPath(final String s) {
        final StringBuilder sb = new StringBuilder("snd/pet/");
        sb.append(s);
        sb.append(".ogg");
        return sb.toString();
    }
    
    /**
     * There is no try/catch here. If an asset fails to load, the exception leaves the loop and the
     * names after it stay uncached. It needs libGDX's Gdx.audio and Gdx.files, which the backend
     * sets once the application has started.
     */
    public void preloadSounds() {
        for (int i = 0; i < this.soundNames.size(); ++i) {
            final String resolveSoundPath = this.resolveSoundPath((String) this.soundNames.get(i));
            final Sound sound = Gdx.audio.newSound(Gdx.files.getFileHandle(resolveSoundPath, Files.FileType.Internal));
            this.soundCache.put(resolveSoundPath, sound);
        }
    }
}
