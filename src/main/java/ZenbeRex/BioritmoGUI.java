package ZenbeRex;

import brariTix.Bioritmo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 
 * 
 * La classe BioritmoGUI &egrave; una finestra della bacheca che presenta
 * l'andamento di un oggetto bioritmo, letto dal file il cui percorso riceve
 * come parametro al costruttore. Se il file non pu&ograve; essere letto viene
 * creato un bioritmo predefinito. Le liste della data di nascita permettono di
 * cambiare la data del bioritmo visualizzato.
 * 
 */
public class BioritmoGUI extends ApplicazioneBacheca implements ActionListener {

    private static final long serialVersionUID = -7901244358165697427L;

    /** L' oggetto bioritmo i cui valori rappresenta. */
    private Bioritmo bioritmo;

    private BioritmoApplet applet;

    /** Lista dei giorni del mese. */
    private JComboBox listaGiorni;

    /** Lista dei mesi dell'anno. */
    private JComboBox listaMesi;

    /** Lista degli anni a partire dall'anno corrente. */
    private JComboBox listaAnni;

    /** L'anno in corso. Utile per ricavare gli ultimi 100 anni. */
    private int annoCorrente;

    private String path;

    /**
     * Questo costruttore memorizza il percorso del file del bioritmo
     * e chiama la funzione per creare le componenti.
     * 
     * @param path il percorso del file da cui leggere il bioritmo.
     */
    public BioritmoGUI(String path) {
        super("Bioritmo", false, true, false, true);
        this.path = path;
        URL imageURL = BioritmoGUI.class.getResource("images/BioritmoIcona.jpg");
        this.setFrameIcon(new ImageIcon(imageURL));
        Component component = this.creaComponents();
        this.getContentPane().add(component, BorderLayout.CENTER);
        this.pack();
        this.setVisible(true);
    }

    /**
     * Questo metodo crea tutte le componenti interne alla finestra.
     * 
     * @return l'elemento che dovr&agrave; essere aggiunto alla bacheca.
     */
    private Component creaComponents() {
        // Reads the saved bioritmo from path. Any failure, including a missing file or an
        // object of another class, falls through to the default below.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            bioritmo = (Bioritmo) in.readObject();
            in.close();

            // Deletion runs only after a successful read, so a saved state is read once. An
            // unreadable file is left in place.
            File f = new File(path);
            f.delete();
        } catch (Exception e) {
            // Fallback used whenever reading fails for any reason.
            bioritmo = new Bioritmo(5, 9, 1983);
        }

        JPanel sfondo = new JPanel();
        sfondo.setLayout(new BoxLayout(sfondo, BoxLayout.PAGE_AXIS));

        applet = new BioritmoApplet(bioritmo);

