package ZenbeRex;

import dalraNex.Calendario;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 
 * {@link CalendarioGUI} &egrave; la classe responsabile di creare l'interfaccia
 * grafica che visualizza all'utente il calendario relativo al mese e allo
 * anno corrente.
 * L'inserimento delle due frecce(avanti e indietro) per modificare la data &egrave;
 * stata realizzata con un {@link ActionListener} per ogni freccia in esempio di {@link MesePrecedente}.
 * Ogni {@link ActionListener} contiene riferimenti relativi alle componenti che dovr&agrave;
 * modificare.
 *
 * 
 */
public class CalendarioGUI extends ApplicazioneBacheca {

    private static final long serialVersionUID = -8077500561128075831L;

    /**
     * The one Calendario shared by the grid, through owner.c, and by the four arrow listeners.
     * Every change is made here and is read back at paint time.
     */
    private Calendario c = new Calendario();

    CalendarioApplet calendario;

    /**
     * Il costruttore per istanziare l'interfaccia grafica.
     */
    public CalendarioGUI() {
        super("Calendario", false, true, false, true);

        URL imageURL = CalendarioGUI.class.getResource("images/CalendarioIcona.gif");
        this.setFrameIcon(new ImageIcon(imageURL));

        Component component = this.creaComponents();
        this.getContentPane().add(component, BorderLayout.CENTER);
        this.pack();
        this.setVisible(true);

    }

    /**
     * Assegna un identificatore alla classe.
     * 
     * @return l'identificatore dell'applicazione.
     */
    public int id() {
        return CALENDARIO;
    }

