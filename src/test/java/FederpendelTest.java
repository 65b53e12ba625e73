/*
 * Tests the Federpendel applet by opening it through AppletViewer.open with page parameters, then
 * driving its buttons, text fields and checkboxes with AWT events on the event thread and reading
 * its fields and offscreen image. Each test holds one applet in f. open() closes any earlier one,
 * and the @AfterEach method closes the last one with WINDOW_CLOSING, which the viewer turns into
 * stop, destroy and frame disposal. Timed checks sleep so the animation can advance, and pixel
 * checks poll because the image is redrawn continuously. The last three tests build the applet
 * without a frame to check parsing, formatting and the calculation.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Each job opens the applet through the stand-in host and works its controls through the
 * listeners that start() registered. The pixels are read from the offscreen image.
 */
public class FederpendelTest {
    /**
     * The applet under test, or null before the first open; window() casts its parent to the Frame
     * that AppletViewer.open put it in.
     */
    Federpendel f;

    @AfterEach
    void close() throws Exception {
        // Closing through the window event lets the viewer stop the applet only if it is active,
        // then destroy it and dispose the frame, so the animation thread does not outlive the
        // test.
        if (f != null) window(WindowEvent.WINDOW_CLOSING);
    }

    Federpendel open(String... parameters) throws Exception {
        if (f != null) close();
        f = AppletViewer.open(parameters);
        return f;
    }

