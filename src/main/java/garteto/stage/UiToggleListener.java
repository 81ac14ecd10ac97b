/*
 * Button click handler that passes a ui_toggle action to the stage's onUiAction.
 */
package garteto.stage;

import garteto.grid.Button2;

class UiToggleListener implements Button2.ButtonClickListener {

    final GameStage stage;

    UiToggleListener(final GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(final Button2 button2) {
        this.stage.onUiAction("ui_toggle");
    }
}