    /**
     * Questo è uno dei metodi cardine.
     * Esso crea i componenti necessari per organizzare
     * la grafica, posiziona ogni cosa ed inserisce gli ascoltatori
     * dei pulsanti.
     * 
     * @return Component
     */
    public Component creaComponents() {

        JPanel sfondo = new JPanel();

        sfondo.setLayout(new BoxLayout(sfondo, BoxLayout.PAGE_AXIS));

        // Definizione del font da usare.
        Font f = new Font("Helvetica", Font.PLAIN, 12);
        this.setFont(f);

        // Receives this window so its paint can read c.
        calendario = new CalendarioApplet(this);

        JPanel tabella = new JPanel();

        tabella.add(calendario);

        tabella.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Calendario"),
                BorderFactory.createEmptyBorder(1, 1, 1, 1)));

        sfondo.add(tabella);

        JPanel impostazioni = new JPanel();

        // This BoxLayout is replaced by the GridBagLayout set further down before any component is
        // added, so only the grid layout takes effect.
        impostazioni.setLayout(new BoxLayout(impostazioni, BoxLayout.PAGE_AXIS));

        impostazioni.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Impostazioni"),
                BorderFactory.createEmptyBorder(2, 2, 2, 2)));

        //LabelMese
        JLabel meseLabel = new JLabel("Mese");

        //Mese indietro
        URL imageURL = CalendarioGUI.class.getResource("images/larrow.png");
        JButton meseIndietro = new JButton(new ImageIcon(imageURL));

        //Mese Avanti
        imageURL = CalendarioGUI.class.getResource("images/rarrow.png");
        JButton meseAvanti = new JButton(new ImageIcon(imageURL));

        //Mese nome
        //Testo del componente è inizializzato con il nome del mese.
        JTextField meseNome = new JTextField(Calendario.nomeMese(c.leggiMese()));
        meseNome.setPreferredSize(new Dimension(70, 25));
        meseNome.setFont(new Font("Helvetica", Font.PLAIN, 12));

        //Nuovo layout manager
        impostazioni.setLayout(new GridBagLayout());

        //Vincoli per mese
        GridBagConstraints constaints = new GridBagConstraints();

        // One constraints object is reused for every cell. GridBagLayout copies it on add, so
        // later changes do not move components already placed.
        constaints.fill = GridBagConstraints.HORIZONTAL;

        //Label per mesi
        constaints.weightx = 0.5;
        // Row 0 holds the month controls and row 1 the year controls. The columns are label, back
        // arrow, field and forward arrow, with weights 0.5, 0.1, 0.3 and 0.1 sharing the extra
        // width.
        constaints.gridx = 0;
        constaints.gridy = 0;
        impostazioni.add(meseLabel, constaints);

        //Mese Indietro
        constaints.weightx = 0.1;
        constaints.gridy = 0;
        constaints.gridx = 1;
        impostazioni.add(meseIndietro, constaints);

        //Nome mese
        constaints.weightx = 0.3;
        constaints.gridy = 0;
        constaints.gridx = 2;
        impostazioni.add(meseNome, constaints);

        //Mese avanti
        constaints.weightx = 0.1;
        constaints.gridy = 0;
        constaints.gridx = 3;
        impostazioni.add(meseAvanti, constaints);

        //LabelAnno
        JLabel annoLabel = new JLabel("Anno");

        //Anno indietro
        imageURL = CalendarioGUI.class.getResource("images/larrow.png");
        JButton annoIndietro = new JButton(new ImageIcon(imageURL));

        //Anno avanti
        imageURL = CalendarioGUI.class.getResource("images/rarrow.png");
        JButton annoAvanti = new JButton(new ImageIcon(imageURL));

        //Anno nome
        //	Testo del componente è inizializzato con il valore dell'anno.
        JTextField annoNome = new JTextField("" + c.leggiAnno());
        annoNome.setFont(new Font("Helvetica", Font.PLAIN, 12));
        annoNome.setPreferredSize(new Dimension(70, 25));

        // All four arrows are square 35-pixel buttons.
        meseIndietro.setPreferredSize(new Dimension(35, 35));
        meseAvanti.setPreferredSize(new Dimension(35, 35));
        annoIndietro.setPreferredSize(new Dimension(35, 35));
        annoAvanti.setPreferredSize(new Dimension(35, 35));

        //Anno label
        constaints.weightx = 0.5;
        constaints.gridx = 0;
        constaints.gridy = 1;
        impostazioni.add(annoLabel, constaints);

        //Anno indietro
        constaints.weightx = 0.1;
        constaints.gridy = 1;
        constaints.gridx = 1;
        impostazioni.add(annoIndietro, constaints);

        //Nome anno
        constaints.weightx = 0.3;
        constaints.gridy = 1;
        constaints.gridx = 2;
        impostazioni.add(annoNome, constaints);

        //Anno successivo
        constaints.weightx = 0.1;
        constaints.gridy = 1;
        constaints.gridx = 3;
        impostazioni.add(annoAvanti, constaints);

        sfondo.add(impostazioni);

        //Definizione degli ActionListener.  
        meseIndietro.addActionListener(new MesePrecedente(calendario, meseNome, annoNome, c));
        meseAvanti.addActionListener(new MeseSuccessivo(calendario, meseNome, annoNome, c));
        annoIndietro.addActionListener(new AnnoPrecedente(calendario, meseNome, annoNome, c));
        annoAvanti.addActionListener(new AnnoSuccessivo(calendario, meseNome, annoNome, c));

        //Sfondo di applet.
        tabella.setBackground(impostazioni.getBackground());
        return sfondo;
    }

    /**
     * Pannello che disegna la griglia del mese visualizzato dal calendario,
     * evidenziando il giorno odierno.
     * 
     */
    private static class CalendarioApplet extends JPanel {

        private static final long serialVersionUID = -5130849528105916349L;

        private String[] columnNames;

        final CalendarioGUI owner;

        /**
         * Il costruttore dell'applet imposta un font e ne misura
         * l'ampiezza. Successivamente in base a questa misura definisce
         * la grandezza dell'applet.
         */
        public CalendarioApplet(CalendarioGUI gui) {
            owner = gui;
            // The week starts on Monday, so the first column of getMatrice must be Monday.
            columnNames = new String[] { "Lun", "Mar", "Mer", "Gio", "Ven", "Sab", "Dom" };
            Font f = new Font("Helvetica", Font.PLAIN, 12);
            this.setFont(f);
            FontMetrics fm = this.getFontMetrics(f);
            // Seven columns and seven rows: one header row plus up to six week rows. With "MMM" 30
            // pixels wide and a font height of 15, each cell is 36 by 21 and the panel is 252 by
            // 147.
            int width = (fm.stringWidth("MMM") + 6) * 7;
            int height = (fm.getHeight() + 6) * 7;
            this.setPreferredSize(new Dimension(width, height));
        }

        /**
         * 
         * Disegna la griglia con i nomi dei giorni e i giorni del mese.
         * Se il mese visualizzato &egrave; quello di sistema, il giorno odierno
         * viene evidenziato.
         * 
         */
        public void paint(Graphics g) {
            // Individuazione della dimensione del suo rettangolo.
            Dimension d = this.getSize();
            // Rettangolo bianco
            g.setColor(Color.white);
            g.fillRect(0, 0, d.width, d.height);
            // Bordo nero
            g.setColor(Color.black);
            g.drawRect(0, 0, d.width - 1, d.height - 1);

            // Dimensioni colonne e righe
            g.setColor(new Color(13487565));
            // Cell size uses the same formula as the preferred size, so the grid lines fall on the
            // cell edges.
            FontMetrics fm = this.getFontMetrics(g.getFont());
            int colonne = fm.stringWidth("MMM") + 6;
            int righe = fm.getHeight() + 6;

            // Sfondo della riga di intestazione
            g.fillRect(1, 1, colonne * 7 - 2, righe - 1);

            // Inserimento di una linea per ogni colonna e ogni riga.
            g.setColor(Color.black);
            // Six inner lines each way split the panel into 7 by 7 cells. Each line runs the full
            // width or height.
            for (int i = 1; i < 7; i++) {
                g.drawLine(0, righe * i, d.width, righe * i);
                g.drawLine(colonne * i, 0, colonne * i, d.height);
            }

            // Inserimento dei nomi dei giorni.
            for (int i = 0; i < 7; i++) {
                // The baseline sits 3 pixels above the bottom of the header row.
                g.drawString(columnNames[i], colonne * i + 3, righe - 3);
            }

            // Stays -1, which matches no day, unless the shown month is the current one.
            int evidenziare = -1;
            Calendar oggi = Calendar.getInstance();
            // Calendar.MONTH counts from 0, so leggiMese must use the same base for the comparison
            // to hold.
            if (oggi.get(Calendar.YEAR) == owner.c.leggiAnno() && oggi.get(Calendar.MONTH) == owner.c.leggiMese()) {
                evidenziare = oggi.get(Calendar.DAY_OF_MONTH);
            }

            // Stampa di ogni giorno: la colonna è i % 7, la riga è i / 7
            // sotto l'intestazione.
            int[] matrice = owner.c.getMatrice();
            // Entries equal to 0 are blank cells. Only 42 entries fit in the six week rows.
            for (int i = 0; i < matrice.length; i++) {
                if (matrice[i] != 0) {
                    String s = "" + matrice[i];
                    // Entry i goes to column i % 7 and week row i / 7, drawn one row below the
                    // header. For example, i = 9 lands in column 2 of the second week row.
                    int x = (i % 7) * colonne + 3;
                    int y = (i / 7 + 2) * righe - 3;
                    g.drawString(s, x, y);
                    if (evidenziare == matrice[i]) {
                        g.setColor(Color.cyan);
                        // The highlight frame is inset 1 pixel inside the cell. The color returns
                        // to black for the following numbers.
                        g.drawRect((i % 7) * colonne + 1, (i / 7 + 1) * righe + 1, colonne - 2, righe - 2);
                        g.setColor(Color.black);
                    }
                }
            }
        }
    }

    /**
     * 
     * Questa azione freccia rappresenta il comportamento con il quale le componenti
     * grafiche di {@link CalendarioGUI} modificheranno quest'ultima ed il
     * {@link Calendario}.
     * 
     */
    private class MesePrecedente implements ActionListener {

        private CalendarioApplet table;

        private JTextField field1;

        private JTextField field2;

        private Calendario c;

        /**
         * Il costruttore memorizza gli elementi referenziati nei campi.
         * 
         * @param tab {@link CalendarioApplet}
         * @param field1 {@link JTextField}
         * @param field2 {@link JTextField}
         * @param c {@link Calendario}
         */
        public MesePrecedente(CalendarioApplet tab, JTextField field1, JTextField field2, Calendario c) {
            this.table = tab;
            this.field1 = field1;
            this.field2 = field2;
            this.c = c;

        }

        /**
         * Questo metodo definisce il comportamento degli elementi in base ad un {@link ActionEvent}.
         * 
         * @param evento {@link ActionEvent}
         */
        public void actionPerformed(ActionEvent evento) {
            // c is changed first so the fields below show the new month and year. repaint only
            // schedules the redraw, which reads c later.
            c.mesePrecedente();
            table.repaint();

            //Aggiornamento delle componenti.
            field1.setText(Calendario.nomeMese(c.leggiMese()));
            field2.setText("" + c.leggiAnno());

        }
    }

    /**
     * 
     * Questa azione freccia rappresenta il comportamento con il quale le componenti
     * grafiche di {@link CalendarioGUI} modificheranno quest'ultima ed il
     * {@link Calendario}.
     * 
     */
    private class MeseSuccessivo implements ActionListener {

        private CalendarioApplet table;

        private JTextField field1;

        private JTextField field2;

        private Calendario c;

        /**
         * Il costruttore memorizza gli elementi referenziati nei campi.
         * 
         * @param tab {@link CalendarioApplet}
         * @param field1 {@link JTextField}
         * @param field2 {@link JTextField}
         * @param c {@link Calendario}
         */
        public MeseSuccessivo(CalendarioApplet tab, JTextField field1, JTextField field2, Calendario c) {
            this.table = tab;
            this.field1 = field1;
            this.field2 = field2;
            this.c = c;
        }

        /**
         * Questo metodo definisce il comportamento degli elementi in base ad un {@link ActionEvent}.
         * 
         * @param evento {@link ActionEvent}
         */
        public void actionPerformed(ActionEvent evento) {
            // Same order as the previous-month arrow: change c, schedule the redraw, then copy
            // month and year into the fields.
            c.meseSuccessivo();
            table.repaint();

            //Aggiornamento delle componenti.
            field1.setText(Calendario.nomeMese(c.leggiMese()));
            field2.setText("" + c.leggiAnno());
        }
    }

    /**
     * 
     * Questa azione freccia rappresenta il comportamento con il quale le componenti
     * grafiche di {@link CalendarioGUI} modificheranno quest'ultima ed il
     * {@link Calendario}.
     * 
     */
    private class AnnoPrecedente implements ActionListener {

        private CalendarioApplet table;

        private JTextField field1;

        private JTextField field2;

        private Calendario c;

        /**
         * Il costruttore memorizza gli elementi referenziati nei campi.
         * 
         * @param tab {@link CalendarioApplet}
         * @param field1 {@link JTextField}
         * @param field2 {@link JTextField}
         * @param c {@link Calendario}
         */
        public AnnoPrecedente(CalendarioApplet tab, JTextField field1, JTextField field2, Calendario c) {
            this.table = tab;
            this.field1 = field1;
            this.field2 = field2;
            this.c = c;
        }

        /**
         * Questo metodo definisce il comportamento degli elementi in base ad un {@link ActionEvent}.
         * 
         * @param evento {@link ActionEvent}
         */
        public void actionPerformed(ActionEvent evento) {
            // A year step may leave the month unchanged, but both fields are rewritten anyway.
            c.annoPrecedente();
            table.repaint();

            //Aggiornamento delle componenti.
            field1.setText(Calendario.nomeMese(c.leggiMese()));
            field2.setText("" + c.leggiAnno());
        }
    }

    /**
     * 
     * Questa azione freccia rappresenta il comportamento con il quale le componenti
     * grafiche di {@link CalendarioGUI} modificheranno quest'ultima ed il
     * {@link Calendario}.
     * 
     */
    private class AnnoSuccessivo implements ActionListener {

        private CalendarioApplet table;

        private JTextField field1;

        private JTextField field2;

        private Calendario c;

        /**
         * Il costruttore memorizza gli elementi referenziati nei campi.
         * 
         * @param tab {@link CalendarioApplet}
         * @param field1 {@link JTextField}
         * @param field2 {@link JTextField}
         * @param c {@link Calendario}
         */
        public AnnoSuccessivo(CalendarioApplet tab, JTextField field1, JTextField field2, Calendario c) {
            this.table = tab;
            this.field1 = field1;
            this.field2 = field2;
            this.c = c;
        }

        /**
         * Questo metodo definisce il comportamento degli elementi in base ad un {@link ActionEvent}.
         * 
         * @param evento {@link ActionEvent}
         */
        public void actionPerformed(ActionEvent evento) {
            // Same order as the other arrows.
            c.annoSuccessivo();
            table.repaint();

            //Aggiornamento delle componenti.
            field1.setText(Calendario.nomeMese(c.leggiMese()));
            field2.setText("" + c.leggiAnno());
        }
    }

}
