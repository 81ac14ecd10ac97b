package garteto.scheduler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import garteto.w.TutorialManager;
import garteto.w.TutorialXmlHandler;

/**
 * Prepares the tutorial: its steps are read from the tutorial XML before it starts.
 */
public class ActionScheduler {
    /** The tutorial file in the assets. */
    public static final String TUTORIAL_FILE = "data/tutorial.xml";

    private static ActionScheduler instance;

    public static ActionScheduler getInstance() {
        if (instance == null) {
            instance = new ActionScheduler();
        }
        return instance;
    }

    /**
     * Adds the steps of the tutorial file to the manager, in document order. Without the file, or
     * when it can't be read, the manager gets no steps and its tutorial does not run.
     */
    public void schedule(TutorialManager manager) {
        FileHandle file = Gdx.files.internal(TUTORIAL_FILE);
        if (!file.exists()) {
            return;
        }
        InputStream in = file.read();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // TutorialXmlHandler matches on localName, which only a namespace-aware parser fills.
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(in, new TutorialXmlHandler(manager));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }
}
