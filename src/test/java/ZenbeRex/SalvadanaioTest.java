/*
 * Exercises the piggy bank application through its input dialogs. It covers the first amount asked
 * on creation, with a retry after a non-numeric answer, and withdrawals and deposits changing the
 * balance. It also covers stepping through movements in the Dettagli panel together with the
 * chart's underline, and cancelled or non-numeric operations that leave the balance alone. Finally
 * it covers a reload from the saved file and the default created when the first question is
 * cancelled.
 */
package ZenbeRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Test;

public class SalvadanaioTest {

    @After
    public void chiudi() throws Exception {
        Aiuto.chiudiTutto();
    }

    /**
     * Il testo mostrato accanto all'etichetta data nel pannello "Dettagli".
     */
    private static String dettaglio(SalvadanaioGUI s, String etichetta) {
        // Relies on each value label coming right after its caption in component order.
        List<JLabel> l = Aiuto.trova(s, JLabel.class);
        for (int i = 0; i < l.size(); i++)
            if (etichetta.equals(l.get(i).getText()))
                return l.get(i + 1).getText();
        throw new AssertionError(etichetta);
    }

    private static void operazione(SalvadanaioGUI s, String bottone, String importo, String descrizione)
            throws Exception {
        // The click is queued because it opens modal inputs, the amount first and then the
        // description. The empty task afterwards lets the resulting update finish.
        Aiuto.dopo(() -> Aiuto.bottone(s, bottone).doClick());
        Aiuto.rispondi(JOptionPane.OK_OPTION, importo);
        Aiuto.rispondi(JOptionPane.OK_OPTION, descrizione);
        Aiuto.edt(() -> { });
    }

    @Test(timeout = 60000)
    public void sommaInizialeMovimentiESalvataggio() throws Exception {
        JFrame f = Aiuto.bacheca();
        Aiuto.aggiungi(f, ApplicazioneBacheca.SALVADANAIO);
        // A non-numeric first amount is refused with a message, and the question is then asked
        // again.
        assertEquals("Quanti soldi ci sono nel nuovo salvadanaio? ", Aiuto.rispondi(JOptionPane.OK_OPTION, "tanti"));
        assertEquals("Inserire dati numerici !", Aiuto.ok());
        Aiuto.rispondi(JOptionPane.OK_OPTION, "1000");
        SalvadanaioGUI s = Aiuto.applicazione(f, SalvadanaioGUI.class);
        SalvadanaioApplet grafico = Aiuto.trova(s, SalvadanaioApplet.class).get(0);
        // The initial sum is recorded as a movement of its own.
        assertEquals("1000", dettaglio(s, "Saldo attuale"));
        assertEquals("Somma iniziale", dettaglio(s, "Descrizione"));

        operazione(s, " Prelievo...", "200", "spesa");
        assertEquals("800", dettaglio(s, "Saldo attuale"));
        // La selezione resta sul movimento di prima, ora una posizione piu' indietro
        assertEquals("49", dettaglio(s, "Movimento"));
        assertEquals("1000", dettaglio(s, "Importo"));
        operazione(s, "Versamento...", "50", "paghetta");
        assertEquals("850", dettaglio(s, "Saldo attuale"));

        // From movement 48, two steps forward reach the deposit, movement 50, which is the last
        // one.
        Aiuto.edt(() -> Aiuto.bottone(s, "Dettagli movimento successivo").doClick());
        Aiuto.edt(() -> Aiuto.bottone(s, "Dettagli movimento successivo").doClick());
        assertEquals("50", dettaglio(s, "Movimento"));
        assertEquals("50", dettaglio(s, "Importo"));
        assertEquals("paghetta", dettaglio(s, "Descrizione"));
        // The chart's underline index is one less than the movement number shown: 49 for movement
        // 50, and 48 for 49.
        assertEquals(49, grafico.getUnderline());
        // The next button is disabled at the last movement.
        assertFalse(Aiuto.bottone(s, "Dettagli movimento successivo").isEnabled());
        Aiuto.edt(() -> Aiuto.bottone(s, "Dettagli movimento precedente").doClick());
        assertEquals("-200", dettaglio(s, "Importo"));
        assertEquals(48, grafico.getUnderline());

        // Annullato o non numerico: il saldo non cambia
        Aiuto.dopo(() -> Aiuto.bottone(s, "Versamento...").doClick());
        // Cancelling the amount prompt shows a message, and no description is asked for.
        Aiuto.rispondi(JOptionPane.CANCEL_OPTION, null);
        assertEquals("Operazione annullata", Aiuto.ok());
        Aiuto.dopo(() -> Aiuto.bottone(s, " Prelievo...").doClick());
        Aiuto.rispondi(JOptionPane.OK_OPTION, "dieci");
        assertEquals("Inserire dati numerici !", Aiuto.ok());
        assertEquals("850", dettaglio(s, "Saldo attuale"));

        // Salvato e riletto senza chiedere di nuovo la somma
        Aiuto.edt(() -> s.salvaDati());
        SalvadanaioGUI[] riletto = new SalvadanaioGUI[1];
        // istanzia with the saved file's path rebuilds the piggy bank without asking for a sum.
        Aiuto.edt(() -> riletto[0] = (SalvadanaioGUI) ApplicazioneBacheca.istanzia(ApplicazioneBacheca.SALVADANAIO,
                Bacheca.dir + s.hashCode() + ".bc"));
        assertEquals("850", dettaglio(riletto[0], "Saldo attuale"));

        // Annulla alla prima domanda: salvadanaio di default
        Aiuto.edt(() -> s.doDefaultCloseAction());
        Aiuto.aggiungi(f, ApplicazioneBacheca.SALVADANAIO);
        // Cancelling the first question still creates a piggy bank, with a balance of 0.
        Aiuto.rispondi(JOptionPane.CANCEL_OPTION, null);
        assertEquals("Salvadanaio creato con valori di default", Aiuto.ok());
        assertEquals("0", dettaglio(Aiuto.applicazione(f, SalvadanaioGUI.class), "Saldo attuale"));
    }
}
