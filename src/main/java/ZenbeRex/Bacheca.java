package ZenbeRex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Gestore della bacheca.
 * La classe bacheca crea la bacheca, che altro non è che un JDesktopPane contenuto in un frame.
 * La bacheca consente di aggiungere una serie di applicazioni che sono individuate dalle
 * costanti interne della classe ApplicazioneBacheca. Tutte le applicazioni istanziate
 * vengono messe in una lista (attributo privato della classe Bacheca), che consente di
 * salvare automaticamente i dati relativi all'applicazione in un file della directory
 * indicata dalla costante Bacheca.dir (attributo statico della classe Bacheca).
 */
public class Bacheca implements ActionListener {

    private JFrame mainFrame;
    private JDesktopPane finestre;
    
    
    private static int larghezza;
    private static int altezza;
    
    /**
     * Identifica la directory contenente i file prodotti: i file creati da questa bacheca saranno tutti
     * contenuti in questa cartella, posta nella home directory dell'utente.
     * Il percorso di tale directory è costruito in modo indipendente dal sistema operativo.
     */
    public static String dir = System.getProperty("user.home") + System.getProperty("file.separator")
    + "Bacheca" + System.getProperty("file.separator");
    
    
    /**
     * L'attributo "lista" indica una linkedList di istanze di ApplicazioneBacheca
     */
    private LinkedList lista = new LinkedList();
    
    /**
     * Viene creata una lista per ogni tipo di applicazione.
     */
    private LinkedList[] files = new LinkedList[ApplicazioneBacheca.NUM_APPL];

    /**
     * Dialog per l'aggiunta di applicazioni alla bacheca.
     */
    private AggiungiDialog dialog;
    
    /**
     * Esegue una serie di operazioni di inizializzazione.
     */
    public Bacheca(){
        try {
            // If the system look and feel cannot be set, the default one stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            //use the look and feel set by default
        }
        // Must come before any JFrame is created to affect that frame's decorations.
        JFrame.setDefaultLookAndFeelDecorated(true);
       
        
        File base = new File(dir);
        // mkdir creates only the last level, so this relies on the home directory existing. Its
        // result is not checked.
        if(!base.exists())
            base.mkdir();
        
        //Create and set up the main frame.
        mainFrame = new JFrame("Bacheca");
        Toolkit tool = Toolkit.getDefaultToolkit();
        Dimension schermo = tool.getScreenSize();
        
        // Stored before creaComponents, which sizes the panels from these values. AggiungiDialog
        // also reads them to center itself.
        larghezza = schermo.width;
        altezza = schermo.height;
        
        //Create and set up the content pane.
        Component newContentPane = creaComponents();
        mainFrame.getContentPane().add(newContentPane);
        
        // One empty list per application type.
        for(int i = 0;i < files.length;i++)
            files[i] = new LinkedList();
        //Display the main frame.
        mainFrame.pack();
        mainFrame.setVisible(true);
        
        // Must run after creaComponents, so that finestre exists to receive the restored windows.
        apriDaFile();
    }
    
    /**
     * Reads the records written by Exit.windowClosing. Each record holds a Boolean open flag, an
     * int type, an int hash, a boolean iconified flag and a Point location. The writer adds no
     * terminator, so the loop normally ends with an EOFException, which is silent. A missing file
     * or any other failure stops the reading and prints a message. This includes a vetoed setIcon.
     * Windows already restored stay on the desktop.
     */
    private void apriDaFile(){
        try(ObjectInputStream in = new ObjectInputStream(
                                   new FileInputStream(dir + "Bacheca.bc"))){
            Boolean aperta = (Boolean)in.readObject();
            while(aperta != null){
                int id = in.readInt();
                int hash = in.readInt();
                boolean iconificata = in.readBoolean();
                Point p = (Point)in.readObject();
                // Only windows still open are rebuilt, using the data file dir + hash + ".bc". For
                // example, hash 12345 gives ".../Bacheca/12345.bc".
                if(aperta.booleanValue()){
                    ApplicazioneBacheca appl = ApplicazioneBacheca.istanzia(id,dir + hash + ".bc");
                    finestre.add(appl);
                    lista.add(appl);
                    // An iconified window keeps its default position; the saved location applies
                    // only to windows that are not iconified.
                    if(iconificata)
                        appl.setIcon(true);
                    else
                        appl.setLocation(p);
                }
                else{
                    // A window that was closed before the last exit is dropped. Its data file is
                    // deleted and it is not added to lista, so the next save leaves it out.
                    File f = new File(dir + hash + ".bc");
                    f.delete();
                }
                aperta = (Boolean)in.readObject();
            }
            in.close();
        }
        catch(EOFException e){
        }
        catch(Exception e){
            System.out.println("Impossibile leggere il file di configurazione");
        }
    }
    
