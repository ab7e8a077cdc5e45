/*
 * Drives the agenda application through its real Swing interface inside a freshly started bacheca,
 * using synthetic mouse clicks on the day grid and answers to its dialogs. seleziona puts a day in
 * focus from the overview, and nuovo and appuntamenti act on that focused day, so a test calls
 * seleziona first; with no day selected, both buttons only show a message. Grid indices count days
 * from two months before today, seven to a row. The @After hook disposes every window, and
 * Aiuto.bacheca empties the data folder, so each test starts with no saved state.
 */
package ZenbeRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Test;

public class AgendaTest {

    /**
     * Milliseconds in one day, 24 × 60 × 60 × 1000, used to move every saved date back by whole
     * days.
     */
    private static final long GIORNO = 86400000L;

    @After
    public void chiudi() throws Exception {
        // Disposing every window after each test keeps frames or modal dialogs left by a failed
        // test out of the next test's searches.
        Aiuto.chiudiTutto();
    }

    /**
     * Indice nella griglia del giorno di oggi: la griglia parte da due mesi fa.
     */
    static int oggi() {
        // Days between the grid's first day and today: if today is 15 March of a non-leap year,
        // the grid starts on 15 January and this returns 31 + 28 = 59.
        return (int) ChronoUnit.DAYS.between(LocalDate.now().minusMonths(2), LocalDate.now());
    }

    private static Component canvas(AgendaGUI a) {
        // The canvas is taken as the first child of the container holding the applet's scroll bar,
        // and clic sends its coordinates to that canvas.
        AgendaApplet applet = Aiuto.trova(a, AgendaApplet.class).get(0);
        return Aiuto.trova(applet, JScrollBar.class).get(0).getParent().getComponent(0);
    }

    private static JScrollBar barra(AgendaGUI a) {
        // Takes the first scroll bar in the whole frame, relying on it being the same bar that
        // canvas() reaches through the applet.
        return Aiuto.trova(a, JScrollBar.class).get(0);
    }

    private static void clic(AgendaGUI a, int x, int y) throws Exception {
        // Aiuto.mouse queues the event and then waits for the event thread, so the click has been
        // handled when this returns.
        Aiuto.mouse(canvas(a), MouseEvent.MOUSE_CLICKED, x, y);
    }

    /**
     * Nella vista a 8 righe scorre fino alla settimana del giorno e lo clicca.
     */
    static void seleziona(AgendaGUI a, int indice) throws Exception {
        AgendaApplet applet = Aiuto.trova(a, AgendaApplet.class).get(0);
        // A focused week is left first, because the row arithmetic below only holds in the
        // overview.
        if (applet.getSelectedWeek() != -1)
            Aiuto.edt(() -> Aiuto.bottone(applet, "Torna alla schermata precedente").doClick());
        // Painting once lets the canvas size its scroll bar before the value is set.
        Aiuto.disegna((JComponent) canvas(a));
        // Rows are 25 pixels high and hold seven days, so index 20 scrolls to row 2, at value 50.
        Aiuto.edt(() -> barra(a).setValue(indice / 7 * 25));
        // x is the 20-pixel margin plus 40 pixels per weekday plus 10 into the cell, and y
        // subtracts the bar's actual value, which may have been clamped. For index 20, x = 20 + 6
        // × 40 + 10 = 270 and y = 50 + 5 − 50 = 5, which selects week 2, day 6.
        clic(a, 20 + indice % 7 * 40 + 10, indice / 7 * 25 + 5 - barra(a).getValue());
    }

