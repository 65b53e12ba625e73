/*
 * Stand-in for the applet host: the browser or applet viewer that the applet ran in, which this
 * JDK no longer has. It does the host's part and no more. It answers getParameter() from the
 * page's parameters, given as name=value arguments, sizes the applet in a frame, and calls
 * init(), start(), stop() and destroy() as a browser does when its page is opened, left,
 * revisited and closed. Start it with e.g. "java -cp target/classes AppletViewer language=English".
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AppletViewer implements AppletStub {
    final Map<String, String> parameters = new HashMap<>();
    boolean active;//zwischen start() und stop()

    public static void main(String[] args) {
        open(args);
    }

    /**
     * Opens the applet in a frame titled Federpendel and returns it running. init() is called
     * once the applet is sized and displayable, before the frame is shown, because init() reads
     * getSize() and makes its offscreen image there.
     */
    static Federpendel open(String... args) {
        AppletViewer viewer = new AppletViewer();
        for (String arg : args) {
            int k = arg.indexOf('=');
            if (k > 0) viewer.parameters.put(arg.substring(0, k), arg.substring(k+1));
        }
        Federpendel applet = new Federpendel();
        applet.setStub(viewer);
        applet.setPreferredSize(new Dimension(740, 380));

        Frame frame = new Frame("Federpendel");
        frame.add(applet);
        frame.pack();
        applet.init();
        frame.addWindowListener(new WindowAdapter() {
            public void windowIconified(WindowEvent ev) {
                if (viewer.active) viewer.stop(applet);
            }
            public void windowDeiconified(WindowEvent ev) {
                if (!viewer.active) viewer.start(applet);
            }
            public void windowClosing(WindowEvent ev) {
                if (viewer.active) viewer.stop(applet);
                applet.destroy();
                frame.dispose();
            }
        });
        frame.setVisible(true);
        viewer.start(applet);
        return applet;
    }

    void start(Federpendel applet) {
        active = true;
        applet.start();
        // start() adds the control panel, so the applet is laid out again.
        applet.validate();
    }

    void stop(Federpendel applet) {
        active = false;
        applet.stop();
    }

    public boolean isActive() {
        return active;
    }

    public URL getDocumentBase() {
        return null;
    }

    public URL getCodeBase() {
        return null;
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    public AppletContext getAppletContext() {
        return null;
    }

    public void appletResize(int width, int height) {
    }
}