        JPanel dock = new JPanel();
        dock.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Bioritmo"),
                BorderFactory.createEmptyBorder(1, 1, 1, 1)));
        JPanel dati = new JPanel();
        dati.setLayout(new BoxLayout(dati, BoxLayout.LINE_AXIS));
        JPanel nascita = new JPanel();
        nascita.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Data di nascita"),
                BorderFactory.createEmptyBorder(1, 1, 1, 1)));
        JLabel giorno = new JLabel("Giorno");
        JLabel mese = new JLabel("Mese");
        JLabel anno = new JLabel("Anno");

        // Creazione dei componenti.
        String[] vettoreGiorni = new String[31];
        for (int i = 0; i < vettoreGiorni.length; i++) {
            vettoreGiorni[i] = "" + (i + 1);
        }

        // Index 0 holds the current year and index 99 the year 99 years earlier. If the current
        // year is Y, index 5 holds Y-5.
        String[] vettoreAnni = new String[100];
        Calendar corrente = Calendar.getInstance();
        corrente.setTimeInMillis(System.currentTimeMillis());
        annoCorrente = corrente.get(Calendar.YEAR);
        int indiceAnno = 0;
        for (int i = 99; i >= 0; i--) {
            vettoreAnni[i] = "" + (annoCorrente - i);
            // If the birth year lies outside these 100 years, indiceAnno stays 0 and the current
            // year is selected.
            if ((annoCorrente - i) == bioritmo.annoNascita()) {
                indiceAnno = i;
            }
        }

        String[] vettoreMesi = { "Gennaio", "Febbraio", "Marzo", "Aprile", "Maggio", "Giugno", "Luglio", "Agosto",
                "Settembre", "Ottobre", "Novembre", "Dicembre" };

        listaGiorni = new JComboBox(vettoreGiorni);
        listaMesi = new JComboBox(vettoreMesi);
        listaAnni = new JComboBox(vettoreAnni);
        listaGiorni.setEditable(true);
        listaMesi.setEditable(true);
        listaAnni.setEditable(true);
        // The lists are zero-based, while the bioritmo's day and month start from 1.
        listaGiorni.setSelectedIndex(bioritmo.giornoNascita() - 1);
        listaMesi.setSelectedIndex(bioritmo.meseNascita() - 1);
        listaAnni.setSelectedIndex(indiceAnno);

        FontMetrics fm = listaGiorni.getFontMetrics(listaGiorni.getFont());
        listaGiorni.setPreferredSize(new Dimension(fm.stringWidth("MMM") + 20, fm.getHeight() + 6));
        // Nine M widths fit "Settembre", the longest month name. The day list gets three widths
        // and the year list four.
        listaMesi.setPreferredSize(new Dimension(fm.stringWidth("MMMMMMMMM") + 20, fm.getHeight() + 6));
        listaAnni.setPreferredSize(new Dimension(fm.stringWidth("MMMM") + 20, fm.getHeight() + 6));

        // Aggiunta dei listener.
        listaGiorni.addActionListener(this);
        listaMesi.addActionListener(this);
        listaAnni.addActionListener(this);

        // Aggiunta dei componenti grafici.
        nascita.add(giorno);
        nascita.add(listaGiorni);
        nascita.add(mese);
        nascita.add(listaMesi);
        nascita.add(anno);
        nascita.add(listaAnni);

        dock.add(applet);
        sfondo.add(dock);
        sfondo.add(nascita);

        applet.repaint();
        return sfondo;
    }

    /**
     * Salva il bioritmo in un file nella cartella della bacheca.
     */
    public void salvaDati() {
        // The file name comes from this window's hashCode, so two windows write separate
        // files. Write errors are printed and shown to the user.
        String path = Bacheca.dir + this.hashCode() + ".bc";
        try (FileOutputStream out = new FileOutputStream(path);
                ObjectOutputStream objOut = new ObjectOutputStream(out)) {
            objOut.writeObject(bioritmo);

            objOut.flush();
            objOut.close();
            out.close();
        } catch (Exception e) {
            System.err.println("Errore in scrittura del file bioritmo");
            JOptionPane.showMessageDialog(this, "Errore in scrittura del file bioritmo", "Errore", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Identifier of this window kind.
     */
    public int id() {
        return BIORITMO;
    }

    /**
     * Quando questo metodo &egrave; richiamato aggiorna i dati presenti nell'oggetto
     * bioritmo con le informazione presenti nelle liste.
     * 
     * @param evento l'evento prodotto che ha richiamato il metodo actionPerformed.
     */
    public void actionPerformed(ActionEvent evento) {
        // Day and month are the index plus one. The year is taken from the item text, because its
        // index counts backward from the current year.
        int giorno = listaGiorni.getSelectedIndex() + 1;
        int mese = listaMesi.getSelectedIndex() + 1;
        int anno = Integer.parseInt((String) listaAnni.getSelectedItem());
        try {
            bioritmo.cambiaDataNascita(giorno, mese, anno);
        } catch (IllegalArgumentException e) {
            JOptionPane.showMessageDialog(this, listaMesi.getSelectedItem() + " non contiene il giorno selezionato",
                    "Errore", JOptionPane.ERROR_MESSAGE);
            return;
        }
        applet.update();
    }

}
