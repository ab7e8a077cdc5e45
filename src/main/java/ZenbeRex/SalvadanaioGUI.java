/*
 * Loads a serialized Salvadanaio from path, or asks for an opening amount, then builds a window
 * with a balance chart, a details panel for one selected movement, and withdrawal and deposit
 * buttons. The selected index, underline, is shared by the details labels, the Back and Avanti
 * arrows and the chart. Each listener keeps these in step by changing underline, then calling
 * grafico.setUnderline and relabelling. Withdrawal and deposit first update the model, then push
 * the new balance into the chart and re-read the movement and description arrays before refreshing
 * the labels. salvaDati serializes the model into Bacheca.dir.
 */
package ZenbeRex;

import brariTix.Salvadanaio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 
 * E' la classe che rappresenta la GUI per il componente Salvadanaio.
 * 
 * 
 */
public class SalvadanaioGUI extends ApplicazioneBacheca {

	private static final long serialVersionUID = -5044042820012458657L;

	/**
	 * File the window was loaded from. It is deleted once read, and salvaDati never writes back to
	 * it.
	 */
	private String path;
	private Salvadanaio salvadanaio = null;
	/**
	 * Index into mov and des of the movement shown in the details panel, kept between 0 and 49 by
	 * the arrow listeners.
	 */
	private int underline;
	private SalvadanaioApplet grafico;
	private JLabel movimento, importo, descrizione, saldo;
	private int mov[];
	private String des[];
	private JButton  avanti, indietro;

	public SalvadanaioGUI(String path) {
		super("Salvadanaio", false, true, false, true);
		this.path = path;
		URL imageURL = SalvadanaioGUI.class.getResource("images/SalvadanaioIcona.PNG");
		setFrameIcon(new ImageIcon(imageURL));
		Component component = creaComponents();
		getContentPane().add(component, BorderLayout.CENTER);
		pack();
		setVisible(true);
	}

	@Override
	public int id() {
		return SALVADANAIO;
	}

	private Component creaComponents() {
		// Any failure to open, read or cast the file, including a missing file, falls through to
		// creating a new Salvadanaio. After a successful read the file is deleted, because the
		// state is saved later under a name built from hashCode.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
			this.salvadanaio = (Salvadanaio) in.readObject();
			in.close();
			File f = new File(path);
			f.delete();
		} catch (Exception e) {
			// crea un nuovo salvadanaio
			boolean done = false;
			// Repeats until the dialog is cancelled, which creates a default Salvadanaio, or until
			// a parseable integer is entered. Non-numeric text shows an error and asks again.
			do {
				String s = JOptionPane.showInputDialog(this,
						"Quanti soldi ci sono nel nuovo salvadanaio? ",
						"Nuovo Salvadanaio", JOptionPane.QUESTION_MESSAGE);
				int valore = 0;

				if (s == null) {
					JOptionPane
							.showMessageDialog(this,
									"Salvadanaio creato con valori di default",
									"Default", JOptionPane.INFORMATION_MESSAGE);
					// si ferma di default
					done = true;
					this.salvadanaio = new Salvadanaio(50);
				} else
					try {
						valore = Integer.parseInt(s);
						done = true;
						this.salvadanaio = new Salvadanaio(valore,50);
					} catch (NumberFormatException e1) {
						JOptionPane.showMessageDialog(this,
								"Inserire dati numerici !", "Errore",
								JOptionPane.ERROR_MESSAGE);
					}
			} while (!done);
		}

		JLayeredPane sfondo = new JLayeredPane();
		sfondo.setLayout(new BoxLayout(sfondo, BoxLayout.PAGE_AXIS));
		JPanel up = new JPanel();
		up.setLayout(new BoxLayout(up, BoxLayout.PAGE_AXIS));
		// applet
		JPanel applet = new JPanel();
		// The chart must exist before pannelloMovimenti runs, because underline is read from it at
		// 386 and the details labels index mov and des with it.
		this.grafico = new SalvadanaioApplet(salvadanaio);
		this.grafico.init();
		
