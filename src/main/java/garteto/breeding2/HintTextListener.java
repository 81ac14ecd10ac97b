/*
 * Tween callback that copies the hint's stored description into its label, so the text changes
 * during setDescription's bump animation.
 */
package garteto.breeding2;

import garteto.tween.ActionListener;
import garteto.tween.TweenEvent;

class HintTextListener implements ActionListener{
    
    final TutorialHint hint;
    
    HintTextListener(TutorialHint hint){
        this.hint = hint;
    }

    @Override
    public void onEvent(int type, TweenEvent event) {
        this.hint.descriptionLabel.setText(this.hint.description);
    }
}
