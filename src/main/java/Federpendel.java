/*
 * Animates a mass hanging on a vertical spring in harmonic motion and plots one chosen quantity
 * against time. The user enters spring constant, mass and amplitude in a side panel, and
 * calculation derives the angular frequency, period and peak values. A background thread
 * repeatedly calls paint into an offscreen image and copies it to the screen, advancing the time t
 * while running. paint draws the spring, a clock, and either an arrow or energy bar plus a diagram
 * with a moving dot, chosen by nrSize. init must run before start, because start and all drawing
 * use the fonts, graphics and panel it sets up.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class Federpendel extends Applet implements Runnable {
    /**
     * Captured once in init; the offscreen image keeps this size even if the applet is later
     * resized.
     */
    int width, height;
    Image offscreen;
    Font fontH;
    FontMetrics fmH;
    /**
     * g1 draws on screen, g2 into the offscreen image; every drawing helper writes to g2 directly,
     * and run passes g2 to paint, so there g and g2 are the same object.
     */
    Graphics g1, g2;
    final Color bgColor = Color.yellow;
    final Color pColor = Color.green;
    final Color darkGreen = new Color(  0, 128,  32);

    Panel p;

    Button bReset, bStart, bPause;

    TextField tfD, tfM, tfA;

    Checkbox cbS, cbV, cbA, cbF, cbE;
    Checkbox cbSlow;
    CheckboxGroup cbg;

    /**
     * volatile so the render loop sees stop() or a new start() replace the thread.
     */
    volatile Thread thr;

    /**
     * t is the running time that drives the phase and the clock; tD is the same time wrapped back
     * by whole periods, so it always stays within the time span the diagrams draw.
     */
    double t, tD;//Zeit
    final double g = 9.81;
    /**
     * D in N/m and m in kg, matching the unit labels; omega = sqrt(D/m) and T = 2*pi/omega are set
     * only in calculation.
     */
    double D, m, omega, T;//Parameter
    /**
     * Recomputed at the start of every paint as 2*pi*t/T.
     */
    double phi;//Phase
    double A, sMax, vMax, aMax, fMax, energy; //Amplitude und Maximalwerte, Energie
    final int ux = 100, uy = 300;//Position der Uhr
    final int ax = 100, ay = 50;//Position der Feder
    /**
     * Written by pendulum and read afterwards by spring and drawS, so pendulum must draw before
     * them.
     */
    int py;//Position des Pendels
    /**
     * on: time advances in run; slow: each time step is divided by 5.
     */
    boolean on, slow;

    /**
     * 1 elongation, 2 velocity, 3 acceleration, 4 force, 5 energy; set by CBListener and switched
     * on in paint.
     */
    int nrSize;//Nummer der anzuzeigenden Größe
    String lang;//Sprache

    /**
     * Every table has 28 entries in the same order: 0 decimal separator used by doubleToString,
     * 1–4 button and checkbox labels, 5–7 input labels, 8–12 quantity choices, 13–19 readouts,
     * 20–25 unit labels, 26 period label, 27 footer label.
     */
    String text[];//Text
    /**
     * Default table; its separator is a comma, so numbers read like "20,0".
     */
    String[] german ={	",", //0
                          "Reset",
                          "Start",
                          "Pause / Weiter",
                          "Zeitlupe",
                          "Federkonstante:",
                          "Masse:",
                          "Amplitude:",
                          "Elongation",
                          "Geschwindigkeit",
                          "Beschleunigung",
                          "Kraft",
                          "Energie",
                          "Max. Elongation",
                          "Max. Geschwindigkeit",
                          "Max. Beschleunigung",
                          "Max. Kraft",
                          "Kinetische Energie",
                          "Potenzielle Energie", //18
                          "Gesamtenergie",
                          "(in s)",
                          "(in m)",
                          "(in m/s)",
                          "(in m/s\u00b2)",
                          "(in N)",
                          "(in J)",
                          "Schwingungsdauer",
                          "\u00a9  K. Beispiel 1998" };

    String[] english={	".",
                        "Reset",
                        "Start",
                        "Pause / Resume",
                        "Slow motion",
                        "Spring constant:",
                        "Mass:",
                        "Amplitude:",
                        "Elongation",
                        "Velocity",
                        "Acceleration",
                        "Force",
                        "Energy",
                        "Max. elongation",
                        "Max. velocity",
                        "Max. acceleration",
                        "Max. force",
                        "Kinetic energy",
                        "Potential energy",
                        "Total energy",
                        "(in s)",
                        "(in m)",
                        "(in m/s)",
                        "(in m/s\u00b2)",
                        "(in N)",
                        "(in J)",
                        "Oscillation period",
                        "\u00a9  K. Beispiel 1998" };

    String[] portuguese = { ".", //0
                            "Reinciar",
                            "Iniciar",
                            "Pausa / Reinício",
                            "Câmera lenta",
                            "Constante da mola:",
                            "Massa:",
                            "Amplitude:",
                            "Elongação",
                            "Velocidade",
                            "Aceleração",
                            "Força",
                            "Energia",
                            "Elongação max.",
                            "Velocidade max.",
                            "Aceleração max.",
                            "Força max.",
                            "Energia Cinética",
                            "Energia potencial", //18
                            "Energia total",
                            "(in s)",
                            "(in m)",
                            "(in m/s)",
                            "(in m/s\u00b2)",
                            "(in N)",
                            "(in J)",
                            "Período de oscilação",
                            "\u00a9  K. Beispiel 1998, GRUPO EXEMPLO 2000" };

    String[] french={	",",
                       "Remise à zéro",
                       "Départ",
                       "Arrêt / Reprise",
                       "Mouvement lent",
                       "Raideur:",
                       "Masse:",
                       "Amplitude:",
                       "Elongation",
                       "Vitesse",
                       "Accélération",
                       "Force",
                       "Energie",
                       "Elongation maximum",
                       "Vitesse maximum",
                       "Accélération maximum",
                       "Force maximum",
                       "Energie cinétique",
                       "Energie potentielle",
                       "Energie totale",
                       "(en s)",
                       "(en m)",
                       "(en m/s)",
                       "(en m/s\u00b2)",
                       "(en N)",
                       "(en J)",
                       "Période des oscillations",
		       "\u00a9  K. Beispiel 1998,  L. Exemple 1998" };

    String[] spanish={	".",
                        "Inicio",
                        "Comenzar",
                        "Pausa / Reanudar",
                        "Ralentizado",
                        "Constante Elástica:",
                        "Masa:",
                        "Amplitud:",
                        "Elongación",
                        "Velocidad",
                        "Aceleración",
                        "Fuerza",
                        "Energía",
                        "Amplitud",
                        "Velocidad Máx.",
                        "Aceleración Máx.",
                        "Fuerza Máx.",
                        "Energía Cinética",
                        "Energía Potencial",
                        "Energía Total",
                        "  (s)",
                        "   (m)",
                        "   (m/s)",
                        "   (m/s\u00b2)",
                        "  (N)",
                        "  (J)",
                        "Período de Oscilación",
			"\u00a9  K. Beispiel 1998,  P. Ejemplo 1999" };

    String[] italian={	",",
                        "Reset",
                        "Via!",
                        "Pause / Riprendi",
                        "moto rallentato",
                        "costante elastica:",
                        "massa:",
                        "ampiezza:",
                        "elongazione",
                        "velocità",
                        "accelerazione",
                        "forza",
                        "energia",
                        "elongazione max",
                        "velocità max",
                        "accelerazione max",
                        "forza max",
                        "energia cinetica",
                        "energia potenziale",
                        "energia totale",
                        "(in s)",
                        "(in m)",
                        "(in m/s)",
                        "(in m/s\u00b2)",
                        "(in N)",
                        "(in J)",
                        "per\u00ecodo",
                        "\u00a9  K. Beispiel 1998" };

    String[] danish={	",",
                        "Forfra",
                        "Start",
                        "Pause / fortsæt",
                        "Langsom gengivelse",
                        "Fjederkonstant:",
                        "Masse:",
                        "Amplitude:",
                        "Udsving",
                        "Hastighed",
                        "Acceleration",
                        "Kraft",
                        "Energi",
                        "Maks. udsving",
                        "Maks. hastighed",
                        "Maks. acceleration",
                        "Maks. kraft",
                        "Kinetisk energi",
                        "Potentiel energi",
                        "Samlet energi",
                        "(i s)",
                        "(i m)",
                        "(i m/s)",
                        "(i m/s\u00b2)",
                        "(i N)",
                        "(i J)",
                        "Svingningstid",
			"\u00a9  K. Beispiel 1998,  DEMOVERLAG 1999" };

    String[] dutch={	",",
                        "Reset",
                        "Start",
                        "Pauze / Doorgaan",
                        "Vertraagd",
                        "Veerconstante:",
                        "Massa:",
                        "Amplitude:",
                        "Uitwijking",
                        "Snelheid",
                        "Versnelling",
                        "Kracht",
                        "Energie",
                        "Max. uitwijking",
                        "Max. snelheid",
                        "Max. versnelling",
                        "Max. kracht",
                        "Kinetische energie",
                        "Potentiële energie",
                        "Totale energie",
                        "(in s)",
                        "(in m)",
                        "(in m/s)",
                        "(in m/s\u00b2)",
                        "(in N)",
                        "(in J)",
                        "Trillingstijd",
			"\u00a9  K. Beispiel 1998, R. Voorbeeld 2000" };

    /**
     * Sets up size, font and both graphics contexts; the controls are built later in start.
     */
    public void init(){
        width = getSize().width;
        height = getSize().height;

        fontH = new Font("Helvetica", Font.BOLD, 12);
        fmH = getFontMetrics(fontH);

        // Taken once and reused by run for every frame.
        g1 = getGraphics();
        offscreen = createImage(width,height);
        g2 = offscreen.getGraphics();

        // BorderLayout so start can place the control panel on the "East" side.
        setLayout(new BorderLayout());
    }

    /**
     * Chooses the label table, resets state to defaults, builds the control panel from scratch
     * (stop removes it), computes the derived values and starts a new render thread.
     */
    public void start() {
        text = german;
        // A missing parameter or any name not listed below falls back to German; the comparison is
        // case-sensitive.
        lang = getParameter("language");
        if (lang == null) lang = "German";
        if (lang.equals("English")) text = english;
        else if (lang.equals("French")) text = french;
        else if (lang.equals("Spanish")) text = spanish;
        else if (lang.equals("Italian")) text = italian;
        else if (lang.equals("Danish")) text = danish;
        else if (lang.equals("Dutch")) text = dutch;
        else if (lang.equals("Portuguese")) text = portuguese;

        // Every restart begins stopped at time zero with slow motion off.
        tD = 0;        t = 0;        slow = false;
        on = false;
        // Defaults give omega = sqrt(20/5) = 2 rad/s and T = pi, about 3.14 s.
        D = 20;        m = 5;        A = 0.05;
        nrSize = 1;

        // The panel is created here, so calculation, which repaints p, cannot run before this
        // point.
        p = new Panel();        p.setBackground(pColor);
        p.setLayout(new GridBagLayout());

        // Reset and Pause start disabled; the button listeners keep the three buttons in step
        // afterwards.
        bReset = new Button(text[1]);        bReset.setEnabled(false);        bReset.addActionListener( new BResetListener() );
        // Arguments after the colour: grid x, grid y, cell width, then insets top, left, bottom,
        // right.
        addComponent(bReset, Color.cyan, 0, 0, 3, 10, 10, 0, 10);

        bStart = new Button(text[2]);        bStart.addActionListener(new BStartListener() );
        addComponent(bStart, Color.yellow, 0, 1, 3, 5, 10, 0, 10);

        bPause = new Button(text[3]);        bPause.setEnabled(false);        bPause.addActionListener(new BPauseListener() );
        addComponent(bPause, Color.magenta, 0, 2, 3, 5, 10, 0, 10);

        cbSlow = new Checkbox(text[4]);        cbSlow.addItemListener(new CBSlowListener() );
        addComponent(cbSlow, pColor, 0, 3, 3, 10, 10, 0, 10);

        addComponent(new Label(text[5]), pColor, 0, 4, 1, 10, 10, 0, 0);
        // Shown with 3 significant digits, e.g. 20 becomes "20,0" with the German table.
        tfD = new TextField(6);         tfD.setText(doubleToString2(D, 3));
        addComponent(tfD, Color.white, 1, 4, 1, 10, 0, 0, 0);
        addComponent(new Label("N/m"  ), pColor, 2, 4, 1, 10, 5, 0, 10);

        addComponent(new Label(text[6]), pColor, 0, 5, 1, 0, 10, 0, 0);
        tfM = new TextField(6);         tfM.setText(doubleToString2(m, 3));
        addComponent(tfM, Color.white, 1, 5, 1, 0, 0, 0, 0);
        addComponent(new Label("kg"  ), pColor, 2, 5, 1, 0, 5, 0, 10);

        addComponent(new Label(text[7]), pColor, 0, 6, 1, 0, 10, 0, 0);
        tfA = new TextField(6);         tfA.setText(doubleToString2(A, 3));
        addComponent(tfA, Color.white, 1, 6, 1, 0, 0, 0, 0);
        addComponent(new Label("m"  ), pColor, 2, 6, 1, 0, 5, 0, 10);

        // Checkboxes in one group act as radio buttons; cbS starts selected to match nrSize = 1.
        cbg=new CheckboxGroup();
        cbS = new Checkbox(text[8], cbg, true);        cbS.setForeground(Color.red);
        addComponent(cbS, pColor, 0, 7, 1, 10, 10, 0, 10);
        cbV = new Checkbox(text[9], cbg, false);        cbV.setForeground(Color.magenta);
        addComponent(cbV, pColor, 0, 8, 3, 0, 10, 0, 10);
        cbA = new Checkbox(text[10], cbg, false);        cbA.setForeground(Color.blue);
        addComponent(cbA, pColor, 0, 9, 3, 0, 10, 0, 10);
        cbF = new Checkbox(text[11], cbg, false);        cbF.setForeground(darkGreen);
        addComponent(cbF, pColor, 0, 10, 3, 0, 10, 0, 10);
        cbE = new Checkbox(text[12], cbg, false);
        addComponent(cbE, pColor, 0, 11, 3, 0, 10, 0, 10);

        addComponent(new Label(text[27]), pColor, 0, 12, 3, 10, 10, 10, 10);

        add("East", p);
        p.repaint();

        // One listener for all three fields: Enter in any of them re-reads and clamps all three.
        TFListener tfListener = new TFListener();
        tfD.addActionListener(tfListener);
        tfM.addActionListener(tfListener);
        tfA.addActionListener(tfListener);

        CBListener cbListener = new CBListener();
        cbS.addItemListener(cbListener);
        cbV.addItemListener(cbListener);
        cbA.addItemListener(cbListener);
        cbF.addItemListener(cbListener);
        cbE.addItemListener(cbListener);

        // Must run before the thread starts so T is nonzero when paint divides by it.
        calculation();

        // A fresh thread per start; any previous run loop ends because thr no longer names it.
        thr = new Thread(this);
        thr.start();
    }

    public void stop() {
        // Removes the control panel; start builds a new one each time.
        removeAll();
        // run() ends by itself once thr no longer names it. Thread.stop() could kill it inside
        // AWT's drawing lock and leave the window hung.
        thr = null;
    }

    /**
     * Render loop, until stop() or a new start() replaces thr. lastTime is refreshed even while
     * paused, so resuming does not jump ahead by the paused time.
     */
    public void run() {
        long lastTime = System.currentTimeMillis();
        long newTime;
        double delta_t;
        int rt;

        while (thr == Thread.currentThread()) {

            // Draws the full frame offscreen first, then copies it in one step.
            paint(g2);
            g1.drawImage(offscreen,0,0,this);

            newTime = System.currentTimeMillis();
            if (on) {
                // Wall-clock milliseconds converted to seconds; slow motion shrinks the step to
                // one fifth.
                delta_t = (newTime-lastTime) / 1000.0;
                if (slow) delta_t /= 5;
                t += delta_t;
                tD += delta_t;
                // rt is the number of whole periods in 10 s. Input clamping keeps T between about
                // 0.89 s and 8.89 s, so rt is 1 to 11; with T = pi, rt = 3 and tD wraps at 3*pi,
                // about 9.42 s, the same span the diagrams draw.
                rt = (int) (10.0 / T);
                if (tD >= rt*T) tD -= rt*T;
            }
            lastTime = newTime;
        }
    }

    /**
     * Places one control in the GridBag panel; weightx equals the cell width, so wider cells take
     * more spare width. Every control gets the bold font and the given background.
     */
    void addComponent(Component co, Color color, int x, int y, int w, int t, int l, int b, int r) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;        c.gridy = y;        c.gridwidth = w;        c.gridheight = 1;
        c.fill = GridBagConstraints.HORIZONTAL; c.anchor = GridBagConstraints.CENTER;
        c.weightx = w;        c.weighty = 1;        c.insets = new Insets(t, l, b, r);
        ((GridBagLayout)p.getLayout()).setConstraints(co, c);
        co.setFont(fontH);
        co.setBackground(color);
        p.add(co);
    }

    /**
     * The sign is written separately and digits are built from |x|, rounded to n places. Each
     * decimal is emitted one digit at a time, which keeps leading zeros: 0.05 with n = 3 gives z =
     * 50, then "0", separator, "0", "5", "0", so "0,050".
     */
    String doubleToString(double x, int n) {
        // Nachkommastellen n, gerundet
        String str;
        int i, k, z, rest;
        str = "";
        if (x < 0) {
            str = "-";
            x = -x;
        }
        k = 1;
        for(i=0; i<n; i++) k *= 10;
        // Scaling by 10^n and rounding once makes the integer and fraction parts agree, e.g.
        // 3.14159 with n = 2 gives z = 314, printed as 3, separator, 14.
        z = (int) Math.round(k * x);
        str += z/k;
        // With n of zero or less no separator is written and the loop below adds no digits.
        if (n > 0) str += text[0];
        rest = z % k;
        for(i=0; i<n; i++) {
            k /= 10;
            str += rest/k;
            rest = rest%k;
        }
        return str;
    }

    /**
     * Converts significant digits into decimal places: n-1-lg, where lg is the power of ten of
     * |x|. For 0.05 and n = 3, lg = -2, giving 4 places, "0,0500"; for 123.4 and n = 1, lg = 2,
     * giving -2 places, so the value is just rounded to "123".
     */
    String doubleToString2(double x, int n) {
        // n signifikante Stellen
        String str;
        double xHilf;
        int lg;
        xHilf = Math.abs(x);
        lg = (int) Math.floor(Math.log(xHilf) / Math.log(10.0));
        // The sign is added here and only |x| is passed on, so doubleToString never adds a second
        // minus.
        if (x >= 0) str = ""; else str = "-";
        return str + doubleToString(xHilf, n-1-lg);
    }

    /**
     * Commas become points so both decimal separators are accepted; text that still does not parse
     * yields 0, which inputTF then raises to its minimum.
     */
    double stringToDouble(String str) {
        StringBuffer strB = new StringBuffer(str);
        int k;
        double x;

        for (k=0; k<strB.length(); k++) {
            if (strB.charAt(k) == ',') strB.setCharAt(k, '.');
        }
        try {
            x = (Double.valueOf(strB.toString())).doubleValue();
        } catch (NumberFormatException e) {
            x = 0;
        }
        return x;
    }

    void spring(){
        // The spring length from ay+25 down to py is split into 10 coil wavelengths; with py = 180
        // each wave is (180-50-25)/10 = 10.5 px.
        double mx = (py-ay-25) / 10.0;//Wellenlänge der Windungen
        int lx, ly;
        double amp= 10;
        int k;
        double pw = 2*Math.PI / mx;

        // The zigzag starts at the end of the short straight piece hanging from the ceiling.
        lx = ax;        ly = ay+10;
        g2.setColor(Color.black);
        // One segment per pixel row, stopping 15 px above the mass where the straight rod takes
        // over.
        for (k=ay+11; k<py-14; k++) {
            // The phase term k-ay-amp is zero at row ay+10, so the sine starts on the axis where
            // the straight piece ends.
            int tx = ax + (int)Math.round(amp * Math.sin( pw * (k-ay-amp) ));
            g2.drawLine(lx, ly, tx, k);
            lx = tx;
            ly = k;
        }
    }

    void pendulum(){

        //Rahmen:
        g2.setColor(Color.black);
        g2.fillRect(50, 45, 100, 5);  		    // Decke
        g2.drawLine(ax, ay, ax, ay+10);

        //Feder:
        py = (int) Math.round(120 + 60 - 500*A*Math.cos(phi));
        spring();
        g2.drawLine(ax, py-15, ax, py-5);

        //Pendelkörper:
        g2.setColor(Color.white);
        g2.fillOval(ax-5, py-5, 10, 10);
        g2.setColor(Color.black);
        g2.drawOval(ax-5, py-5, 10, 10);

        //Markierung der Ruhelage:
        g2.drawLine(ax-40, 180, ax-20, 180);
        g2.drawLine(ax+20, 180, ax+40, 180);
    }

    /**
     * Draws a dial whose second hand turns with the running time t, not with wall-clock time.
     */
    void clock(){
        double winkel, spitze;
        int dx, dy, x, y;
        int r = 25;
        int rs = 20;//Länge des Sekundenzeigers
        int d = 2*r;

        g2.setColor(Color.cyan);
        g2.fillOval(ux-r, uy-r, d, d);
        g2.setColor(Color.blue);
        g2.drawOval(ux-r, uy-r, d, d);
        g2.drawOval(ux-r+1, uy-r+1, d-2, d-2);
        //Markierungen:
        for (int k=0; k<12; k++) {
            winkel = k * Math.PI / 6.0;
            spitze = Math.sin(winkel);
            x      = (int) Math.round(  rs*spitze);        dx     = (int) Math.round(  r*spitze);
            spitze = Math.cos(winkel);
            y      = (int) Math.round(-rs*spitze);        dy     = (int) Math.round(-r*spitze);
            g2.drawLine(ux+x, uy+y, ux+dx, uy+dy);
        }
        //Sekundenzeiger:
        winkel = t * Math.PI / 30.0; //6 Grad pro Sekunde
        spitze = Math.sin(winkel);
        x      = (int) Math.round(  rs*spitze);
        spitze = Math.cos(winkel);
        y      = (int) Math.round(-rs*spitze);
        g2.setColor(Color.black);
        g2.drawLine(ux, uy, ux+x, uy+y);
    }

    /**
     * Draws three parallel lines offset by one pixel across the main direction: mostly horizontal
     * lines are thickened in y, others in x.
     */
    void thickLine(int x0, int y0, int x1, int y1){
        //  x0,y0  Start      x1,y1  Ende
        g2.drawLine(x0, y0, x1, y1);
        if (Math.abs(x1-x0) > Math.abs(y1-y0))  {
          g2.drawLine(x0, y0-1, x1, y1-1) ;
          g2.drawLine(x0, y0+1, x1, y1+1) ;
        } else {
          g2.drawLine(x0-1, y0, x1-1, y1) ;
          g2.drawLine(x0+1, y0, x1+1, y1) ;
        }
    }

    /**
     * dy is taken as y0-y1 to turn screen y (downwards) into the usual upward direction for atan2.
     * The two head strokes are 10 px long at ±0.2 rad from the shaft, drawn back from the tip: for
     * a downward arrow phi = -pi/2 and one stroke starts about 2 px left and 10 px above the tip.
     */
    void thickArrow(int x0, int y0, int x1, int y1) {
        //  x0,y0  Schwanz,  x1,y1  Spitze
        double phi, spitze = 0.2, hilfe;
        double dx = x1-x0, dy = y0-y1;
        double l = 10.0;

        thickLine(x0, y0, x1, y1);
        phi = Math.atan2(dy, dx); //Argument von dx+iy
        hilfe = phi + spitze;//Hilfswinkel der Seite
        thickLine((int)Math.round(x1 - l * Math.cos(hilfe)), (int)Math.round(y1 + l * Math.sin(hilfe)), x1, y1);
        hilfe = phi - spitze;
        thickLine((int)Math.round(x1 - l * Math.cos(hilfe)), (int)Math.round(y1 + l * Math.sin(hilfe)), x1, y1);
    }

    /**
     * Red bar from the rest line to the mass shows the current elongation; the readout shows the
     * constant maximum.
     */
    void drawS() {
        g2.setColor(Color.red);
        thickLine(ax, 180, ax, py);
        g2.drawString(text[13]+":  " + doubleToString2(sMax, 3) + " m", 270, 350);
    }

    void drawV() {
        // Arrow length is 50 px times the sine of the phase, independent of the actual speed;
        // arrows shorter than 3 px are skipped because the 10 px head would be longer than the
        // shaft.
        int v = (int) Math.round(50 * Math.sin(phi));

        g2.setColor(Color.magenta);
        if (v >= 3 || v <= -3) {
            thickArrow(ax, py, ax, py+v);
        }
        g2.drawString(text[14]+":  "+doubleToString2(vMax, 3)+" m/s", 270, 350);

    }

    void drawA() {
        // 50 px times the cosine: at phase 0, when the mass is highest, the arrow points down
        // towards the rest line.
        int a = (int) Math.round(50 * Math.cos(phi));

        g2.setColor(Color.blue);
        if (a >= 3 || a <= -3) {
            thickArrow(ax, py, ax, py+a);
        }
        g2.drawString(text[15]+": "+doubleToString2(aMax, 3)+" m/s\u00b2", 270, 350);

    }

    void drawF() {
        // Same shape as the acceleration arrow because force is mass times acceleration; only
        // colour and readout differ.
        int f = (int) Math.round(50*Math.cos(phi));

        g2.setColor(darkGreen);
        if (f>=3 || f<=-3) {
            thickArrow(ax, py, ax, py+f);
        }
        g2.drawString(text[16] + ":  " + doubleToString2(fMax, 3) + " N", 270, 350);

    }


    /**
     * A 100 px bar split at height 100*sin² of the phase: the magenta top part is kinetic, the red
     * rest potential, and the two always add up to the full bar. At phase pi/2 the whole bar is
     * kinetic.
     */
    void drawE() {
        int h, k;
        double sinP2 = Math.sin(phi);

        sinP2 *= sinP2;
        h = (int) Math.round(100*sinP2);
        k = 200+h;

        g2.setColor(Color.magenta);
        g2.fillRect(280, 200, 50, h);
        // While stopped or paused a label is hidden when its part of the bar is almost empty;
        // while running both labels always show.
        if (sinP2 > 0.001 || on) g2.drawString(text[17], 340, 215);
        g2.setColor(Color.red);
        g2.fillRect(280, 200+h, 50, 100-h);
        if (sinP2 < 0.999 || on) g2.drawString(text[18], 340, 295);
        g2.setColor(Color.black);
        g2.drawRect(280, 200, 50, 100);
        g2.drawLine(280, k, 330, k);
        g2.drawString(text[19]+":  "+doubleToString2(energy, 3)+" J", 270, 350);

    }

    /**
     * Horizontal axis at height y0 from x1 to x2, with an arrowhead and the time label near its
     * right end.
     */
    void xAxis(int x0, int y0, int x1, int x2) {
        // x0 unverwendet
        g2.setColor(Color.black);
        g2.drawLine(x1, y0, x2, y0);
        g2.drawLine(x2-10, y0-3, x2, y0);
        g2.drawLine(x2-10, y0+3, x2, y0);
        g2.drawString("t", x2-10, y0+15);
        g2.drawString(text[20], x2-20, y0+25);
    }

    /**
     * Vertical axis at x0 from y1 up to y2, with the arrowhead at y2.
     */
    void yAxis(int x0, int y0, int y1, int y2) {
        // y0 unverwendet
        g2.setColor(Color.black);
        g2.drawLine(x0, y1, x0, y2);
        g2.drawLine(x0-3, y2+10, x0, y2);
        g2.drawLine(x0+3, y2+10, x0, y2);
    }

    /**
     * Plots y0 - a*sin(2*pi*(x-x0)/r) pixel by pixel from x1 to x2, so r is the wavelength in
     * pixels and x0 the phase origin; the red dot at x uses the same formula and so sits on the
     * curve, and it is omitted when x lies outside the plotted span.
     */
    void sinus(double x0, double y0, double r, double a, double x1, double x2, double x) {
        double p = 2*Math.PI / r;
        int xi, yi, xNew, yNew;

        g2.setColor(Color.black);
        xi = (int) Math.ceil(x1);
        yi = (int) Math.round(y0 - a * Math.sin( p * (xi-x0) ));
        while (xi<x2) {
            xNew = xi+1;
            yNew = (int) Math.round(y0 - a * Math.sin( p * (xNew-x0) ));
            g2.drawLine(xi, yi, xNew, yNew);
            xi = xNew;
            yi = yNew;
        }
        xNew = (int) Math.round(x);
        yNew = (int) Math.round(y0 - a * Math.sin( p * (xNew-x0) ));
        if (x<x1 || x>x2) return;
        g2.setColor(Color.red);
        g2.fillOval(xNew-2, yNew-2, 5, 5);
    }

    /**
     * maxD is the largest power of ten not above max, so unit lies in [1, 10); choosing 2, 5 or 10
     * marks makes the scale top maxD*marksY at least max. Example: sMax = 0.05 gives maxD = 0.01,
     * unit = 5, marksY = 5, scale top 0.05, and the curve fills the full 100 px.
     */
    void diagram(int nr, int x0, int y0, double max) {
        //nr=1:Diagramm der Elongation, nr=2:Geschwindigkeit, nr=3:Beschleunigung und Kraft
        double ran = 10;
        int pixelsPerSecond = 20;//Pixel pro Sekunde
        int marksY = 10;//Anzahl der Teilstriche an der y-Achse
        // Whole periods that fit in 10 s, the same count run uses to wrap tD.
        int numX = (int) (ran / T); //Anzahl der Perioden
        int marksX = 10;//Anzahl der Teilstriche an der x-Achse
        int scaleLength = 100;//Länge in Pixel, die dem Skalenmaximum entspricht
        int xi, yi;
        double maxD, unit, maxScale;

        maxD = Math.pow(10, Math.floor(Math.log(max) / Math.log(10)));
        unit = max / maxD;
        if (unit > 5) marksY = 10;
        else if (unit > 2) marksY = 5;
        else marksY = 2;
        maxScale = maxD * marksY;

        g2.setColor(Color.black);
        // x-Achse
        xAxis(x0, y0, x0-20, (int)(x0+numX*T*pixelsPerSecond+40) );
        // One tick per second at 20 px, labelled 1 to 10, but only as far as the drawn periods
        // reach.
        for (xi=1; xi<=marksX && xi<=numX*T+1; xi++) {
            int ui = x0 + xi*pixelsPerSecond;
            g2.drawLine(ui , y0-2, ui, y0+2);
            g2.drawString(""+xi, ui-3, y0+13);
        }
        // y-Achse
        yAxis(x0, y0, y0+scaleLength+20, y0-scaleLength-35);
        // Ticks from -marksY to +marksY over ±100 px; with 10 marks every odd label is blanked,
        // and the zero label is never drawn.
        for (yi=-marksY; yi<=marksY; yi++) {
            int v = y0 - yi*scaleLength/marksY;
            g2.drawLine(x0-2, v, x0+2, v);
            String ss = doubleToString2(yi*maxD,1);
            if (marksY >= 10 && yi%2 != 0) ss = "";
            if (yi != 0) g2.drawString(ss, x0-3-fmH.stringWidth(ss), v+4);
        }
        // Kurve zeichnen
        sinus (x0-nr*T*pixelsPerSecond/4, y0, pixelsPerSecond*T, scaleLength*max/maxScale, x0, x0+numX*T*pixelsPerSecond, x0+tD*pixelsPerSecond);
    }

    /**
     * Same axis scaling as diagram but with the positive half only, plus a flat line at the total
     * energy.
     */
    void diagramE(int x0, int y0, double maxE) {
        //Energiediagramm
        double ran = 10;
        int pixelsPerSecond = 20;//Pixel pro Sekunde
        int marksY = 10;//Anzahl der Teilstriche an der y-Achse
        int numX = (int) (ran / T); //Anzahl der Perioden
        int marksX = 10;//Anzahl der Teilstriche an der x-Achse
        double scaleLength = 100;//Länge in Pixel, die dem Skalenmaximum entspricht
        int xi, yi;
        double e, maxD, yDouble, unit, maxScale;

        maxD = Math.pow(10, Math.floor(Math.log(maxE) / Math.log(10)));
        unit = maxE / maxD;
        if (unit > 5) marksY = 10;
        else if (unit > 2) marksY = 5;
        else marksY = 2;
        maxScale = maxD * marksY;

        g2.setColor(Color.black);
        // x-Achse
        xAxis(x0, y0, x0-20, x0+(int)(numX*T*pixelsPerSecond+40));
        for (xi=1; xi<=marksX && xi<=numX*T+1; xi++) {
            g2.drawLine(x0+xi*pixelsPerSecond, y0-2, x0+xi*pixelsPerSecond, y0+2);
            g2.drawString(""+xi, x0+xi*pixelsPerSecond-3, y0+13);
        }
        // y-Achse
        yAxis(x0, y0, y0+20, y0-(int)scaleLength-35);
        for (yi=1; yi<=marksY; yi++){
            int v = y0 - yi*(int)scaleLength/marksY;
            g2.drawLine(x0-2, v, x0+2, v);
            String ss = doubleToString2(yi*maxD, 1);
            if (marksY >= 10 && yi%2 != 0) ss = "";
            g2.drawString(ss, x0-3-fmH.stringWidth(ss), v+4);
        }
        e = maxE * scaleLength / maxScale;
        xi = (int) Math.round(x0+numX*T*pixelsPerSecond);
        yi = (int) Math.round(y0 - e);
        g2.drawLine(x0, yi, xi, yi);
        // kinetische und potenzielle Energie schwingen mit halber Periode
        yDouble = maxE * (scaleLength/2) / maxScale;
        // A quarter of that half wavelength shift gives height proportional to cos², the potential
        // energy; the 3/8 shift in the next call gives sin², the kinetic energy.
        sinus(x0-T*pixelsPerSecond/8, y0-yDouble, pixelsPerSecond*T/2,  yDouble, x0, x0+numX*T*pixelsPerSecond, x0+tD*pixelsPerSecond);
        sinus(x0-T*pixelsPerSecond*3/8, y0-yDouble, pixelsPerSecond*T/2, yDouble, x0, x0+numX*T*pixelsPerSecond, x0+tD*pixelsPerSecond);
    }

    /**
     * Called by run with g2, so the background fill and every helper end up in the same offscreen
     * image.
     */
    public void paint(Graphics g) {
        g.setFont(fontH);
        phi = 2*Math.PI * t / T;//Phase
        g.setColor(bgColor);
        g.fillRect(0, 0, width, height);

        pendulum();
        clock();

        switch(nrSize) {
        case 1:
            drawS();
            diagram(1, 220, 180, sMax);
            g2.setColor(Color.black);
            g2.drawString("s", 200, 50);
            g2.drawString(text[21], 185, 65);
            break;
        case 2:
            drawV();
            diagram(2, 220, 180, vMax);
            g2.setColor(Color.black);
            g2.drawString("v", 195, 50);
            g2.drawString(text[22], 175, 65);
            break;
        case 3:
            drawA();
            diagram(3, 220, 180, aMax);
            g2.setColor(Color.black);
            g2.drawString("a", 195, 50);
            g2.drawString(text[23], 170, 65);
            break;
        case 4:
            drawF();
            // Force reuses curve type 3 because it has the same shape as acceleration.
            diagram(3, 220, 180, fMax);
            g2.setColor(Color.black);
            g2.drawString("F", 200, 50);
            g2.drawString(text[24], 187, 65);
            break;
        case 5:
            drawE();
	    // Energy diagram sits 20 px higher than the others to fit its taller labels above the
	    // axis.
	    diagramE(220, 160, energy);
            g2.setColor(Color.black);
            g2.drawString("E", 200, 30);
            g2.drawString(text[25], 187, 45);
        }
        g2.setColor(Color.black);
        // The period readout is shown for every chosen quantity.
        g2.drawString(text[26] + ":  "+doubleToString2(T, 3)+" s", 40, 350);

    }

    /**
     * Peak values follow from amplitude and omega: vMax = A*omega, aMax = A*omega², fMax = m*aMax,
     * energy = m*vMax²/2. With the defaults: omega = 2, T about 3.14 s, vMax = 0.1 m/s, aMax = 0.2
     * m/s², fMax = 1 N, energy = 0.025 J.
     */
    void calculation() {
        omega = Math.sqrt(D / m);
        T = 2*Math.PI / omega;
        sMax = A;

        vMax = sMax * omega;
        aMax = vMax * omega;
        fMax = m * aMax;
        energy = (m / 2.0) * vMax * vMax;
        p.repaint();
    }

    /**
     * Parses, clamps to [min, max] and writes the value back formatted, so the field always shows
     * what is used: "0,5" typed as amplitude becomes 0.1 and shows "0,100".
     */
    double inputTF(TextField tf, double min, double max, int n) {
        double x;

        x = stringToDouble(tf.getText());
        if (x < min) x = min;
        if (x > max) x = max;
        tf.setText(doubleToString2(x, n));
        return x;
    }

    void changeValues() {
        // These ranges keep T between about 0.89 s and 8.89 s, which the time wrap in run and the
        // diagrams rely on.
        D = inputTF(tfD, 5, 50, 3);
        m = inputTF(tfM, 1, 10, 3);
        A = inputTF(tfA, 0.01, 0.1, 3);
        calculation();
    }

    class BResetListener implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            // Stops time and returns to phase 0 so the mass is redrawn at its starting position;
            // the inputs become editable again.
            on = false;
            tD = t = 0;//Zeit
            tfD.setEnabled(true);
            tfM.setEnabled(true);
            tfA.setEnabled(true);

            bReset.setEnabled(false);
            bStart.setEnabled(true);
            bPause.setEnabled(false);
        }
    }

    class BStartListener implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            // The fields are disabled first so the values read below stay fixed while running.
            tfD.setEnabled(false);
            tfM.setEnabled(false);
            tfA.setEnabled(false);
            changeValues();

            bReset.setEnabled(true);
            bStart.setEnabled(false);
            bPause.setEnabled(true);
            // on is set last, after calculation has updated T for the new values.
            tD = t = 0;//Zeit
            on = true;
        }
    }

    class BPauseListener implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            // Toggles the running state; the button is only enabled between Start and Reset, and
            // Reset clears on anyway.
            on = !on;
        }
    }

    class CBSlowListener implements ItemListener {
        public void itemStateChanged(ItemEvent ev) {
            slow = cbSlow.getState();
        }
    }

    class TFListener implements ActionListener {
        /**
         * Same steps as changeValues; fields accept Enter only while stopped, because Start
         * disables them.
         */
        public void actionPerformed(ActionEvent ev) {
            D = inputTF(tfD, 5, 50, 3);
            m = inputTF(tfM, 1, 10, 3);
            A = inputTF(tfA, 0.01, 0.1, 3);
            calculation();
        }
    }

    class CBListener implements ItemListener {
        public void itemStateChanged(ItemEvent ev) {
            Object eventObject = ev.getItem();
            // For a Checkbox the event item is its label, so it is matched against the five labels
            // text[8] to text[12] to set nrSize 1 to 5; the labels in each table must differ for
            // this to pick one.
            for (int k=0; k<5; k++) if (eventObject.equals(text[8+k])) nrSize = 1+k;
        }
    }
}