    /**
     * Riempie il dialog "Nuovo appuntamento" (orari in quarti d'ora) e preme Ok.
     */
    static JDialog nuovo(AgendaGUI a, int inizio, int durata, int tipo, String descrizione) throws Exception {
        // The click is queued rather than waited for, because the button opens a modal dialog;
        // finestra then polls until that dialog is showing.
        Aiuto.dopo(() -> Aiuto.bottone(a, "Nuovo Appuntamento").doClick());
        JDialog d = (JDialog) Aiuto.finestra("Nuovo appuntamento");
        List<JComboBox> combo = Aiuto.trova(d, JComboBox.class);
        Aiuto.edt(() -> {
            // Times are in quarter hours. The first pair of combos takes the hour and the quarter,
            // the second pair the duration, so inizio 38 gives index 9 and index 2, which the
            // delete confirmation later shows as 9 h 30 min.
            combo.get(0).setSelectedIndex(inizio / 4);
            combo.get(1).setSelectedIndex(inizio % 4);
            combo.get(2).setSelectedIndex(durata / 4);
            combo.get(3).setSelectedIndex(durata % 4);
            // tipo is one-based, while combo indices start at 0.
            combo.get(4).setSelectedIndex(tipo - 1);
            Aiuto.trova(d, JTextArea.class).get(0).setText(descrizione);
        });
        // Ok is queued as well, because a rejected appointment opens a message that the caller
        // answers with Aiuto.ok. The dialog is returned so the caller can check that an accepted
        // one has closed.
        Aiuto.dopo(() -> Aiuto.bottone(d, "Ok").doClick());
        return d;
    }

    /**
     * Le descrizioni che il dialog "Elimina" elenca per il giorno selezionato.
     */
    static List<String> appuntamenti(AgendaGUI a) throws Exception {
        Aiuto.edt(() -> Aiuto.bottone(a, "Elimina Appuntamento").doClick());
        JDialog d = (JDialog) Aiuto.finestra("Elimina un appuntamento");
        // The dialog's first combo holds the day's descriptions, which are read here in display
        // order.
        JComboBox combo = Aiuto.trova(d, JComboBox.class).get(0);
        List<String> voci = new ArrayList<String>();
        for (int i = 0; i < combo.getItemCount(); i++)
            voci.add((String) combo.getItemAt(i));
        // Annulla closes the dialog without removing anything, so reading the list leaves the day
        // unchanged.
        Aiuto.edt(() -> Aiuto.bottone(d, "Annulla").doClick());
        return voci;
    }

    @Test(timeout = 60000)
    public void navigazioneDellaGriglia() throws Exception {
        AgendaGUI a = Aiuto.apri(Aiuto.bacheca(), ApplicazioneBacheca.AGENDA, AgendaGUI.class);
        AgendaApplet applet = Aiuto.trova(a, AgendaApplet.class).get(0);
        JSlider righe = Aiuto.trova(applet, JSlider.class).get(0);
        // The grid opens with 8 rows and slider value 3 gives 4. The slider is then set back to 4
        // before seleziona, whose arithmetic expects the 8-row view.
        assertEquals(8, applet.getRows());
        Aiuto.edt(() -> righe.setValue(3));
        assertEquals(4, applet.getRows());
        Aiuto.edt(() -> righe.setValue(4));

        // Il primo click mette a fuoco il giorno, il secondo ne apre il dettaglio
        seleziona(a, 20);
        assertEquals(2, applet.getSelectedWeek());
        assertEquals(6, applet.getSelectedDay());
        // The row slider stays disabled while a week is in focus and is enabled again once the
        // overview returns.
        assertFalse(righe.isEnabled());
        Aiuto.disegna((JComponent) canvas(a));
        // Weeks before the focused one are 12-pixel rows, so week 2 begins at 2 × 12 = 24, and
        // scrolling there puts it at the top of the canvas.
        Aiuto.edt(() -> barra(a).setValue(24));
        // Inside the focused week, days are 20-pixel columns after the 20-pixel margin. x = 145
        // therefore falls in day 6, the day already focused, and this second click opens its
        // detail.
        clic(a, 20 + 6 * 20 + 5, 5);
        assertTrue(applet.getDetail());

        // La freccia indietro torna alla settimana, poi alla vista d'insieme
        Aiuto.edt(() -> Aiuto.bottone(applet, "Torna alla schermata precedente").doClick());
        assertFalse(applet.getDetail());
        assertEquals(2, applet.getSelectedWeek());
        // The detail button reopens the still-focused day without a click.
        Aiuto.edt(() -> Aiuto.bottone(applet, "Visione dettagliata del giorno selezionato").doClick());
        assertTrue(applet.getDetail());
        Aiuto.edt(() -> Aiuto.bottone(applet, "Torna alla schermata precedente").doClick());
        Aiuto.edt(() -> Aiuto.bottone(applet, "Torna alla schermata precedente").doClick());
        // Two backs are needed from the detail view: the first returns to the week, the second to
        // the overview, where no week is selected (-1).
        assertEquals(-1, applet.getSelectedWeek());
        assertTrue(righe.isEnabled());

        // Nella vista a fuoco le settimane dopo quella a fuoco sono righe di 12 pixel, spostate
        // dei 116 pixel in piu' della settimana a fuoco: il click prende quella sotto il mouse,
        // anche in fondo alla barra, sotto l'ultima riga
        seleziona(a, 20);
        // Week 17 starts at 17 × 12 + 116 = 320, so a bar value of 220 places it at y 100, and the
        // click at y 105 lands 5 pixels inside it.
        Aiuto.edt(() -> barra(a).setValue(12 * 17 + 116 - 100));
        clic(a, 20 + 6 * 20 + 5, 105);
        assertEquals(17, applet.getSelectedWeek());
        assertEquals(6, applet.getSelectedDay());
        // Repainting after the focus has moved lets the bar take its new maximum before it is
        // scrolled to the end.
        Aiuto.disegna((JComponent) canvas(a));
        Aiuto.edt(() -> barra(a).setValue(barra(a).getMaximum()));
        clic(a, 20 + 6 * 20 + 5, 199);
        assertEquals(AgendaGUI.SETTIMANE - 1, applet.getSelectedWeek());
    }

