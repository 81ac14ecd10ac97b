/*
 * Parses tutorial XML with SAX into TutorialManager steps. Each tutorial-step element becomes a
 * ResultPage that is added to the manager at once, and each later tutorial-action becomes a Labels
 * appended to the most recent step. Elements are matched on localName, which SAX fills only when
 * the parser is namespace-aware. The four numeric step attributes must be present decimal
 * integers, or Integer.valueOf throws NumberFormatException. A tutorial-action before any
 * tutorial-step has no step to join and throws NullPointerException.
 */
package garteto.w;

import java.util.ArrayList;

import garteto.data.Labels;
import garteto.data.ResultPage;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class TutorialXmlHandler extends DefaultHandler
{
    private TutorialManager manager;
    private ResultPage step;

    public TutorialXmlHandler(TutorialManager manager)
    {
        this.manager = manager;
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        if (localName.equals("tutorial-step"))
        {
            step = new ResultPage();
            step.pageIndex = Integer.valueOf(attributes.getValue("level_start")).intValue();
            step.pageSize = Integer.valueOf(attributes.getValue("level_end")).intValue();
            step.startIndex = Integer.valueOf(attributes.getValue("creature_id")).intValue();
            step.endIndex = Integer.valueOf(attributes.getValue("item_id")).intValue();
            step.nextCursor = attributes.getValue("tutorial_text");
            step.label = attributes.getValue("complete_step");
            if (attributes.getValue("change_substate") != null)
            {
                step.hint = attributes.getValue("change_substate");
            }
            step.items = new ArrayList();
            // The step is added before its actions are parsed; they still reach it through this
            // same items list.
            manager.addStep(step);
        } else
        if (localName.equals("tutorial-action"))
        {
            Labels label = new Labels();
            label.firstText = attributes.getValue("state");
            label.secondText = attributes.getValue("substate");
            label.thirdText = attributes.getValue("highlight");
            if (attributes.getValue("hint") != null)
            {
                label.defaultText = attributes.getValue("hint");
            }
            step.items.add(label);
        }
    }
}