    private Component creaComponents() {
        //Create the components.
        JPanel bacheca = new JPanel();
        
        bacheca.setLayout(new BoxLayout(bacheca,BoxLayout.PAGE_AXIS));
        JPanel fun = new JPanel();
        JButton aggiungi = new JButton("Aggiungi applicazione in bacheca");
        fun.setPreferredSize(new Dimension(larghezza,35));
        fun.add(aggiungi);
        finestre = new JDesktopPane();
        // Leaves 80 pixels of the screen height for the 35-pixel button strip below it and the
        // rest of the frame.
        finestre.setPreferredSize(new Dimension(larghezza,altezza - 80));
        finestre.setBackground(new Color(5342945));
        fun.setBackground(finestre.getBackground());
        aggiungi.setBackground(finestre.getBackground());
        
        // The dialog is built once and reused. visualizza only shows it again, keeping the last
        // selection.
        dialog = new AggiungiDialog(this,finestre);
        
        aggiungi.addActionListener(this);
        
        bacheca.add(finestre);
        bacheca.add(fun);
        
        //Handle window closing correctly.
        Exit e = new Exit(lista);
        
        // Exit holds the same list object, so windows added later by Ok are saved too.
        mainFrame.addWindowListener(e);
        
        return bacheca;
    }
    
    public void actionPerformed(ActionEvent evento){
        dialog.visualizza();
    }
    
    private class Exit implements WindowListener{

        /**
         * Lista di applicazioni da salvare
         */
        private LinkedList lista;
        
        public Exit(LinkedList lista){
            this.lista = lista;
        }
        
        public void windowOpened(WindowEvent evento){
            
        }
        
        /**
         * Writes one record for every window ever added, closed ones included with the flag false,
         * then calls each window's salvaDati. The field order must match apriDaFile. The program
         * exits even if saving fails, which can leave a partial file.
         */
        public void windowClosing(WindowEvent evento){
            String path = Bacheca.dir + "Bacheca.bc";
            try{
                FileOutputStream out = new FileOutputStream(path);
                ObjectOutputStream objOut = new ObjectOutputStream(out);
                
                for(int i = 0;i < lista.size();i++){
                    ApplicazioneBacheca finestra = (ApplicazioneBacheca)lista.get(i);
                    objOut.writeObject(new Boolean(!finestra.isClosed()));
                    objOut.writeInt(finestra.id());
                    // The hash names this window's data file in dir on the next start.
                    objOut.writeInt(finestra.hashCode());
                    objOut.writeBoolean(finestra.isIcon());
                    objOut.writeObject(finestra.getLocation());
                    objOut.flush();
                    finestra.salvaDati();
                }
                
                objOut.close();
                out.close();
            }
            catch(Exception e){
                System.err.println("Errore in salvataggio file bacheca");
            }
            
            System.exit(0);
        }
        
        public void windowClosed(WindowEvent evento){
        
        }
        
        public void windowIconified(WindowEvent evento){
            
        }
        
        public void windowDeiconified(WindowEvent evento){
            
        }
        
        public void windowActivated(WindowEvent evento){
            
        }
        
        public void windowDeactivated(WindowEvent evento){
            
        }
    }
    
    
    
    /**
     * Static, so it builds the Ok and Annulla listeners through owner. Those inner classes need
     * the owner's lista.
     */
    private static class AggiungiDialog extends JDialog implements ActionListener{
        
        /**
         * Desktop su cui vengono aggiunte le applicazioni selezionate dalla comboBox.
         */
        private JDesktopPane bacheca;
        
        private JLabel icona;
        private JLabel testo;
        
        private JComboBox widgets;
        
        /**
         * La bacheca.
         */
        final Bacheca owner;
        
        
        private static final long serialVersionUID = 2702220464020994537L;
        
        public AggiungiDialog(Bacheca owner,JDesktopPane desktop){
           this.owner = owner;
           
           bacheca = desktop;
           
           // Centers the 450x200 dialog by subtracting half its size. On a 1920x1080 screen it
           // sits at (735, 440).
           setLocation(new Point(Bacheca.larghezza/2 - 225,Bacheca.altezza/2 - 100));
           
           setTitle("Aggiungi applicazione");
           setSize(new Dimension(450,200));
           Component newContentPane = creaComponents();
           
           getContentPane().add(newContentPane,BorderLayout.CENTER);
          
           setVisible(false);
        }
        
