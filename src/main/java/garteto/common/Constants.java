package garteto.common;

import garteto.util.GameConstants;

/**
 * Constants of the game screen: the supported screen sizes, short side first.
 */
public interface Constants {
    int[][] SCREEN_SIZES = GameConstants.screenSizes;
}
