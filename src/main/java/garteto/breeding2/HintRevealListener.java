/*
 * Tween callback that calls show on its hint; setTitle attaches it to the hide timeline so the
 * hint slides back in.
 */
package garteto.breeding2;

import garteto.tween.ActionListener;
import garteto.tween.TweenEvent;

class HintRevealListener implements ActionListener{
    
    final TutorialHint hint;
    
    HintRevealListener(TutorialHint hint){
        this.hint = hint;
    }

    @Override
    public void onEvent(int type, TweenEvent event) {
        this.hint.show();
    }   
}