		// SalvadanaioApplet starts its own underline at 50 and getUnderline subtracts one, so this
		// is 49. The newest movement is selected first, and Avanti starts disabled at 480.
		this.underline = grafico.getUnderline();

		applet.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder("Andamento saldo"), BorderFactory
				.createEmptyBorder(1, 1, 1, 1)));

		applet.add(grafico);
		up.add(applet);

		// informazioni
		JPanel movimenti =  pannelloMovimenti();

		movimenti.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder("Dettagli"), BorderFactory
				.createEmptyBorder(1, 1, 1, 1)));
		up.add(movimenti);

		// operazioni
		JPanel bottoni = new JPanel();
		bottoni.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder("Operazioni"), BorderFactory
				.createEmptyBorder(1, 1, 1, 1)));
		JButton prelievo = new JButton(" Prelievo...");
		JButton versamento = new JButton("Versamento...");
		prelievo.addActionListener(new PrelievoListener(this));
		versamento.addActionListener(new VersamentoListener(this));
		bottoni.add(prelievo);
		bottoni.add(versamento);

		// JLayeredPane takes the layer number as the constraint. The details block goes on layer 1
		// above the buttons on layer 0, while BoxLayout stacks them vertically.
		sfondo.add(up, new Integer(1));
		sfondo.add(bottoni, new Integer(0));

		return sfondo;
	}

	private JPanel pannelloMovimenti() {

		JPanel toReturn = new JPanel();
		toReturn.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;

		JLabel movLabel = new JLabel("Movimento");
		movLabel.setFont(new Font("Helvetica", Font.BOLD, 12));
		JLabel importoLabel = new JLabel("Importo");
		importoLabel.setFont(new Font("Helvetica", Font.BOLD, 12));
		JLabel descrizioneLabel = new JLabel("Descrizione");
		descrizioneLabel.setFont(new Font("Helvetica", Font.BOLD, 12));
		JLabel saldoLabel = new JLabel("Saldo attuale");
		saldoLabel.setFont(new Font("Helvetica", Font.BOLD, 12));

		// Cached copies that the labels index by underline. The deposit and withdrawal listeners
		// re-read them after every change.
		mov = salvadanaio.leggiMovimenti();
		des = salvadanaio.leggiDescrizioni();

		// Shown 1-based: underline 49 displays "50".
		movimento = new JLabel("" + (underline+1));
		movimento.setFont(new Font("Helvetica", Font.PLAIN, 12));
		importo = new JLabel("" + mov[underline]);
		importo.setFont(new Font("Helvetica", Font.PLAIN, 12));

		// A missing description is shown as an empty label.
		if (des[underline] != null)
			descrizione = new JLabel(des[underline]);
		else
			descrizione = new JLabel("");
		descrizione.setFont(new Font("Helvetica", Font.PLAIN, 12));

		saldo = new JLabel("" + salvadanaio.leggiSaldo());
		saldo.setFont(new Font("Helvetica", Font.PLAIN, 12));
		
		URL imageURL = SalvadanaioGUI.class.getResource("images/larrowMini.png");
		indietro = new JButton(new ImageIcon(imageURL));
		
		imageURL = SalvadanaioGUI.class.getResource("images/rarrowMini.png");
		avanti = new JButton(new ImageIcon(imageURL));
	
		JPanel movPanel = new JPanel();
		
		avanti.setPreferredSize(new Dimension(20, 20));
		indietro.setPreferredSize(new Dimension(20, 20));

		movPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		movPanel.add(indietro);
		movPanel.add(movimento);
		movPanel.add(avanti);

		indietro.setToolTipText("Dettagli movimento precedente");
		avanti.setToolTipText("Dettagli movimento successivo");

		indietro.addActionListener(new Back());
		avanti.addActionListener(new Avanti());
		
		// These bounds match the guards in Back and Avanti, so an arrow is disabled exactly when
		// pressing it would leave the range 0..49.
		if(this.underline==0) {
			indietro.setEnabled(false);
		}

		if(this.underline==49) {
			avanti.setEnabled(false);
		}
			
		// Grid layout: row 0 holds the headings, row 1 the arrows with the index, the amount and
		// the description, and row 2 the current balance.
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.3;
		toReturn.add(movLabel, c);
		c.gridx = 0;
		c.gridy = 1;
		toReturn.add(movPanel, c);
		c.weightx = 0.3;
		c.gridx = 1;
		c.gridy = 0;
		toReturn.add(importoLabel, c);
		c.gridx = 1;
		c.gridy = 1;
		toReturn.add(importo, c);
		c.gridx = 2;
		c.gridy = 0;
		toReturn.add(descrizioneLabel, c);
		c.gridx = 2;
		c.gridy = 1;
		toReturn.add(descrizione, c);
		c.gridx = 0;
		c.gridy = 2;
		c.weightx = 0.5;
		toReturn.add(saldoLabel, c);
		c.gridx = 1;
		c.gridy = 2;
		toReturn.add(saldo, c);

		return toReturn;
	}

	@Override
	public void salvaDati() {
		// This local variable shadows the field. The file name comes from this window's hashCode,
		// not from the file it was loaded from.
		String path = Bacheca.dir + hashCode() + ".bc";
		try (FileOutputStream out = new FileOutputStream(path);
				ObjectOutputStream objOut = new ObjectOutputStream(out)) {
			objOut.writeObject(this.salvadanaio);
			objOut.flush();
			objOut.close();
			out.close();

		} catch (Exception e) {
			// A failed write is logged and shown to the user: the balance and movements are not
			// kept.
			System.err.println("Errore in scrittura del file salvadanaio");
			JOptionPane.showMessageDialog(this, "Errore in scrittura del file salvadanaio", "Errore", JOptionPane.ERROR_MESSAGE);
		}

	}

	// Ascoltatore per il prelievo
	
	private class PrelievoListener implements ActionListener {

		/**
		 * The enclosing window, passed as this at 410, so gui.salvadanaio and the bare salvadanaio
		 * below are the same object.
		 */
		private SalvadanaioGUI gui;

		public PrelievoListener(SalvadanaioGUI gui) {
			this.gui = gui;
		}

		public void actionPerformed(ActionEvent event) {
			String s = JOptionPane.showInputDialog(gui,
					"Quanto intendi prelevare? ", "Prelievo",
					JOptionPane.QUESTION_MESSAGE);

			int valore = 0;

			// A cancelled amount dialog returns null and ends the action before anything changes.
			if (s == null) {
				JOptionPane.showMessageDialog(gui, "Operazione annullata",
						"Prelievo", JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			else
				try {
					// A non-numeric amount stops here, with no change. A signed value such as "-5"
					// parses and is passed on unchanged.
					valore = Integer.parseInt(s);
				} catch (NumberFormatException e1) {
					JOptionPane.showMessageDialog(gui,
							"Inserire dati numerici !", "Errore",
							JOptionPane.ERROR_MESSAGE);
					return;
				}

			// Cancelling this second dialog does not abort the withdrawal: s is null and is passed
			// to preleva as the description.
			s = JOptionPane.showInputDialog(gui,
					"Breve descrizione del movimento: ", "Prelievo",
					JOptionPane.QUESTION_MESSAGE);

			gui.salvadanaio.preleva(valore, s);

			// nuovoSaldo drops the chart's oldest point and appends the new balance without
			// repainting, so repaint is called explicitly.
			gui.grafico.nuovoSaldo(gui.salvadanaio.leggiSaldo());
			gui.grafico.repaint();

			SalvadanaioGUI.this.mov = salvadanaio.leggiMovimenti();
			SalvadanaioGUI.this.des = salvadanaio.leggiDescrizioni();
			saldo.setText("" + salvadanaio.leggiSaldo());
			// nuovoSaldo shifted the chart one place left, so the selected movement now sits one
			// index lower. Moving underline down keeps the same movement selected. At 0 that
			// movement has scrolled off, and the selection and the labels move to the oldest one.
			if(underline>0) {
				underline-=1;
				grafico.setUnderline(underline);
			}
			movimento.setText("" + (underline+1));
			importo.setText("" + mov[underline]);
			descrizione.setText(des[underline]);
	
			if(underline==0) {
				indietro.setEnabled(false);
			}
			
			// A movement was just added after the selected one, so moving forward is always
			// possible.
			avanti.setEnabled(true);
			
			gui.repaint();
		}
	}
	
	//Azione di ascolto per tasto versamento
	private class VersamentoListener implements ActionListener {

		/**
		 * Same enclosing window as in PrelievoListener.
		 */
		private SalvadanaioGUI gui;

		public VersamentoListener(SalvadanaioGUI gui) {
			this.gui = gui;
		}

		public void actionPerformed(ActionEvent event) {
			String s = JOptionPane.showInputDialog(gui,
					"Quanto intendi versare? ", "Versamento",
					JOptionPane.QUESTION_MESSAGE);
			int valore = 0;

			if (s == null) {
				JOptionPane.showMessageDialog(gui, "Operazione annullata",
						"Versamento", JOptionPane.INFORMATION_MESSAGE);
				return;
			} else
				try {
					valore = Integer.parseInt(s);
				} catch (NumberFormatException e1) {
					JOptionPane.showMessageDialog(gui,
							"Inserire dati numerici !", "Errore",
							JOptionPane.ERROR_MESSAGE);
					return;
				}
			s = JOptionPane.showInputDialog(gui,
					"Breve descrizione del movimento: ", "Versamento",
					JOptionPane.QUESTION_MESSAGE);

			// From here the steps mirror PrelievoListener: update the model, shift the chart,
			// re-read the arrays, then move the selection down one index.
			gui.salvadanaio.deposita(valore, s);

			gui.grafico.nuovoSaldo(gui.salvadanaio.leggiSaldo());
			gui.grafico.repaint();

			SalvadanaioGUI.this.mov = salvadanaio.leggiMovimenti();
			SalvadanaioGUI.this.des = salvadanaio.leggiDescrizioni();
			saldo.setText("" + salvadanaio.leggiSaldo());

			if(underline>0) {
				underline-=1;
				grafico.setUnderline(underline);
			}
			movimento.setText("" + (underline+1));
			importo.setText("" + mov[underline]);
			descrizione.setText(des[underline]);
	
			if(underline==0) {
				indietro.setEnabled(false);
			}
			
			avanti.setEnabled(true);
			
			gui.repaint();
		}
	}

 	// Ascoltatore per movimento precedente
	private class Back implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			// Example: underline 1 becomes 0, the label shows "1", and the check below disables
			// indietro.
			if (underline > 0) {
				underline -= 1;
				// setUnderline adds one, so the chart marks saldo[underline+1], the balance right
				// after that movement. The chart's saldo array has one more point than there are
				// movements, with saldo[i+1] = saldo[i] + movimenti[i].
				grafico.setUnderline(underline);
				movimento.setText("" + (underline+1));
				importo.setText("" + mov[underline]);
				descrizione.setText(des[underline]);
			}
		
			if (underline == 0) {
				indietro.setEnabled(false);
			}
		
			// After a step back, a later movement exists, so forward is re-enabled.
			avanti.setEnabled(true);
		}
	}

	// Ascoltatore per movimento successivo
	private class Avanti implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			// Example: underline 48 becomes 49, the label shows "50", and avanti is disabled
			// below.
			if (underline < 49) {
				underline += 1;
				grafico.setUnderline(underline);
				movimento.setText("" + (underline + 1));
				importo.setText("" + mov[underline]);
				descrizione.setText(des[underline]);
			}
			
			if (underline == 49) {
				avanti.setEnabled(false);
			}
		
			indietro.setEnabled(true);
		}
	}

}
