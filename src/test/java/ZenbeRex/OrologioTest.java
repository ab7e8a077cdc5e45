package ZenbeRex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;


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
    public void laLancettaDeiSecondiSiMuove() throws Exception {
        OrologioGUI gui = Aiuto.apri(Aiuto.bacheca(), ApplicazioneBacheca.OROLOGIO, OrologioGUI.class);
        OrologioApplet o = Aiuto.trova(gui, OrologioApplet.class).get(0);
        Set<Integer> prima = secondi(o);
        Thread.sleep(1500);
        Set<Integer> dopo = secondi(o);
        assertTrue(prima.size() > 20);
        assertFalse(prima.equals(dopo));
    }
}