    void window(int id) throws Exception {
        Frame frame = (Frame) f.getParent();
        // invokeAndWait runs the dispatch on the event thread and returns only after the listeners
        // have run, so the caller's next assertion sees their effects.
        EventQueue.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, id)));
    }

    static void click(Component c) throws Exception {
        // The same event serves buttons and text fields, so clicking a field acts like pressing
        // Enter in it.
        EventQueue.invokeAndWait(() -> c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "")));
    }

    static void check(Checkbox c, boolean state) throws Exception {
        EventQueue.invokeAndWait(() -> {
            // setState fires no ItemEvent by itself, so the event is dispatched by hand after the
            // state is set, and listeners that read getState see the new value.
            c.setState(state);
            c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getLabel(),
                                          state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
        });
    }

    /**
     * Whether the colour appears in the rectangle within two seconds. The image is redrawn all the
     * time, so a single look may fall between the background and the drawing.
     */
    boolean shows(int x0, int y0, int x1, int y1, Color color) throws Exception {
        BufferedImage image = (BufferedImage) f.offscreen;
        // 100 looks 20 ms apart give about two seconds; both rectangle bounds are inclusive.
        for (int k=0; k<100; k++) {
            for (int x=x0; x<=x1; x++)
                for (int y=y0; y<=y1; y++)
                    if (image.getRGB(x, y) == color.getRGB()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    boolean shows(int x, int y, Color color) throws Exception {
        return shows(x, y, x, y, color);
    }

    @Test
    void opensInTheLanguageOfThePage() throws Exception {
        String[][] cases = {
            {"language=English", "Pause / Resume", "."},
            {"language=French", "Arrêt / Reprise", ","},
            {"language=Spanish", "Pausa / Reanudar", "."},
            {"language=Italian", "Pause / Riprendi", ","},
            {"language=Danish", "Pause / fortsæt", ","},
            {"language=Dutch", "Pauze / Doorgaan", ","},
            {"language=Portuguese", "Pausa / Reinício", "."},
            {"language=Klingon", "Pause / Weiter", ","},
            {"", "Pause / Weiter", ","}};
        for (String[] c : cases) {
            open(c[0]);
            assertEquals(c[1], f.bPause.getLabel(), c[0]);
            // Only the decimal sign varies per language: French gives 20,0, 5,00 and 0,0500, while
            // an unknown or absent language falls back to German labels with a comma.
            assertEquals("20" + c[2] + "0", f.tfD.getText(), c[0]);
            assertEquals("5" + c[2] + "00", f.tfM.getText(), c[0]);
            assertEquals("0" + c[2] + "0500", f.tfA.getText(), c[0]);
        }
        assertTrue(f.p.isShowing());
        // Only the last case, with no parameter, is still open here; with D=20 and m=5 the period
        // is pi s, which three significant digits in German style show as 3,14.
        assertEquals(Math.PI, f.T, 1e-9);
        assertEquals("3,14", f.doubleToString2(f.T, 3));
        assertTrue(shows(100, 47, Color.black), "ceiling");
        assertTrue(shows(90, 70, 110, 130, Color.black), "spring");
        assertTrue(shows(97, 155, Color.white), "body");
        assertTrue(shows(110, 310, Color.cyan), "clock");
        assertTrue(shows(220, 80, Color.red), "diagram marker");
        assertTrue(shows(40, 338, 250, 352, Color.black), "period caption");
    }

    @Test
    void enterAppliesTheFields() throws Exception {
        open("language=English");
        f.tfD.setText("100");
        f.tfM.setText("2,5");
        f.tfA.setText("x");
        // Enter in one field applies all three: 100 is clamped to 50, 2,5 is read as 2.5, and x
        // becomes the minimum 0.01. With D/m = 20, T = 2π/√20 and vMax = A·√20.
        click(f.tfM);
        assertEquals("50.0", f.tfD.getText());
        assertEquals("2.50", f.tfM.getText());
        assertEquals("0.0100", f.tfA.getText());
        assertEquals(50, f.D);
        assertEquals(2.5, f.m);
        assertEquals(0.01, f.A);
        assertEquals(2*Math.PI / Math.sqrt(20), f.T, 1e-9);
        assertEquals(0.01 * Math.sqrt(20), f.vMax, 1e-9);
        // The curve now spans half the axis, so the marker stands 50 px above it.
        assertTrue(shows(220, 130, Color.red));
    }

    @Test
    void startSetsTheBodyMoving() throws Exception {
        open("language=English");
        // 0,5 parses as 0.5, which is below the minimum, so Start applies 5 and locks the fields.
        f.tfD.setText("0,5");
        click(f.bStart);
        assertEquals(5, f.D);
        assertEquals("5.00", f.tfD.getText());
        assertFalse(f.tfD.isEnabled() || f.tfM.isEnabled() || f.tfA.isEnabled());
        assertTrue(f.bReset.isEnabled() && f.bPause.isEnabled());
        assertFalse(f.bStart.isEnabled());
        Thread.sleep(500);
        // After half a second both clocks passed 0.3 s, and py has left its resting value of 155.
        assertTrue(f.t > 0.3 && f.tD > 0.3);
        assertNotEquals(155, f.py);
        // The marker wraps after the whole periods that fit in 10 s: one of 2*pi s.
        click(f.bPause);
        Thread.sleep(50);
        // While paused, both clocks are set 0.05 s before one period. After 300 ms of running t is
        // past 2π, but tD must have wrapped back below 1.
        f.t = f.tD = 2*Math.PI - 0.05;
        click(f.bPause);
        Thread.sleep(300);
        assertTrue(f.t > 2*Math.PI);
        assertTrue(f.tD < 1, "tD " + f.tD);
    }

    @Test
    void pauseHaltsAndResumeGoesOn() throws Exception {
        open("language=English");
        click(f.bStart);
        Thread.sleep(300);
        click(f.bPause);
        double t = f.t;
        Thread.sleep(1000);
        // Exact equality shows the clock stays frozen while paused. After resume, 300 ms must add
        // between 0.1 and 0.8 s, allowing for scheduling.
        assertEquals(t, f.t);
        click(f.bPause);
        Thread.sleep(300);
        assertTrue(f.t > t + 0.1 && f.t < t + 0.8, "t " + t + " -> " + f.t);
    }

    @Test
    void resetStopsAndUnlocks() throws Exception {
        open("language=English");
        click(f.bStart);
        Thread.sleep(300);
        click(f.bReset);
        Thread.sleep(200);
        // Reset zeroes both clocks and returns the controls to their state before Start.
        assertEquals(0, f.t);
        assertEquals(0, f.tD);
        assertTrue(f.tfD.isEnabled() && f.tfM.isEnabled() && f.tfA.isEnabled());
        assertTrue(f.bStart.isEnabled());
        assertFalse(f.bReset.isEnabled() || f.bPause.isEnabled());
    }

    @Test
    void slowMotionRunsAtAFifth() throws Exception {
        open("language=English");
        check(f.cbSlow, true);
        long start = System.currentTimeMillis();
        click(f.bStart);
        Thread.sleep(1000);
        double t = f.t;
        // The first step after Start may take in part of a frame drawn before it.
        assertTrue(t > 0 && t <= (System.currentTimeMillis() - start) / 5000.0 + 0.05, "t " + t);
        check(f.cbSlow, false);
        Thread.sleep(500);
        // After slow motion is unchecked, 500 ms of real time must add more than 0.3 s.
        assertTrue(f.t - t > 0.3, "t " + t + " -> " + f.t);
    }

    @Test
    void eachQuantityShowsItsArrowCaptionAndDiagram() throws Exception {
        open("language=English");
        // At rest the velocity is 0 and has no arrow, so its caption stands for it.
        Object[][] cases = {
            {f.cbS, 1, new int[] {100, 170, 100, 170}, Color.red, 80},
            {f.cbV, 2, new int[] {270, 338, 460, 352}, Color.magenta, 180},
            {f.cbA, 3, new int[] {100, 190, 100, 190}, Color.blue, 280},
            {f.cbF, 4, new int[] {100, 190, 100, 190}, f.darkGreen, 230},
            {f.cbE, 5, new int[] {305, 250, 305, 250}, Color.red, 110}};
        // With no checkbox chosen yet, the point later used for the energy bar shows no red.
        assertFalse(shows(305, 250, Color.red), "no energy bar under elongation");
        // Going from energy down to elongation checks that each checkbox sets nrSize to its number
        // from 5 to 1. It also checks that the diagram marker at x=220 moves to that quantity's
        // height.
        for (int k=4; k>=0; k--) {
            Object[] c = cases[k];
            Checkbox cb = (Checkbox) c[0];
            int[] r = (int[]) c[2];
            check(cb, true);
            assertEquals(c[1], f.nrSize);
            assertTrue(shows(r[0], r[1], r[2], r[3], (Color) c[3]), cb.getLabel());
            assertTrue(shows(220, (Integer) c[4], Color.red), cb.getLabel() + " marker");
        }
    }

    @Test
    void stopRemovesThePanelAndStartBuildsItAgain() throws Exception {
        open("language=English");
        f.tfD.setText("30");
        click(f.tfD);
        Thread thread = f.thr;
        // Iconifying makes the viewer call stop(), after which the panel must be gone and the old
        // thread must end within 2 s. Deiconifying calls start(), which builds a fresh panel and
        // thread with the defaults, so the applied 30 reads 20.0 again.
        window(WindowEvent.WINDOW_ICONIFIED);
        assertEquals(0, f.getComponentCount());
        thread.join(2000);
        assertFalse(thread.isAlive());
        window(WindowEvent.WINDOW_DEICONIFIED);
        assertEquals(1, f.getComponentCount());
        assertTrue(f.p.isShowing());
        assertTrue(f.thr.isAlive());
        assertEquals("20.0", f.tfD.getText());
        assertEquals(20, f.D);
    }

    Federpendel english() {
        Federpendel g = new Federpendel();
        // The applet has no stub here, so the English texts are set directly instead of through
        // the language parameter.
        g.text = g.english;
        return g;
    }

    @Test
    void inputIsClampedAndNonNumbersGiveTheMinimum() {
        Federpendel g = english();
        TextField tf = new TextField();
        // Values are clamped to [5, 50], a comma is accepted as the decimal sign, and non-numbers
        // or empty text give the minimum. The field is then rewritten with three significant
        // digits.
        Object[][] cases = {{"60", 50.0, "50.0"}, {"2", 5.0, "5.00"}, {"7,5", 7.5, "7.50"},
                            {"abc", 5.0, "5.00"}, {"", 5.0, "5.00"}};
        for (Object[] c : cases) {
            tf.setText((String) c[0]);
            assertEquals(c[1], g.inputTF(tf, 5, 50, 3), (String) c[0]);
            assertEquals(c[2], tf.getText());
        }
    }

    @Test
    void numbersAreFormattedWithSignificantDigits() {
        Federpendel g = english();
        // 0.049999 rounds up to 0.0500 with trailing zeros kept, and the sign survives rounding.
        assertEquals("0.0500", g.doubleToString2(0.049999, 3));
        assertEquals("-0.05", g.doubleToString2(-0.05, 1));
        g.text = g.german;
        assertEquals("2,5", g.doubleToString2(2.5, 2));
    }

    @Test
    void calculationOfTheDefaults() {
        Federpendel g = english();
        // calculation() runs here without a frame, so p gets a plain Panel.
        g.p = new Panel();
        g.D = 20;        g.m = 5;        g.A = 0.05;
        g.calculation();
        // ω = √(20/5) = 2, so T = 2π/2 = π, vMax = 0.05·2 = 0.1, aMax = 0.05·4 = 0.2, fMax = 5·0.2
        // = 1, and energy = ½·20·0.05² = 0.025.
        assertEquals(2, g.omega, 1e-12);
        assertEquals(Math.PI, g.T, 1e-12);
        assertEquals(0.1, g.vMax, 1e-12);
        assertEquals(0.2, g.aMax, 1e-12);
        assertEquals(1, g.fMax, 1e-12);
        assertEquals(0.025, g.energy, 1e-12);
    }
}