        private Component creaComponents(){
            JPanel sfondo = new JPanel();
            
            JPanel selezione = new JPanel();
            selezione.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Selezione"),BorderFactory.createEmptyBorder(5,5,5,5)));
            
            widgets = new JComboBox(ApplicazioneBacheca.nomiBox);
            selezione.setPreferredSize(new Dimension(450,70));
            
            JPanel descrizione = new JPanel();
            descrizione.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Descrizione"),BorderFactory.createEmptyBorder(5,5,5,5)));
            descrizione.setPreferredSize(new Dimension(450,95));
            
            descrizione.setLayout(new BoxLayout(descrizione,BoxLayout.PAGE_AXIS));
            
            URL imageURL = Bacheca.class.getResource(ApplicazioneBacheca.iconaIdentificatore(widgets.getSelectedIndex()));
            icona = new JLabel(new ImageIcon(imageURL));
            
            testo = new JLabel(ApplicazioneBacheca.descrizioneIdentificatore(widgets.getSelectedIndex()));
            
            JLabel fasulla = new JLabel("  ");
            
            JPanel box = new JPanel();
            
            widgets.addActionListener(this);
            
            box.add(icona);
            box.add(fasulla);
            box.add(widgets);
            
            descrizione.add(box);
            
            JPanel testuale = new JPanel();
            
            testuale.add(testo);
            
            descrizione.add(testuale);
            
            selezione.setLayout(new BoxLayout(selezione,BoxLayout.LINE_AXIS));
            
            JPanel bottoni = new JPanel();
            
            JButton ok = new JButton("Ok");
            JButton annulla = new JButton("Annulla");
            
            bottoni.add(ok);
            bottoni.add(annulla);
            
            selezione.add(bottoni);
            
            sfondo.add(descrizione);
            sfondo.add(selezione);
            
            /**
             * Listener in attesa di ok sulla scelta di oggetto da istanziare.
             * 
             */
            Ok listenerOk = owner.new Ok(this,widgets,bacheca);
            
            /**
             * Listener in attesa di annulla sula scelta di oggetto da istanziare;
             * 
             */
            Annulla listenerAnnulla = owner.new Annulla(this);
            
            annulla.addActionListener(listenerAnnulla);
            ok.addActionListener(listenerOk);
            
            return sfondo;
        }
        
        /**
         * Keeps the icon and the description in step with the combo box selection.
         */
        public void actionPerformed(ActionEvent evento){
            URL imageURL = Bacheca.class.getResource(ApplicazioneBacheca.iconaIdentificatore(widgets.getSelectedIndex()));
            icona.setIcon(new ImageIcon(imageURL));
            testo.setText(ApplicazioneBacheca.descrizioneIdentificatore(widgets.getSelectedIndex()));
        }
        
        public void visualizza(){
            setVisible(true);
        }
    }
    
    private class Ok implements ActionListener{

        /**
         * Consente di aggiungere una ApplicazioneBacheca alla lista nel caso ne venga
         * selezionata una dalla comboBox.
         * 
         */
        
        private JDialog d;
        private JComboBox widgets;
        private JDesktopPane bacheca;
        
        public Ok(JDialog d,JComboBox widgets,JDesktopPane desktop){
            this.d = d;
            this.widgets = widgets;
            bacheca = desktop;
        }
        
        public void actionPerformed(ActionEvent evento) {
            // The selected index is used as the type constant, which relies on the order of
            // nomiBox. New windows get an empty path.
            JInternalFrame applicazione = ApplicazioneBacheca.istanzia(widgets.getSelectedIndex(),"");
            bacheca.add(applicazione);
            
            // Adds the window to the list that Exit saves on close.
            lista.addLast(applicazione);
            
            d.setVisible(false);
        }
        
    }
    
    private class Annulla implements ActionListener{
        /**
         * Consente di annullare l'aggiunta nascondendo il dialog (setVisible(false)).
         * 
         */
        private JDialog d;
        
        public Annulla(JDialog d){
            this.d = d;
        }

        public void actionPerformed(ActionEvent evento) {
            d.setVisible(false);
        }
        
    }

    /**
     * Avvia la bacheca.
     */
    public static void main(String[] args){
        
        //Schedule a job for the event-dispatching thread:
        //creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable() {
            // Runs on the event dispatch thread through invokeLater, as Swing components require.
            public void run() {
                new Bacheca();
            }
        });
    }
}
