/*
 * Checks the biorhythm application against the Bioritmo library. The painted physical bar's width
 * for a birth date and dock day must match the library's level, an impossible date is refused with
 * a message, a click on the dock changes the day shown, and the chosen date survives a save and
 * reload.
 */
package ZenbeRex;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Test;

import brariTix.Bioritmo;

public class BioritmoTest {

    @After
    public void chiudi() throws Exception {
        Aiuto.chiudiTutto();
    }

    /**
     * Larghezza attesa della barra del livello fisico, nel giorno del dock indicato.
     */
    private static int barraAttesa(int giorno, int mese, int anno, int casella) {
        // The level comes from offsetFisico(13) at the dock cell's index. The bar spans 1.06
        // pixels per level point, truncated, minus 2, and never below 0, so level 50 gives 53 − 2
        // = 51 and a negative level gives 0. The 1.0 keeps 106 / 100 from becoming the integer 1.
        int livello = new Bioritmo(giorno, mese, anno).offsetFisico(13)[casella];
        return Math.max(0, (int) (1.0 * (140 - 34) / 100 * livello) - 2);
    }

    /**
     * Pixel del colore pieno della barra fisica, sulla prima riga interna della barra.
     */
    private static int barraFisica(BufferedImage img) {
        int n = 0;
        for (int x = 0; x < img.getWidth(); x++)
            if ((img.getRGB(x, 16) & 0xffffff) == 0xBB3333)
                n++;
        return n;
    }

    @Test(timeout = 60000)
    public void livelliDataDiNascitaDockESalvataggio() throws Exception {
        BioritmoGUI gui = Aiuto.apri(Aiuto.bacheca(), ApplicazioneBacheca.BIORITMO, BioritmoGUI.class);
        BioritmoApplet applet = Aiuto.trova(gui, BioritmoApplet.class).get(0);
        List<JComboBox> liste = Aiuto.trova(gui, JComboBox.class);
        assertEquals("5", liste.get(0).getSelectedItem());
        assertEquals("Settembre", liste.get(1).getSelectedItem());
        assertEquals("1983", liste.get(2).getSelectedItem());
        // The default date is 5 September 1983, with dock cell 6 shown.
        assertEquals(barraAttesa(5, 9, 1983, 6), barraFisica(Aiuto.disegna(applet)));

        // Il 31 febbraio non esiste
        Aiuto.edt(() -> liste.get(1).setSelectedIndex(1));
        Aiuto.dopo(() -> liste.get(0).setSelectedIndex(30));
        assertEquals("Febbraio non contiene il giorno selezionato", Aiuto.ok());
        // Index 9 is the 10th, a valid date, and the bar is redrawn for 10 February.
        Aiuto.edt(() -> liste.get(0).setSelectedIndex(9));
        assertEquals(barraAttesa(10, 2, 1983, 6), barraFisica(Aiuto.disegna(applet)));

        // Passando sul dock e premendo, il giorno scelto diventa quello mostrato
        FontMetrics fm = applet.getFontMetrics(new Font("Helvetica", Font.PLAIN, 12));
        // Dock cells are the width of "MM" plus 4 pixels. The dock start and the row 5 pixels
        // above the bottom follow the applet's own layout, and the mouse goes to the middle of
        // cell 9.
        int lx = fm.stringWidth("MM") + 4;
        int inizioDock = fm.stringWidth("100%") + 16 - lx + 9;
        int y = applet.getHeight() - 5;
        Aiuto.mouse(applet, MouseEvent.MOUSE_MOVED, inizioDock + 9 * lx + lx / 2, y);
        Aiuto.mouse(applet, MouseEvent.MOUSE_PRESSED, inizioDock + 9 * lx + lx / 2, y);
        Aiuto.mouse(applet, MouseEvent.MOUSE_EXITED, 0, 0);
        BufferedImage img = Aiuto.disegna(applet);
        int arancio = -1;
        for (int x = 0; x < img.getWidth() && arancio < 0; x++)
            if ((img.getRGB(x, y) & 0xffffff) == (Color.orange.getRGB() & 0xffffff))
                arancio = x;
        // The first orange pixel on that row, counted in cells from the dock start, must be in
        // cell 9.
        assertEquals(9, (arancio - inizioDock) / lx);
        assertEquals(barraAttesa(10, 2, 1983, 9), barraFisica(img));

        // Salvato e riletto
        Aiuto.edt(() -> gui.salvaDati());
        BioritmoGUI[] riletto = new BioritmoGUI[1];
        // A new instance is built from the saved file, and its combos show the date chosen before
        // saving.
        Aiuto.edt(() -> riletto[0] = (BioritmoGUI) ApplicazioneBacheca.istanzia(ApplicazioneBacheca.BIORITMO,
                Bacheca.dir + gui.hashCode() + ".bc"));
        List<JComboBox> riletti = Aiuto.trova(riletto[0], JComboBox.class);
        assertEquals("10", riletti.get(0).getSelectedItem());
        assertEquals("Febbraio", riletti.get(1).getSelectedItem());
        assertEquals("1983", riletti.get(2).getSelectedItem());
    }
}