    @Test(timeout = 60000)
    public void nuovoEdEliminaAppuntamento() throws Exception {
        AgendaGUI a = Aiuto.apri(Aiuto.bacheca(), ApplicazioneBacheca.AGENDA, AgendaGUI.class);
        Aiuto.dopo(() -> Aiuto.bottone(a, "Nuovo Appuntamento").doClick());
        // With no day selected, each button only shows a message; ok answers it and returns its
        // text.
        assertTrue(Aiuto.ok().startsWith("Selezionare con il mouse il giorno \nin cui inserire"));
        Aiuto.dopo(() -> Aiuto.bottone(a, "Elimina Appuntamento").doClick());
        assertTrue(Aiuto.ok().startsWith("Selezionare con il mouse il giorno \nin cui eliminare"));

        seleziona(a, 30);
        // Start 36 is 9:00, and a duration of 0 quarters is refused.
        nuovo(a, 36, 0, 1, "Vuoto");
        assertEquals("L'appuntamento creato non ha durata", Aiuto.ok());
        // Start 92 is 23:00, and 8 quarters add 2 hours, so the appointment would end at 25:00.
        nuovo(a, 23 * 4, 8, 1, "Tardi");
        assertEquals("L'appuntamento non termina entro la giornata", Aiuto.ok());
        // Start 38 is 9:30 and 4 quarters make it end at 10:30, so this one is accepted.
        JDialog d = nuovo(a, 38, 4, 1, "Riunione");
        // An empty task on the event thread runs after the queued Ok click, so the dialog has
        // reached its final state before the check.
        Aiuto.edt(() -> { });
        assertFalse(d.isShowing());
        // 10:00 to 10:30 lies inside Riunione.
        nuovo(a, 40, 2, 2, "Pranzo");
        assertEquals("L'appuntamento specificato collide con altri", Aiuto.ok());
        // 10:30 to 11:00 starts exactly when Riunione ends and is accepted, so ends that only
        // touch do not count as a collision.
        nuovo(a, 42, 2, 3, "Telefonata");
        Aiuto.edt(() -> { });
        // Only the two accepted appointments are listed.
        assertEquals(List.of("Riunione", "Telefonata"), appuntamenti(a));

        // Eliminazione con conferma: Annulla lascia il giorno com'e', Ok rimuove
        Aiuto.edt(() -> Aiuto.bottone(a, "Elimina Appuntamento").doClick());
        JDialog elimina = (JDialog) Aiuto.finestra("Elimina un appuntamento");
        // Ok opens a confirmation with the details of the selected entry, which the start time
        // below shows is Riunione.
        Aiuto.dopo(() -> Aiuto.bottone(elimina, "Ok").doClick());
        // Cancelling the confirmation leaves the delete dialog open, so Ok can be pressed again.
        assertTrue(Aiuto.rispondi(JOptionPane.CANCEL_OPTION, null).contains("Inizio: </b> 9 h 30 min"));
        Aiuto.dopo(() -> Aiuto.bottone(elimina, "Ok").doClick());
        // Answering OK this time deletes Riunione and closes the dialog.
        assertTrue(Aiuto.ok().contains("<h2>Riunione:</h2>"));
        Aiuto.edt(() -> { });
        assertFalse(elimina.isShowing());
        assertEquals(List.of("Telefonata"), appuntamenti(a));
    }

