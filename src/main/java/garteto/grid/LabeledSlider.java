/*
 * Shows a slider that ignores touches, with a label centred over it, as a read-only gauge.
 * setValueWithRange updates the range, the slider value and the label together. The label shows
 * the amount left to max rather than the value itself.
 */
package garteto.grid;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;

import garteto.stage.GameStage;
import garteto.util.TextUtils;

public class LabeledSlider extends Group
{

  private Slider slider;
  private Label label;
  private float value = 0;
  private boolean showValue = true;
  private GameStage resources;

  public LabeledSlider(GameStage resources, String styleName)
  {
    this(resources, styleName, true);
  }

  public LabeledSlider(GameStage resources, String styleName, boolean showValue)
  {
    this.resources = resources;
    this.showValue = showValue;
    // Default range 0 to 100 in steps of 1, horizontal, until setValueWithRange replaces it.
    slider = new Slider(0, 100, 1, false, resources.uiSkin, styleName);
    slider.setTouchable(Touchable.disabled);
    label = new Label("", resources.uiSkin, "mouse-26", "white");
    label.setAlignment(1);
    label.setPosition(slider.getWidth() / 2, slider.getHeight() / 2);

    addActor(slider);
    addActor(label);
    label.setVisible(this.showValue);

    // Goes through the overridden setWidth, which also recentres the label, so slider and label
    // must already exist.
    setWidth(slider.getWidth());
  }

  @Override
  public void setWidth(float width)
  {
    slider.setWidth(width);
    label.setPosition(slider.getWidth() / 2, slider.getHeight() / 2);
    super.setWidth(width);
  }

  /**
   * Values outside min..max are ignored, leaving value, label and range as they were. Example:
   * value 30, min 0, max 100 sets the slider to 30 and the label to the formatted 70. The
   * remainder is cast to int, so 99.6 becomes 99.
   */
  public void setValueWithRange(float value, int min, float max)
  {
    if (value >= min && value <= max)
    {
      this.value = value;
      label.setText(TextUtils.formatValue((int) (max - value)));
      slider.setRange(min, max);
      slider.setValue(value);
    }
  }

  public void setProgress(float value, int min, float max)
  {
    setValueWithRange(value, min, max);
  }

  public float getValue()
  {
    return value;
  }
}
