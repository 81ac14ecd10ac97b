/*
 * Places scene2d actors where an atlas region sat inside its original image. Every overload sets x
 * to the region's offsetX plus an optional horizontal offset. y is originalHeight minus offsetY
 * minus packedHeight, plus an optional vertical offset. The overloads differ only in the actor
 * type they accept and in which offsets they take.
 */
package garteto.util;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import garteto.grid.Button2;

public class RegionLayout {
    /**
     * With offsetX 30 and offset 10, x is 40; with originalHeight 800, offsetY 100 and
     * packedHeight 50, y is 650.
     */
    public static void positionFromRegion(Image img, AtlasRegion region, float offset) {
        img.setX(region.offsetX + offset);
        img.setY((region.originalHeight - region.offsetY) - region.packedHeight);
    }

    public static void positionFromRegion(Button2 img, AtlasRegion region, float offset) {
        img.setX(region.offsetX + offset);
        img.setY((region.originalHeight - region.offsetY) - region.packedHeight);
    }

    public static void positionFromRegion(Label img, AtlasRegion region, float offset) {
        img.setX(region.offsetX + offset);
        img.setY((region.originalHeight - region.offsetY) - region.packedHeight);
    }

    public static void positionFromRegion(Button img, AtlasRegion region, float offset) {
        img.setX(region.offsetX + offset);
        img.setY((region.originalHeight - region.offsetY) - region.packedHeight);
    }

    /**
     * Any Group subclass that has no more specific overload for these arguments lands here, such
     * as a Table passed with an offset.
     */
    public static void positionFromRegion(Group img, AtlasRegion region, float offset) {
        img.setX(region.offsetX + offset);
        img.setY((region.originalHeight - region.offsetY) - region.packedHeight);
    }

    /**
     * The extra offsetY is added after the subtraction, so a positive value raises the actor: with
     * the numbers above and offsetY 20, y becomes 670.
     */
    public static void positionFromRegion(Image img, AtlasRegion region, float offset, float offsetY) {
        img.setX(region.offsetX + offset);
        img.setY(((region.originalHeight - region.offsetY) - region.packedHeight) + offsetY);
    }

    /**
     * The forms without offsets use offsetX unchanged for x.
     */
    public static void positionFromRegion(Table img, AtlasRegion region) {
        img.setX(region.offsetX);
        img.setY((region.originalHeight - region.offsetY) - region.packedHeight);
    }

    /**
     * Slider needs its own overload, since as a scene2d Widget it is not a Group and no Group form
     * accepts it.
     */
    public static void positionFromRegion(Slider img, AtlasRegion region) {
        img.setX(region.offsetX);
        img.setY((region.originalHeight - region.offsetY) - region.packedHeight);
    }

    public static void positionFromRegion(Image img, AtlasRegion region) {
        img.setX(region.offsetX);
        img.setY((region.originalHeight - region.offsetY) - region.packedHeight);
    }

    public static void positionFromRegion(Label img, AtlasRegion region) {
        img.setX(region.offsetX);
        img.setY((region.originalHeight - region.offsetY) - region.packedHeight);
    }

    public static void positionFromRegion(Group img, AtlasRegion region) {
        img.setX(region.offsetX);
        img.setY((region.originalHeight - region.offsetY) - region.packedHeight);
    }

    public static void positionFromRegion(Button2 img, AtlasRegion region) {
        img.setX(region.offsetX);
        img.setY((region.originalHeight - region.offsetY) - region.packedHeight);
    }

    public static void positionFromRegion(Button img, AtlasRegion region) {
        img.setX(region.offsetX);
        img.setY((region.originalHeight - region.offsetY) - region.packedHeight);
    }

    public static void positionFromRegion(Label img, AtlasRegion region, float offset, float offsetY) {
        img.setX(region.offsetX + offset);
        img.setY(((region.originalHeight - region.offsetY) - region.packedHeight) + offsetY);
    }
}