    @Test(timeout = 60000)
    public void salvataggioERiletturaSpostataDeiGiorniPassati() throws Exception {
        JFrame bacheca = Aiuto.bacheca();
        AgendaGUI a = Aiuto.apri(bacheca, ApplicazioneBacheca.AGENDA, AgendaGUI.class);
        seleziona(a, 40);
        nuovo(a, 36, 4, 1, "Dentista");
        Aiuto.edt(() -> a.salvaDati());
        // salvaDati names the file after the frame's hashCode, inside the bacheca folder.
        File file = new File(Bacheca.dir + a.hashCode() + ".bc");

        // 52 settimane di coppie (data, giorno) a partire da due mesi fa
        List<Object> coppie = new ArrayList<Object>();
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // One pair is stored per grid day: 52 × 7 = 364 days, so 728 objects. read returning
            // -1 shows that nothing follows them.
            for (int i = 0; i < 52 * 7 * 2; i++)
                coppie.add(in.readObject());
            assertEquals(-1, in.read());
        }
        // Each pair begins with the day's epoch milliseconds; the first one, converted in the
        // local zone, is the grid's first day.
        LocalDate primo = Instant.ofEpochMilli((Long) coppie.get(0)).atZone(ZoneId.systemDefault()).toLocalDate();
        assertEquals(LocalDate.now().minusMonths(2), primo);

        // Come se il file fosse stato scritto tre giorni fa
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < coppie.size(); i += 2) {
                // Every date moves back three days, and each day's content stays paired with its
                // date.
                out.writeObject((Long) coppie.get(i) - 3 * GIORNO);
                out.writeObject(coppie.get(i + 1));
            }
        }
        // The old bacheca is disposed, and a new one starts on the files left in the folder.
        Aiuto.edt(() -> bacheca.dispose());
        JFrame nuova = Aiuto.riavvia();
        AgendaGUI[] riletta = new AgendaGUI[1];
        Aiuto.edt(() -> {
            // istanzia builds the agenda from the file path on the event thread, and the frame is
            // then added to the new desktop.
            riletta[0] = (AgendaGUI) ApplicazioneBacheca.istanzia(ApplicazioneBacheca.AGENDA, file.getPath());
            Aiuto.desktop(nuova).add(riletta[0]);
        });
        // Reading the file also deletes it.
        assertFalse(file.exists());
        // The grid still starts two months before today, three days after the saved first day. The
        // appointment saved at index 40 is therefore now at 40 − 3 = 37, and index 40 is empty.
        seleziona(riletta[0], 37);
        assertEquals(List.of("Dentista"), appuntamenti(riletta[0]));
        seleziona(riletta[0], 40);
        assertEquals(List.of(), appuntamenti(riletta[0]));
    }
}
