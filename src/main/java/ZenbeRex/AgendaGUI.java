package ZenbeRex;

import brariTix.Appuntamento;
import brariTix.Giorno;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Vector;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

/**
 * Internal frame showing the agenda as a 52×7 grid of Giorno objects: 52 weeks of 7 days, starting
 * two months before today. The grid is loaded from a save file when the frame is built and can be
 * merged with a phone's data over a Bluetooth serial connection.
 */
public class AgendaGUI extends ApplicazioneBacheca{

	private static final long serialVersionUID = 8331875445497558191L;
	
	/* Costanti usate per riconoscere il tipo di appuntamento*/
	private static final int LAVORO = 1, CASA = 2, ALTRO = 3;
	
	/* Matrice di giorni rappresentante l'agenda */
	private Giorno anno[][];
	
	/* Giorno in cui apre l'agenda */
	Calendar giornoApertura;
	
	/* Dialogs e applet usate */
	private AgendaApplet applet;
	private NuovoAppuntamento dialogNuovo;
	private EliminaAppuntamento dialogElimina;
	
	/* Path del file in cui salvare l'applicazione */
	private String path;
	
	/* Numero di settimane da inserire nell'agenda */
	public static int SETTIMANE = 52;
	
	/**
	 * Costruisce la finestra grafica che rappresenta l'agenda
	 */
	public AgendaGUI(String path)
	{
		super("Agenda",false,true,false,true);
		
		this.path = path;
		anno = new Giorno[SETTIMANE][7];
		
		URL imageURL = AgendaGUI.class.getResource("images/AgendaIcona.gif");
		this.setFrameIcon(new ImageIcon(imageURL));
		
		giornoApertura = Calendar.getInstance();
		// The first cell of the grid is this day. AgendaApplet gets it as milliseconds, and the
		// Bluetooth sync uses it to find which cell matches a phone's date.
		giornoApertura.add(Calendar.MONTH, -2);
		
		// Must run before creaComponents, because the applet is given the filled grid.
		initAnno();

		Component componenti = this.creaComponents();
		
		this.getContentPane().add(componenti, BorderLayout.CENTER);

		this.pack();
		this.setVisible(true);
	}

	public int id() {
		return AGENDA;
	}
	
	/*
	 * Crea tutti i componenti dell'applicazione.
	 * Ricorda che le primitive di creazione rendono
	 * un solo oggetto di tipo Componente alla volta,
	 * che tuttavia puo' essere costruito con una catena
	 * di operazioni Component.add(Component c) in modo
	 * da creare molteplici componenti nidificati
	 */
	private Component creaComponents(){
		// Crea la sfondo finale
		JPanel sfondo = new JPanel();
		sfondo.setLayout(new BoxLayout(sfondo, BoxLayout.PAGE_AXIS));
		
		// Crea l'applet
		JPanel panel = new JPanel();
		applet = new AgendaApplet(anno,giornoApertura.getTimeInMillis());
		panel.add(applet);
		panel.setPreferredSize(new Dimension(390, 260));
		panel.setBorder(BorderFactory.createCompoundBorder(
				   BorderFactory.createTitledBorder("Navigazione agenda"),
				   BorderFactory.createEmptyBorder(2,2,2,2)));
		
		// Crea i dialog per l'inserimento e l'eliminazione degli appuntamenti
		dialogNuovo = new NuovoAppuntamento(this,applet,this);
		// Both dialogs take the applet, so they must be built after it.
		dialogElimina = new EliminaAppuntamento(this,applet,this);
		
		// Crea  bottoni
		JPanel bottoni = new JPanel();
		bottoni.setLayout(new GridLayout(1,3));
		
		// Dati necessari per la creazione dei bottoni 
		URL imageURL = AgendaApplet.class.getResource("images/NuovoAppuntamento.PNG");
		JButton nuovo = new JButton(new ImageIcon(imageURL));

		imageURL = AgendaApplet.class.getResource("images/Elimina Appuntamento.PNG");
		JButton elimina = new JButton(new ImageIcon(imageURL));
		
		imageURL = AgendaApplet.class.getResource("images/bluetooth.PNG");
		JButton sincronizza = new JButton(new ImageIcon(imageURL));
		
		// Listeners per i bottoni
		nuovo.addActionListener(new Visible(dialogNuovo, true));
		elimina.addActionListener(new Visible(dialogElimina,true));
		
		// The sync dialog gets all three buttons so it can turn them off while a sync runs.
		sincronizza.addActionListener(new BTListener(this,nuovo,elimina,sincronizza));
		
		// Etichette e bordi per i bottoni
		nuovo.setToolTipText("Nuovo Appuntamento");
		elimina.setToolTipText("Elimina Appuntamento");
		sincronizza.setToolTipText("Sincronizza con dispositivo mobile");
		
		bottoni.add(nuovo);
		bottoni.add(elimina);
		bottoni.add(sincronizza);
		bottoni.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Modifica agenda"),BorderFactory.createEmptyBorder(1,1,1,1)));
		
		// Sfondo finale
		sfondo.add(panel);
		sfondo.add(bottoni);
		
		return sfondo;
	}
	
