/*
 * Tests the bacheca's main frame in two ways: the dialog that adds an application to its desktop,
 * and the save on close that brings the open windows back on restart. Each test starts from an
 * emptied data folder. Closing the frame ends in System.exit, so chiudiSenzaUscire blocks the exit
 * with a temporary security manager and checks the status before the restart is tested.
 */
package ZenbeRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Test;

public class BachecaTest {

    @After
    public void chiudi() throws Exception {
        Aiuto.chiudiTutto();
    }

    @Test(timeout = 60000)
    public void avvioEAggiuntaApplicazione() throws Exception {
        JFrame f = Aiuto.bacheca();
        // A bacheca started on an empty folder has no internal frames.
        assertEquals(0, Aiuto.desktop(f).getAllFrames().length);

        Aiuto.edt(() -> Aiuto.bottone(f, "Aggiungi applicazione in bacheca").doClick());
        JDialog d = (JDialog) Aiuto.finestra("Aggiungi applicazione");
        JComboBox combo = Aiuto.trova(d, JComboBox.class).get(0);
        // The seven application types are indexed by the ApplicazioneBacheca constants, as TRIS
        // shows.
        assertEquals(7, combo.getItemCount());
        assertEquals("Tris", combo.getItemAt(ApplicazioneBacheca.TRIS));

        // L'icona e la descrizione seguono la scelta
        Aiuto.edt(() -> combo.setSelectedIndex(ApplicazioneBacheca.OROLOGIO));
        JLabel icona = Aiuto.trova(d, JLabel.class).get(0);
        assertTrue(((ImageIcon) icona.getIcon()).getDescription().endsWith("images/OrologioIcona.PNG"));
        assertTrue(Aiuto.trova(d, JLabel.class).stream().anyMatch(
                l -> "Che ore sono? Vi risponde la bacheca...".equals(l.getText())));

        // Annulla nasconde il dialog senza aggiungere nulla
        Aiuto.edt(() -> Aiuto.bottone(d, "Annulla").doClick());
        assertFalse(d.isShowing());
        assertEquals(0, Aiuto.desktop(f).getAllFrames().length);

        // apri goes through the same dialog, which is hidden again once the new frame appears.
        OrologioGUI o = Aiuto.apri(f, ApplicazioneBacheca.OROLOGIO, OrologioGUI.class);
        assertTrue(o.isVisible());
        assertFalse(d.isShowing());
    }

    @Test(timeout = 60000)
    public void chiusuraSalvaERiapreLeFinestre() throws Exception {
        JFrame f = Aiuto.bacheca();
        PostItGUI nota = Aiuto.apri(f, ApplicazioneBacheca.POSTIT, PostItGUI.class);
        CalendarioGUI calendario = Aiuto.apri(f, ApplicazioneBacheca.CALENDARIO, CalendarioGUI.class);
        TrisGUI tris = Aiuto.apri(f, ApplicazioneBacheca.TRIS, TrisGUI.class);
        Aiuto.edt(() -> {
            Aiuto.trova(nota, JTextArea.class).get(0).setText("Comprare il latte");
            tris.setLocation(300, 200);
            try {
                // setIcon declares a checked veto exception that the lambda cannot throw, so it is
                // wrapped.
                calendario.setIcon(true);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Un secondo post it chiuso prima dell'uscita
        Aiuto.aggiungi(f, ApplicazioneBacheca.POSTIT);
        // Waits at most 100 × 50 ms, 5 seconds, for the fourth frame, because the Ok click was
        // only queued.
        for (int i = 0; i < 100 && Aiuto.desktop(f).getAllFrames().length < 4; i++)
            Thread.sleep(50);
        PostItGUI chiuso = (PostItGUI) Arrays.stream(Aiuto.desktop(f).getAllFrames())
                .filter(c -> c instanceof PostItGUI && c != nota).findFirst().get();
        // The second post it is closed before exit, so the test can check that its data file is
        // not reopened as a window.
        Aiuto.edt(() -> chiuso.doDefaultCloseAction());
        File datiChiuso = new File(Bacheca.dir + chiuso.hashCode() + ".bc");

        chiudiSenzaUscire(f);
        assertTrue(new File(Bacheca.dir + "Bacheca.bc").exists());
        assertTrue(new File(Bacheca.dir + nota.hashCode() + ".bc").exists());
        // The closed post it's file is still on disk after exit.
        assertTrue(datiChiuso.exists());

        JFrame g = Aiuto.riavvia();
        // Only the three windows still open at exit come back, each with the text, iconified state
        // or position it had.
        assertEquals(3, Aiuto.desktop(g).getAllFrames().length);
        PostItGUI notaRiaperta = Aiuto.applicazione(g, PostItGUI.class);
        assertEquals("Comprare il latte", Aiuto.trova(notaRiaperta, JTextArea.class).get(0).getText());
        assertTrue(Aiuto.applicazione(g, CalendarioGUI.class).isIcon());
        assertEquals(new Point(300, 200), Aiuto.applicazione(g, TrisGUI.class).getLocation());
        // After the restart the old data files are gone, including the one left by the closed post
        // it.
        assertFalse(datiChiuso.exists());
        assertFalse(new File(Bacheca.dir + nota.hashCode() + ".bc").exists());
    }

    /**
     * Chiude il frame principale come l'utente; System.exit viene fermato perche' la JVM dei test
     * resti viva.
     */
    @SuppressWarnings("removal")
    private static void chiudiSenzaUscire(JFrame f) throws Exception {
        // Every permission is allowed except exiting, which throws with the exit status in the
        // message.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {
            }

            public void checkExit(int stato) {
                throw new SecurityException("exit " + stato);
            }
        });
        try {
            // System.exit is called on the event thread, so invokeAndWait reports the blocked exit
            // as an InvocationTargetException whose cause names status 0.
            Aiuto.edt(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
            // Reached only if closing returned without exiting; an AssertionError is not caught by
            // the catch below.
            throw new AssertionError("La chiusura non ha chiamato System.exit");
        } catch (InvocationTargetException e) {
            assertEquals("exit 0", e.getCause().getMessage());
        } finally {
            // The manager is removed in every case, so later tests run without it.
            System.setSecurityManager(null);
        }
        // Because the exit was blocked, the frame is still there and is disposed here.
        Aiuto.edt(() -> f.dispose());
    }
}
