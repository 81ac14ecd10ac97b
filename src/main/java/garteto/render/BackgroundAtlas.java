package garteto.render;

/**
 * Kept by GameScreen; the stage's bgAtlas holds the background regions themselves.
 */
public class BackgroundAtlas {
}
