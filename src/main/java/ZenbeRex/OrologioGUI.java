package ZenbeRex;

import dalraNex.Orologio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * 
 * {@link OrologioGUI} definisce l'interfaccia grafica di un orologio che nello stato attuale è concepita al solo intento di visualizzare l'ora in forma analogica, spaziando tra i secondi, i minuti e le ore.
 * 
 */
public class OrologioGUI extends ApplicazioneBacheca {

    private static final long serialVersionUID = -7609516350252687135L;

    /** L' oggetto orologio di cui si vuole vedere l'andamento. */
    private Orologio o;

    /**
     * Il costruttore crea l'orologio e le componenti che lo visualizzano.
     */
    public OrologioGUI() {
        super("Ora", false, true, false, true);

        URL imageURL = OrologioGUI.class.getResource("images/OrologioIcona.PNG");
        this.setFrameIcon(new ImageIcon(imageURL));
        // The Orologio must exist before creaComponents, which hands it to both the panel and the
        // update thread.
        o = new Orologio();
        Component component = this.creaComponents();
        this.getContentPane().add(component, BorderLayout.CENTER);
        this.pack();
        this.setVisible(true);
    }

    /**
     * Questo metodo crea tutte le componenti della {@link OrologioApplet}.
     * 
     * @return l'elemento da aggiungere alla bacheca.
     */
    private Component creaComponents() {
        OrologioApplet applet = new OrologioApplet(o);
        // 150 by 148 pixels fits the dial drawn around (75, 75).
        applet.setPreferredSize(new Dimension(150, 148));
        Aggiorna aggiorna = new Aggiorna(this, applet, o);
        // Updating starts as soon as the window is built.
        aggiorna.start();
        return applet;
    }

    public int id() {
        return OROLOGIO;
    }

    /**
     * 
     * {@link Aggiorna} &egrave; un {@link Thread} che effettua l'aggiornamento di
     * {@link Orologio} ogni secondo e ridisegna l'{@link OrologioApplet}.
     * 
     *
     */
    private static class Aggiorna extends Thread {

        private OrologioApplet a;

        private Orologio o;

        final OrologioGUI owner;

        /**
         * Costruisce un {@link Thread} destinato ad {@link Orologio} ed {@link OrologioApplet}.
         * 
         * @param gui La finestra che contiene l'orologio.
         * @param a L'{@link OrologioApplet} su cui sta lavorando il {@link Thread}.
         * @param o L'{@link Orologio} che si sta visualizzando.
         */
        public Aggiorna(OrologioGUI gui, OrologioApplet a, Orologio o) {
            this.owner = gui;
            this.a = a;
            this.o = o;
        }

        /**
         * Aggiorna l'orologio e lo ridisegna ogni secondo, finch&eacute; la
         * finestra non viene chiusa o il {@link Thread} non viene interrotto.
         */
        public void run() {

            // The loop ends when the window is closed or the thread is interrupted. An interrupt
            // that arrives during aggiorna or repaint makes the next sleep throw at once, so it is
            // not lost.
            boolean cond = true;
            while (cond && !owner.isClosed()) {
                o.aggiorna();
                // repaint only queues a redraw; paint then reads o later on the event thread.
                a.repaint();
                try {
                	  Thread.sleep(1000);
                }catch (InterruptedException e) {
                	cond = false;
                }
	          
            }
        }

    }
}
