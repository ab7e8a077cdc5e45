package ZenbeRex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Aiuti comuni ai test: la bacheca vera, la ricerca dei componenti e le risposte ai JOptionPane.
 */
final class Aiuto {

    private Aiuto() {
    }

    /**
     * Esegue sul thread degli eventi e aspetta la fine.
     */
    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Accoda sul thread degli eventi senza aspettare: serve per le azioni che aprono un dialog modale.
     */
    static void dopo(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /**
     * Svuota la cartella della bacheca e avvia una bacheca nuova; restituisce il suo frame.
     */
    static JFrame bacheca() throws Exception {
        // La home di prova, come quella di un utente, esiste gia' quando la bacheca parte
        new File(System.getProperty("user.home")).mkdirs();
        File[] files = new File(Bacheca.dir).listFiles();
        for (int i = 0; files != null && i < files.length; i++)
            files[i].delete();
        return riavvia();
    }

    /**
     * Avvia una bacheca sui file gia' presenti.
     */
    static JFrame riavvia() throws Exception {
        edt(() -> new Bacheca());
        for (Frame f : Frame.getFrames())
            if (f.isShowing() && "Bacheca".equals(f.getTitle()))
                return (JFrame) f;
        throw new AssertionError("Bacheca non visibile");
    }

    static JDesktopPane desktop(JFrame bacheca) {
        return trova(bacheca, JDesktopPane.class).get(0);
    }

    /**
     * Aggiunge un'applicazione come l'utente: bottone, scelta nella combo, Ok. Il click su Ok e'
     * accodato, perche' alcune applicazioni aprono subito un dialog.
     */
    static void aggiungi(JFrame bacheca, int tipo) throws Exception {
        edt(() -> bottone(bacheca, "Aggiungi applicazione in bacheca").doClick());
        JDialog d = (JDialog) finestra("Aggiungi applicazione");
        edt(() -> trova(d, JComboBox.class).get(0).setSelectedIndex(tipo));
        dopo(() -> bottone(d, "Ok").doClick());
    }

    /**
     * Aspetta che sul desktop compaia una finestra della classe data.
     */
    static <T> T applicazione(JFrame bacheca, Class<T> tipo) throws Exception {
        for (int i = 0; i < 200; i++) {
            edt(() -> { });
            for (Component c : desktop(bacheca).getAllFrames())
                if (tipo.isInstance(c))
                    return tipo.cast(c);
            Thread.sleep(50);
        }
        throw new AssertionError("Applicazione non aggiunta: " + tipo.getSimpleName());
    }

    /**
     * Aggiunge l'applicazione e la restituisce, quando non apre dialog alla nascita.
     */
    static <T> T apri(JFrame bacheca, int tipo, Class<T> classe) throws Exception {
        aggiungi(bacheca, tipo);
        return applicazione(bacheca, classe);
    }

    static <T> List<T> trova(Container c, Class<T> tipo) {
        List<T> trovati = new ArrayList<T>();
        for (Component figlio : c.getComponents()) {
            if (tipo.isInstance(figlio))
                trovati.add(tipo.cast(figlio));
            if (figlio instanceof Container)
                trovati.addAll(trova((Container) figlio, tipo));
        }
        return trovati;
    }

    static AbstractButton bottone(Container c, String testo) {
        for (AbstractButton b : trova(c, AbstractButton.class))
            if (testo.equals(b.getText()) || testo.equals(b.getToolTipText()))
                return b;
        throw new AssertionError("Bottone assente: " + testo);
    }

    /**
     * Aspetta una finestra visibile con il titolo dato.
     */
    static Window finestra(String titolo) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && titolo.equals(((JDialog) w).getTitle()))
                    return w;
            Thread.sleep(50);
        }
        throw new AssertionError("Finestra non aperta: " + titolo);
    }

    /**
     * Aspetta il JOptionPane aperto, scrive input se non e' null, sceglie valore e restituisce il
     * messaggio mostrato. Aspetta fino a un minuto: un messaggio della sincronizzazione arriva solo
     * quando il telefono ha trovato il servizio, e la ricerca dell'emulatore dura fino a 11 secondi.
     */
    static String rispondi(int valore, String input) throws Exception {
        for (int i = 0; i < 1200; i++) {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog) {
                    List<JOptionPane> p = trova(((JDialog) w).getContentPane(), JOptionPane.class);
                    if (!p.isEmpty() && p.get(0).getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                        JOptionPane pane = p.get(0);
                        // Un dialog modale aperto da un thread che non e' quello degli eventi, come
                        // quelli della sincronizzazione, e' gia' visibile prima che quel thread si
                        // metta in attesa della chiusura: chiuso in quell'istante, il thread
                        // resterebbe fermo per sempre. Chi risponde aspetta un momento, come l'utente
                        Thread.sleep(250);
                        edt(() -> {
                            if (input != null)
                                pane.setInputValue(input);
                            pane.setValue(valore);
                        });
                        return String.valueOf(pane.getMessage());
                    }
                }
            Thread.sleep(50);
        }
        throw new AssertionError("Nessun messaggio");
    }

    static String ok() throws Exception {
        return rispondi(JOptionPane.OK_OPTION, null);
    }

    /**
     * Manda al componente un evento del mouse, come un click o un passaggio dell'utente. L'evento e'
     * accodato, perche' puo' aprire un dialog modale.
     */
    static void mouse(Component c, int tipo, int x, int y) throws Exception {
        dopo(() -> c.dispatchEvent(new MouseEvent(c, tipo, System.currentTimeMillis(), 0, x, y, 1, false,
                MouseEvent.BUTTON1)));
        edt(() -> { });
    }

    /**
     * Disegna il componente in un'immagine, come fa lo schermo.
     */
    static BufferedImage disegna(JComponent c) throws Exception {
        BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        edt(() -> c.paint(img.getGraphics()));
        return img;
    }

    /**
     * Chiude ogni finestra rimasta aperta dal test.
     */
    static void chiudiTutto() throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }
}
