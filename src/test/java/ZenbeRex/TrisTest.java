package ZenbeRex;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.junit.After;
import org.junit.Test;

public class TrisTest {

    @After
    public void chiudi() throws Exception {
        Aiuto.chiudiTutto();
    }

    /**
     * Il tabellone come lo vede l'utente: X per la croce, O per il cerchio, - per la casella vuota.
     */
    private static String tabellone(TrisApplet t) throws Exception {
        BufferedImage img = Aiuto.disegna(t);
        int lato = t.getWidth() / 3;
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            int colore = img.getRGB(i % 3 * lato + 25, i / 3 * lato + 25) & 0xffffff;
            s.append(colore == 0xc03030 ? 'X' : colore == 0x3060c0 ? 'O' : '-');
        }
        return s.toString();
    }

    private static void clic(TrisApplet t, int casella) throws Exception {
        int lato = t.getWidth() / 3;
        Aiuto.mouse(t, MouseEvent.MOUSE_CLICKED, casella % 3 * lato + lato / 2, casella / 3 * lato + lato / 2);
    }

    @Test(timeout = 60000)
    public void partiteControIlComputer() throws Exception {
        TrisGUI gui = Aiuto.apri(Aiuto.bacheca(), ApplicazioneBacheca.TRIS, TrisGUI.class);
        TrisApplet t = Aiuto.trova(gui, TrisApplet.class).get(0);
        // Le immagini vengono caricate prima di disegnare
        new ImageIcon(TrisApplet.class.getResource("images/Cerchio.PNG"));
        new ImageIcon(TrisApplet.class.getResource("images/Croce.PNG"));
        assertEquals("---------", tabellone(t));

        // Il giocatore apre la prima partita; ogni mossa riceve la risposta del computer, che
        // contro gli angoli opposti prende un lato e poi chiude la colonna centrale
        clic(t, 0);
        assertEquals("X---O----", tabellone(t));
        clic(t, 0);
        assertEquals("X---O----", tabellone(t));
        clic(t, 8);
        assertEquals("XO--O---X", tabellone(t));
        clic(t, 6);
        assertEquals("Hai Perso !!!", Aiuto.ok());
        assertEquals("XO--O-XOX", tabellone(t));

        // Nuova partita: ora apre il computer, poi di nuovo il giocatore
        Aiuto.edt(() -> Aiuto.bottone(gui, "Nuova Partita").doClick());
        assertEquals("----O----", tabellone(t));
        Aiuto.edt(() -> Aiuto.bottone(gui, "Nuova Partita").doClick());
        assertEquals("---------", tabellone(t));

        // Sulla finestra ingrandita il click segna la casella sotto il mouse, fino alla patta
        Aiuto.edt(() -> {
            t.setPreferredSize(new Dimension(300, 300));
            gui.pack();
        });
        assertEquals(300, t.getWidth());
        clic(t, 0);
        clic(t, 1);
        clic(t, 6);
        clic(t, 5);
        clic(t, 7);
        assertEquals("XXOOOXXXO", tabellone(t));
    }
}