	/**
	 * Inizializza la matrice di giorni
	 * in base al contenuto dei file di salvataggio
	 */
	private void initAnno() 
	{
		/**
		 * Apre il file e setta il puntatore all'anno base
		 */
		try(ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))){
			
			Calendar dueMesiFa = Calendar.getInstance();
			Calendar giorno = Calendar.getInstance();
			
			dueMesiFa.add(Calendar.MONTH, -2);

			// Scorre i giorni del file fino a che non trova quello in cui inizia l'agenda
			boolean consumed = false;
			int inutili = 0;
			// The file holds pairs of (Long millis, Giorno), one pair per day, from the day the
			// agenda was last opened. Pairs are skipped until the millis falls on the same
			// calendar day as two months ago. If no pair matches, readObject fails at end of file,
			// and the catch below starts with an empty agenda.
			while(!consumed)
			{
				Long millis;
				millis = (Long)in.readObject();
				giorno.setTimeInMillis(millis);
				if( (giorno.get(Calendar.YEAR) == dueMesiFa.get(Calendar.YEAR)) &&
					(giorno.get(Calendar.MONTH) == dueMesiFa.get(Calendar.MONTH)) &&
					(giorno.get(Calendar.DAY_OF_MONTH) == dueMesiFa.get(Calendar.DAY_OF_MONTH))
				  )
				{
					consumed = true;
				}
				else{
					// Discards the Giorno of a day that is now before the start of the agenda.
					in.readObject();
					// Counts how many days the window has moved forward since the file was
					// written.
					inutili++;
				}
			}

			/**
			 *	Salva in memoria l'anno 
			 */
			for(int i=0; i<SETTIMANE*7; i++)
			{
				// Caso normale del giorno
				if(i < SETTIMANE*7 - inutili - 1)
				{
					// Salva i dati necessari da scorrimento del file
					anno[i/7][i%7] = (Giorno)in.readObject();
					// Reads the date of the next pair so the stream sits at its Giorno. Example:
					// the file has 364 pairs and inutili is 3. Then 3 pairs are skipped, one Long
					// is read, and 361 days remain. Steps 0 to 359 each read a Giorno and a Long.
					Long millis = (Long)in.readObject();
					giorno.setTimeInMillis(millis);
				}
				// Caso in cui il vettore e' quasi pieno (blocca i crash da eof)
				else if( i == SETTIMANE*7 - inutili - 1)
				{
					// Last day stored in the file: only its Giorno is read, since no Long follows
					// it. With inutili = 3, this is step 360, and steps 361 to 363 get new empty
					// days.
					anno[i/7][i%7] = (Giorno)in.readObject();
				}
				// Caso in cui e' necessario inizializzare i giorni rimasti
				else
					anno[i/7][i%7] = new Giorno();
			}
			
			// Cancella il file bc esistente, chiuso prima
			in.close();
			File f = new File(path);
			// The file just read is deleted. salvaDati writes to a path built from Bacheca.dir and
			// hashCode(), not from this path field.
			f.delete();
			
		}catch(Exception e)
		{
			/**
			 * Se il file e' corrotto o non esiste, inizializza tutti i giorni vuoti.
			 */
			for(int i=0; i<anno.length; i++)
			{
				for(int j=0; j<anno[i].length; j++)
				{
					// Any failure, even after some days were read, replaces every cell with an
					// empty Giorno, so a partly read file is never used.
					anno[i][j] = new Giorno();
				}
			}
		}
		
		return;
	}
	
	/**
	 * Salva i dati su disco con lo stesso nome di sempre
	 */
	public void salvaDati()
	{
		Calendar giorno = Calendar.getInstance();
		giorno.setTimeInMillis(giornoApertura.getTimeInMillis());
		
		/**
	     * Apro il file e setto il puntatore all'inizio della prima settimana scritta
		 */
		String path = Bacheca.dir + this.hashCode() + ".bc";
		// This local path hides the field of the same name.
		try(FileOutputStream out = new FileOutputStream(path);
			ObjectOutputStream objOut = new ObjectOutputStream(out))
		{
			
			// Scrive sul file l'anno

			for(int i=0; i<anno.length; i++)
				for(int j=0; j<anno[i].length ; j++)
				{
					// Writes the layout initAnno expects: the day's millis first, then its Giorno,
					// for all 364 days starting at giornoApertura.
					objOut.writeObject(new Long(giorno.getTimeInMillis()));
					objOut.writeObject(anno[i][j]);
					// 86400000 ms is 24 × 60 × 60 × 1000, one day.
					giorno.setTimeInMillis(giorno.getTimeInMillis() + 86400000L);
				}
				
			objOut.flush();
			objOut.close();
			out.close();
		}catch(Exception e)
		{
			System.err.println("Errore in scrittura del file agenda");
			JOptionPane.showMessageDialog(this, "Errore in scrittura del file agenda", "Errore", JOptionPane.ERROR_MESSAGE);
		}
		
		return;
	}
	
	/*
	 * I comandi con cui il mouse mette il dialog visibile o
	 * lo nasconde vengono tutti generati da Oggetti di tipo Visible
	 * creati da AgendaGUI.
	 * 
	 * L'unico suo compito e' quello di scatenare la visualizzazione
	 * o la nascita di un dialog associata ad un Bottone
	 */
	
	/**
	 * Rende un dialog visibile
	 */
	private class Visible implements ActionListener
	{
		private JDialog dialog;
		boolean visible;
		
		public Visible(JDialog dialog, boolean visible)
		{
			this.dialog = dialog;
			this.visible = visible;
		}
		
		public void actionPerformed(ActionEvent arg0) {
			dialog.setVisible(visible);
		}
		
	}
	
	/**
	 * Dialog usato per aggiungere appuntamenti
	 */
	private static class NuovoAppuntamento extends JDialog implements ActionListener
	{
		private static final long serialVersionUID = 177617558248769414L;
		
		// Comboboxes per l'inserimento dei dati
		private JComboBox oreOrario, minOrario, oreDurata, minDurata, tipo;
		private JTextArea descrizione;
		private Giorno giorno;
		private AgendaGUI parent;
		final AgendaGUI owner;
		
		/**
		 * Costruisce il dialog con le comboboxes a tendina
		 */
		public NuovoAppuntamento(AgendaGUI gui, AgendaApplet grafico, AgendaGUI parent)
		{
			owner = gui;
			setTitle("Nuovo appuntamento");
			
			String ore[] = new String[24];
			String minuti[] = new String[4];
			
			for(int i=0; i<ore.length; i++)
				ore[i] = i + " h";
			for(int i=0; i<minuti.length; i++)
				minuti[i] = i*15 + " min";
			
			oreOrario = new JComboBox(ore);
			minOrario = new JComboBox(minuti);
			oreDurata = new JComboBox(ore);
			minDurata = new JComboBox(minuti);
			
			descrizione = new JTextArea();
			String tipi[] = {"Lavoro", "Casa", "Altro"};
			tipo = new JComboBox(tipi);
			
			this.parent = parent;
			Component componenti = this.creaComponents();
			this.getContentPane().add(componenti, BorderLayout.CENTER);
			this.pack();
			this.setVisible(false);

		}
		
		/**
		 * Crea i componenti grafici interni al dialog
		 */
		private Component creaComponents()
		{
			/**
			 * Crea un sottopannello necessario
			 */
			JPanel genericPanel = new JPanel();
			genericPanel.setLayout(new BoxLayout(genericPanel, BoxLayout.PAGE_AXIS));
			
			/**
			 * Crea ognuna delle due categorie di bottoni a tendina
			 */
			
			// Crea pannello con i vari datatanei
			JPanel dati = new JPanel();
			dati.setLayout(new BoxLayout(dati, BoxLayout.PAGE_AXIS));
			dati.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Dati Appuntamento"),BorderFactory.createEmptyBorder(5,5,5,5)));
			
			// Crea i pannelli con le 4 caselle di datatanei
			JPanel rowDescrizione = new JPanel();
			rowDescrizione.setLayout(new GridLayout(1,2));
			JLabel labelDescrizione = new JLabel("Descrizione");
			rowDescrizione.add(labelDescrizione);
			rowDescrizione.add(descrizione);
			
			JPanel rowOrario = new JPanel();
			rowOrario.setLayout(new GridLayout(1,3));
			JLabel labelOrario = new JLabel("Inizio");
			rowOrario.add(labelOrario);
			rowOrario.add(oreOrario);
			rowOrario.add(minOrario);
			
			JPanel rowDurata = new JPanel();
			rowDurata.setLayout(new GridLayout(1,3));
			JLabel labelDurata = new JLabel("Durata");
			rowDurata.add(labelDurata);
			rowDurata.add(oreDurata);
			rowDurata.add(minDurata);
			
			JPanel rowTipo = new JPanel();
			rowTipo.setLayout(new GridLayout(1,2));
			JLabel labelTipo = new JLabel("Tipo");
			rowTipo.add(labelTipo);
			rowTipo.add(tipo);
				
			// Crea i bottoni di decisione
			JPanel bottoni = new JPanel();
			JButton ok = new JButton("Ok");
			JButton annulla = new JButton("Annulla");
			// Visible is an inner, non-static class, so this static nested dialog needs the
			// AgendaGUI instance to create one.
			annulla.addActionListener(owner.new Visible(this,false));
			ok.addActionListener(this);
			bottoni.add(ok);
			bottoni.add(annulla);
			
			dati.add(rowOrario);
			dati.add(rowDurata);
			dati.add(rowTipo);
			dati.add(rowDescrizione);
			
			genericPanel.add(dati);
			genericPanel.add(bottoni);
			
			return genericPanel;
		}
		
		/**
		 * Rende il dialog visibile
		 */
		public void setVisible(boolean b)
		{
			if(b)
			{
				// -1 means no day is selected in the applet. The dialog then stays hidden and only
				// a warning is shown.
				if(owner.applet.getSelectedWeek() == -1)
				{
					JOptionPane.showMessageDialog(this, "Selezionare con il mouse il giorno \nin cui inserire l'appuntamento","Attenzione",JOptionPane.WARNING_MESSAGE);
					return;
				}
				
				this.setLocation(parent.getLocation());
				
				// The target day is fixed when the dialog opens. Changing the selection while it
				// is open does not change where the appointment goes.
				giorno = owner.anno[owner.applet.getSelectedWeek()][owner.applet.getSelectedDay()];
				this.setAlwaysOnTop(true);
				super.setVisible(b);
			}
			else
			{
				this.setAlwaysOnTop(false);
				super.setVisible(b);
			}
		}
		
		/**
		 * Simula il bottone standard actionPerformed, ma inserisce l'appuntamento generato
		 */
		public void actionPerformed(ActionEvent arg0) {
			// Times are counted in quarter hours. The minute combo index 0 to 3 stands for 0, 15,
			// 30 or 45 minutes.
			byte ora = (byte)oreOrario.getSelectedIndex(), min = (byte)minOrario.getSelectedIndex();
			// Example: 9 h and 30 min (index 2) gives 9*4 + 2 = 38. The largest value, 23*4 + 3 =
			// 95, fits in a byte.
			byte start = (byte)((ora)*4 + min);
			ora = (byte)oreDurata.getSelectedIndex(); min = (byte)minDurata.getSelectedIndex();
			
			if(ora == 0 && min == 0)
			{
				JOptionPane.showMessageDialog(this, "L'appuntamento creato non ha durata","Errore",JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			byte durata = (byte)((ora)*4 + min);
			String testo = this.descrizione.getText();
			byte type = (byte)this.tipo.getSelectedIndex();
			// Combo index 0 to 2 becomes type 1 to 3, to match LAVORO, CASA and ALTRO.
			type++;
			
			// A day has 24*4 = 96 slots, so the appointment must end at slot 96 or earlier.
			// Example: start 90 plus duration 8 is 98 and is refused.
			if(start + durata > 24*4)
			{
				JOptionPane.showMessageDialog(this, "L'appuntamento non termina entro la giornata","Errore",JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			Appuntamento nuovo = new Appuntamento(type, start, durata, testo);
			
			// insert returns false when the new slot overlaps one already in the day. The dialog
			// closes either way.
			if(!giorno.insert(nuovo))
				JOptionPane.showMessageDialog(this, "L'appuntamento specificato collide con altri","Errore",JOptionPane.ERROR_MESSAGE);
			
			owner.applet.repaint();
			this.setVisible(false);
		}
	}
	
	/**
	 * Dialog usato per rimuovere appuntamenti
	 */
	private static class EliminaAppuntamento extends JDialog implements ActionListener
	{
		private static final long serialVersionUID = -8441667511287872839L;
		private JComboBox scelta;
		private String[] appuntamenti;
		private Giorno giorno;
		
		AgendaApplet grafico;
		
		private AgendaGUI parent;
		private Vector vettore;
		final AgendaGUI owner;
		
		/**
		 * Costruisce il dialog
		 */
		public EliminaAppuntamento(AgendaGUI gui, AgendaApplet grafico, AgendaGUI parent)
		{
			owner = gui;
			setTitle("Elimina un appuntamento");
			
			this.grafico = grafico;
			this.parent = parent;
			
			Component componenti = creaComponents();
			// Must follow creaComponents, which creates the scelta combo that init fills. Here
			// giorno is still null, so the list starts empty.
			init();
			this.getContentPane().add(componenti, BorderLayout.CENTER);
			this.pack();
			this.setVisible(false);
		}
		
		/**
		 * Inizializza l'interfaccia grafica prendendo gli appuntamenti dal giorno selezionato 
		 */
		private void init()
		{
			vettore = new Vector();
			
			Vector vPosizioni = new Vector();	
			int j = 0;
			// Walks the day's appointments through next(). A null day or one with a null head
			// gives an empty list.
			for(Giorno cur = giorno; cur != null && cur.head !=null ; cur = cur.next() )
			{
				Appuntamento app = cur.getAppuntamento();
				vettore.add(app);
				vPosizioni.add(new Integer(j));
				j++;
			}
			
			/**
			 * Costruisce l'insieme di descrizioni a partire dall'insieme di appuntamenti
			 */
			appuntamenti = new String[vettore.size()];
			// vettore and the combo are filled in the same order, so a combo index picks the
			// matching appointment in vettore.
			scelta.removeAllItems();
			for(int i=0; i<appuntamenti.length; i++)
			{
				Appuntamento indice = (Appuntamento)vettore.elementAt(i);
				appuntamenti[i] = indice.leggiDescrizione();
				scelta.addItem(appuntamenti[i]);
			}
		}
		
		/**
		 * Rende il dialog visible
		 */
		public void setVisible(boolean b)
		{
			if(b)
			{
				if(owner.applet.getSelectedWeek() == -1)
				{
					JOptionPane.showMessageDialog(this, "Selezionare con il mouse il giorno \nin cui eliminare l'appuntamento","Attenzione",JOptionPane.WARNING_MESSAGE);
					return;
				}
				this.setLocation(parent.getLocation());
				giorno = owner.anno[owner.applet.getSelectedWeek()][owner.applet.getSelectedDay()];
				init();
				this.setAlwaysOnTop(true);
				super.setVisible(b);
			}
			else
			{
				this.setAlwaysOnTop(false);
				super.setVisible(b);
			}
		}
		
		/**
		 * Crea i componenti grafici del dialog
		 */
		private Component creaComponents()
		{
			// Crea un qualunque pannello intermedio utile
			JPanel genericPanel = new JPanel();
			genericPanel.setLayout(new BoxLayout(genericPanel, BoxLayout.PAGE_AXIS));
			
			/**
			 * Crea pannello voci di selezione e menu' a tendina
			 */
			JPanel selezione = new JPanel();
			selezione.setLayout(new GridLayout(1,2));
			selezione.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Selezione Appuntamento"),BorderFactory.createEmptyBorder(5,5,5,5)));
			
			/**
			 * Crea il menu' a tendina
			 */
			final JLabel label;
			label = new JLabel("Appuntamento da eliminare  ");
			
			selezione.add(label);
			scelta = new JComboBox();
			selezione.add(scelta);
			
			JPanel bottoni = new JPanel();
			JButton ok = new JButton("Ok");
			JButton annulla = new JButton("Annulla");
			bottoni.add(ok);
			bottoni.add(annulla);
			annulla.addActionListener(owner.new Visible(this,false));
			ok.addActionListener(this);
			
			genericPanel.add(selezione);
			genericPanel.add(bottoni);
			
			return genericPanel;
		}
		
		/**
		 * Simula il bottone standard actionPerformed
		 */
		public void actionPerformed(ActionEvent arg0) {
			// Elimina l'appuntamento dalla struttura dati utilizzata per mantenere i dati
			int selezione = scelta.getSelectedIndex();
			// Nessun appuntamento selezionato
			if(selezione < 0)
				return;
			Appuntamento daEliminare = (Appuntamento) vettore.elementAt(selezione);
			
			String tipo="";
			// leggiTipo gives the 1 to 3 code set in NuovoAppuntamento. Any other value leaves the
			// type label empty.
			switch(daEliminare.leggiTipo())
			{
				case LAVORO:
					tipo = "Lavoro";
					break;
				case CASA:
					tipo = "Casa";
					break;
				case ALTRO:
					tipo = "Altro";
					break;
			}
			
			// Start and duration are quarter-hour counts shown as hours and minutes. Example: 38
			// becomes 9 h 30 min.
			String message = "<html> Vuoi veramente rimuovere il seguente appuntamento <br>"
							+ "<b><h2>" + daEliminare.leggiDescrizione() + ":</h2></b><br>"
							+ "<b>Tipo: </b> " + tipo + "<br>"
							+ "<b>Inizio: </b> " + daEliminare.inizio/4 + " h " + (daEliminare.inizio % 4) * 15 + " min" + "<br>"
							+ "<b>Durata: </b> " + daEliminare.durata/4 + " h " + (daEliminare.durata%4) * 15 + " min" + "<br>"
							+ "</html>";
			
			int conferma = JOptionPane.showConfirmDialog(this, 
									message, 
									"Conferma eliminazione", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
			
			// Cancel or closing the prompt leaves the day unchanged.
			if(conferma == JOptionPane.OK_OPTION)
			{
				giorno.remove(daEliminare);
				this.grafico.repaint();
				this.setVisible(false);
			}
		}
	}
	
	/**
	 * Classe che gestisce il dialog con finestra ad attesa di progresso
	 * del bluetooth
	 */
	private static class BTListener extends JDialog implements ActionListener
	{
		private static final long serialVersionUID = -1834269131231925413L;
		
		private JProgressBar prog;
		private JButton add, rem, bt;
		private StopThread stopper;
		final AgendaGUI owner;
        
		public BTListener(AgendaGUI gui, JButton add, JButton rem, JButton bt)
		{
			owner = gui;
			setTitle("Sincronizzazione Bluetooth");
			
			prog = new JProgressBar(0,100);
			prog.setPreferredSize(new Dimension(300,30));
			prog.setStringPainted(true);
			
			this.add = add;
			this.rem = rem;
			this.bt = bt;
			stopper = gui.new StopThread(this);
			this.addWindowListener(stopper);
			this.getContentPane().add(prog);
			this.pack();
			this.setVisible(false);
		}
		
		 
		public void actionPerformed(ActionEvent e) {
			// The three buttons stay off during the sync. close() and the end of BTServer.run turn
			// them back on.
			add.setEnabled(false);
			rem.setEnabled(false);
			bt.setEnabled(false);
			this.setVisible(true);
			
			try
				{
					// The server runs on its own thread, because acceptAndOpen blocks until a
					// phone connects.
					BTServer svr = new BTServer(owner,this);
					stopper.setThread(svr);
					svr.start();
				}
			catch (Throwable e1)
				{
					JOptionPane.showMessageDialog(this, "Impossibile accedere al device bluetooth", "Errore", JOptionPane.ERROR_MESSAGE, null);
					System.out.println(" da qui");
					setVisible(false);
					add.setEnabled(true);
					rem.setEnabled(true);
				}
		}
		
		public void close()
		{
			add.setEnabled(true);
			rem.setEnabled(true);
			bt.setEnabled(true);
			this.setVisible(false);
		}
		
	}
	
	/**
	 * Gestore della chiusura forzata del BTListener
	 * 
	 * Uccide il thread del server
	 */
	private class StopThread implements WindowListener
	{
		private BTListener listener;
		private BTServer toStop = null;
		
		public StopThread(BTListener listener)
		{
			this.listener = listener;
		}
		
		public void setThread(BTServer t)
		{
			toStop = t;
		}
		
		public void windowActivated(WindowEvent e) {}
		public void windowClosed(WindowEvent e) {}
		
		/**
		 * Closing the progress window stops the server and turns the buttons back on. toStop is
		 * set only after actionPerformed has created a server.
		 */
		public void windowClosing(WindowEvent e) {
			toStop.stopExecution();
			listener.close();
		}
		
		public void windowDeactivated(WindowEvent e) {}
		public void windowDeiconified(WindowEvent e) {}
		public void windowIconified(WindowEvent e) {}
		public void windowOpened(WindowEvent e) {}
	}
	
	/**
	 * Server che attende connessioni bluetooth sincronizza i dati passati
	 */
	private static class BTServer extends Thread {
		/**
		 * Identificatore univoco del servizio
		 */
	    public static final String UUID_STRING =  "A781FDBA229B486A8C21CEBD00000000";
	    
	    /**
	     * Service name.
	     */
	    public static final String SERVICE_NAME = "BTCHATSVR";
	    
	    /**
	     * StreamConnectionNotifier per l'accettazione ed apertura delle connessioni.
	     */
	    private StreamConnectionNotifier server;
	    
	    /**
	     * Vero quando la finestra di attesa e' stata chiusa, anche prima che il notifier esista.
	     */
	    private volatile boolean fermato = false;
	    
	    BTListener listener;
	    final AgendaGUI owner;
	    
	 
	    public BTServer(AgendaGUI gui, BTListener listener) {
	    	owner = gui;
	    	this.listener = listener;
	    }
	 
	    public void stopExecution()
	    {
	    	fermato = true;
	    	try {
				server.close();
			} catch (Throwable e) {
				e.printStackTrace();
			}
	    }
	    
	    public void run()
	    {
	    	super.run();
	    	// Blocks until the whole exchange ends or fails. After that, the dialog is hidden and
	    	// the buttons are turned back on.
	    	startServer();
	    	listener.setVisible(false);
	    	listener.add.setEnabled(true);
	    	listener.rem.setEnabled(true);
	    	listener.bt.setEnabled(true);
	    }
	    
	    /**
	     * Scrive il messaggio nella finestra di progress bar
	     * @param message Messaggio di log
	     */
	    public void logMessage(String message){
	    	listener.prog.setString(message);
	    	listener.prog.invalidate();
	    }
	 
	    /**
	     * Starts the BT Chat server.
	     */
	    public void startServer() {
	    	StreamConnection conn = null;
	    	DataInputStream is = null;
	    	DataOutputStream os = null;
	        try {
	            //Setto il device come discoverable
	            LocalDevice local = LocalDevice.getLocalDevice();
	            local.setDiscoverable(DiscoveryAgent.GIAC);
	 
	            //Creo un server con un StreamConnectionNotifier
	            String url = "btspp://localhost:" + UUID_STRING +
	            ";name=" + SERVICE_NAME;
	            logMessage("Attesa connessione telefonino...");
	            listener.prog.setValue(5);
	            // The btspp URL publishes a serial port service under UUID_STRING and
	            // SERVICE_NAME. The phone side must use the same values.
	            server = (StreamConnectionNotifier)Connector.open(url);
	            // The window may have been closed while the service was being published.
	            if (fermato)
	            	throw new IOException("Sincronizzazione annullata");
	            
	            //Aspetto che ci sia una connessione
	            conn = server.acceptAndOpen();
	 
	            logMessage("Connessione Aperta...");
	            listener.prog.setValue(10);
	            
	            //Apro gli stream
	           	is = new DataInputStream(conn.openInputStream());
                os = new DataOutputStream(conn.openOutputStream());
                
                byte buffer[] = new byte[1000];
                logMessage("Stream aperti");
                
                // Infra Comunicazione
                // Handshake
                int len = leggiPacchetto(buffer,is);
                // The first packet is the handshake. Byte 0 is how many days before today the
                // phone starts, and byte 1 is how many days it will send. Both are signed bytes,
                // so values above 127 read as negative.
                logMessage("Pacchetto ricevuto");
                
                // Risposta di conferma
                String prova = "OK";
                // Every packet received gets an "OK" packet back before the next step.
                scriviPacchetto(prova.getBytes(), os);
                
                // Lettura ago e numero di appuntamenti
                int ago = buffer[0];
                int toSync = buffer[1];
                
                logMessage("Handshake effettuato...");
                listener.prog.setValue(15);
                // Allows one step per day downloaded and one per day uploaded, on top of the 15
                // already shown.
                listener.prog.setMaximum(30+(toSync * 2));
                
                /**
                 * Scambio Appuntamenti
                 */
                Calendar from = Calendar.getInstance();
                // The phone's first day is today minus ago days.
                from.add(Calendar.DAY_OF_MONTH, -ago);
                Calendar dueMesiFa = (Calendar)owner.giornoApertura.clone();
                // Number of calendar days from the first cell of the grid to the phone's first day,
                // counted on local dates, so that a daylight-saving change or an earlier time of
                // day does not lose one. Example: the grid starts 61 days ago and ago is 5, so
                // offset is 56, which is week 8, day 0.
                int offset = (int)((from.getTimeInMillis() + from.get(Calendar.ZONE_OFFSET) + from.get(Calendar.DST_OFFSET)) / 86400000L
                		- (dueMesiFa.getTimeInMillis() + dueMesiFa.get(Calendar.ZONE_OFFSET) + dueMesiFa.get(Calendar.DST_OFFSET)) / 86400000L);
                
                // Verifica che i giorni richiesti siano contenuti nell'agenda
                int giorniAgenda = owner.anno.length * 7;
                // A negative count, a start before the grid, or a range past the last cell ends
                // the sync before any cell is touched.
                if(toSync < 0 || offset < 0 || offset + toSync > giorniAgenda)
                	throw new IOException("Intervallo di sincronizzazione non valido");
                
                // Download
                for(int i=0; i<toSync; i++)
                {
                	// Calcolo il giorno da aggiornare
                	int x = (offset + i)/7, y = (offset + i)%7;
                	
                	// Leggo un giorno ricevuto 
                	len = this.leggiPacchetto(buffer,is);
                	
                	// Rispondo di sicurezza
                	scriviPacchetto("OK".getBytes(),os);
                	
                	// Unisco il ricevuto al mio giorno interno
                	Giorno ric = new Giorno(buffer, len);
                	// The phone's day is merged with the local one instead of replacing it.
                	Giorno toSet = Giorno.Fondi(owner.anno[x][y], ric);
                    owner.anno[x][y] = toSet;
                    
                    logMessage("Download Appuntamento " + (i+1) + " ...");
                	listener.prog.setValue(listener.prog.getValue()+1);
                }
                                
                // Upload
                for(int i=0; i<toSync; i++)
                {
                	// Calcolo il giorno da inviare
                	int x = (offset + i)/7, y = (offset + i)%7;
                	
                	// Lo mando
                	this.scriviPacchetto(owner.anno[x][y].toBytes(), os);
                	
                	// Leggo la risposta (serve per sicurezza)
                	this.leggiPacchetto(buffer, is);
                	
                	// Upload runs after every download, so the phone gets each day after it has
                	// been merged.
                	logMessage("Upload Appuntamento " + (i+1) + " ...");
                	listener.prog.setValue(listener.prog.getValue()+1);
                }
                
                logMessage("Sincronizzazione effettuata!");
                listener.prog.setValue(listener.prog.getMaximum());
	            
	            owner.applet.repaint();
	        } catch (Exception e) {
		        logMessage(e.getMessage());
		        JOptionPane.showMessageDialog(listener, "Impossibile accedere al device bluetooth", "Errore", JOptionPane.ERROR_MESSAGE, null);
	        } finally {
	        	// Stream, connessione e notifier si chiudono anche dopo un errore, cosi' il
	        	// servizio si puo' pubblicare di nuovo.
	        	try {
	        		if (is != null) is.close();
	        		if (os != null) os.close();
	        		if (conn != null) conn.close();
	        		if (server != null) server.close();
	        	} catch (IOException e) {
	        		e.printStackTrace();
	        	}
	        }
	    }
	    
	    /**
	     * Si mette in attesa di letura di un pacchetto
	     * 
	     * Con pacchetto si intende una stringa di dati di qualunque dimensione
	     * 
	     * @param buffer buffer in cui leggere il pacchetto
	     * @param is input stream in cui leggere il pacchetto
	     * @return numero di byte letti
	     * @throws IOException se lo stream finisce o da' errore prima del pacchetto intero
	     */
	    int leggiPacchetto(byte[] buffer, DataInputStream is) throws IOException
	    {
	    	try{	    		
	    		// A packet is a 2-byte length, low byte first, then the payload. The header is
	    		// read into the start of buffer and then overwritten by the payload.
	    		is.readFully(buffer,0,2);
	    		// Example: header bytes 44 and 1 give 44 + 1*256 = 300. The mask keeps bytes above
	    		// 127 from turning negative.
	    		int len = (buffer[0] & 0xFF) + ((buffer[1] & 0xFF)*256);
	    		// Payloads longer than the 1000-byte buffer are refused, and the sync fails.
	    		if(len > buffer.length)
	    			throw new IOException("Pacchetto troppo grande");
	    		// The payload can arrive in several pieces: readFully waits for all len bytes.
	    		is.readFully(buffer,0,len);
	    		
	    		return len;
	    	}catch(Exception e)
	    	{
	    		e.printStackTrace();
	    		throw e;
	    	}
	    }
	    
	    /**
	     * Scrive sullo stream un pachetto generico
	     * 
	     * Un pacchetto e' una stringa di dati di dimensione qualsiasi
	     * 
	     * @param buffer Buffer da leggere e da mandare
	     * @param os Stream su cui mandare il pachetto
	     * @throws IOException se la scrittura fallisce
	     */
	    void scriviPacchetto(byte buffer[], OutputStream os) throws IOException
	    {
	    	// The header mirrors leggiPacchetto, low byte first. The other side reads at most its
	    	// own buffer size.
	    	short length = (short)buffer.length;
	    	byte head[] = new byte[2];
	    	
	    	head[0] = (byte)(length % 256);
	    	head[1] = (byte)(length/256);
	    	
        	try{
				os.write(head);
				os.write(buffer);
				os.flush();
	    	} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}
	    }
	}
}
