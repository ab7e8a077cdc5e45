/*
 * Runs two tests of the clock application. One paints the live clock twice, 1.5 seconds apart,
 * checks that the red second hand has moved, and checks that closing the window ends the thread
 * updating it. The other paints a clock fixed at 3:30:00 and measures where the hour hand points.
 */
package ZenbeRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import dalraNex.Orologio;

import org.junit.After;
import org.junit.Test;

public class OrologioTest {

    @After
    public void chiudi() throws Exception {
        Aiuto.chiudiTutto();
    }

    /**
     * I pixel rossi della lancetta dei secondi.
     */
    private static Set<Integer> secondi(OrologioApplet o) throws Exception {
        BufferedImage img = Aiuto.disegna(o);
        Set<Integer> rossi = new HashSet<Integer>();
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if ((img.getRGB(x, y) & 0xffffff) == 0xff0000)
                    rossi.add(y * img.getWidth() + x);
        return rossi;
    }

    @Test(timeout = 60000)
    public void laLancettaDeiSecondiSiMuoveFinoAllaChiusura() throws Exception {
        // Threads already running are recorded first, so the updater can then be found as a new
        // one.
        Set<Thread> prima = Thread.getAllStackTraces().keySet();
        OrologioGUI gui = Aiuto.apri(Aiuto.bacheca(), ApplicazioneBacheca.OROLOGIO, OrologioGUI.class);
        OrologioApplet o = Aiuto.trova(gui, OrologioApplet.class).get(0);
        Set<Integer> primi = secondi(o);
        Thread.sleep(1500);
        Set<Integer> dopo = secondi(o);
        // More than 20 red pixels shows that the hand was drawn, and 1.5 seconds always spans a
        // change of second.
        assertTrue(primi.size() > 20);
        assertFalse(primi.equals(dopo));

        // Chiusa la finestra, il thread che aggiorna l'orologio finisce
        Thread aggiorna = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !prima.contains(t) && t.getClass().getName().equals("ZenbeRex.OrologioGUI$Aggiorna"))
                .findFirst().get();
        Aiuto.edt(() -> gui.doDefaultCloseAction());
        // join waits at most 3 seconds, after which the thread must have ended.
        aggiorna.join(3000);
        assertFalse(aggiorna.isAlive());
    }

    @Test
    public void allaMezzaLaLancettaDelleOreEAMetaTraLeOre() {
        OrologioApplet o = new OrologioApplet(new Orologio() {
            public int ore() { return 3; }
            public int minuti() { return 30; }
            public int secondi() { return 0; }
        });
        BufferedImage img = new BufferedImage(150, 148, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        // The hands are searched for in the foreground colour set here.
        g.setColor(o.getForeground());
        o.paint(g);
        // La punta della lancetta delle ore e' il pixel delle lancette piu' lontano dal centro, a
        // destra della lancetta dei minuti, che punta in basso
        double lontano = 0, angolo = 0;
        // Scanning starts at x 81, six pixels right of the centre (75, 75). Because y grows
        // downward, atan2 measures angles clockwise from 3 o'clock, 30 degrees per hour.
        for (int x = 81; x < 150; x++)
            for (int y = 0; y < 148; y++)
                if ((img.getRGB(x, y) & 0xffffff) == (o.getForeground().getRGB() & 0xffffff)
                        && Math.hypot(x - 75, y - 75) > lontano) {
                    lontano = Math.hypot(x - 75, y - 75);
                    angolo = Math.toDegrees(Math.atan2(y - 75, x - 75));
                }
        // Alle 3 e mezza sta a meta' tra le 3 (0 gradi) e le 4 (30 gradi)
        assertEquals(15, angolo, 3);
    }
}
