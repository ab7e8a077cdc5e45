package ZenbeRex;

import brariTix.PostIt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class PostItGUI extends ApplicazioneBacheca {

	/**
	 * 
	 * PostItGUI è idoneo ad offrire supporto visivo al componente del core PostIt.
	 * 
	 */

	private static final long serialVersionUID = 919973611949987964L;

	private PostIt p;
	private String path;
	
	private JTextArea area;

	public PostItGUI(String path) {
		super("PostIt", false, true, false, true);
		
		this.path = path;

		// Ricerco l'URL dell'icona del componente

		URL imageURL = PostItGUI.class.getResource("images/PostItIcona.gif");
		setFrameIcon(new ImageIcon(imageURL));

		// Preparo ed aggiungo il contenuto del componente

		Component component = creaComponents();
		getContentPane().add(component, BorderLayout.CENTER);

		// Visualizzo

		pack();
		setVisible(true);
	}

	private Component creaComponents() {

		// Recupero il post it in memorizzato o lo creo, se fallisce
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(
					path))) {
			this.p = (PostIt) in.readObject();
			in.close();

			// The note is saved under a new name built from hashCode, not under path, so the file
			// just read is deleted once it has loaded.
			File f = new File(path);
			f.delete();

		} catch (Exception e) {
			// Any failure, including a missing file or an object of another type, starts an empty
			// note, and the file is then left in place.
			this.p = new PostIt("");
		}

		// Preparo l'area di testo del PostIt
		area = new JTextArea(p.leggi());
		area.setLineWrap(true);
		area.setBackground(new Color(1f, 0.9f, 0f));

		// Creo un'area di scorrimento per il testo del PostIt
		JScrollPane pane = new JScrollPane(area);
		area.setFont(new Font("Helvetica", Font.BOLD, 12));
		pane.setPreferredSize(new Dimension(200, 200));
		return pane;
	}

	@Override
	public void salvaDati() {
		// Aggiorno il componente con quanto scritto nel JTextArea
		p.scrivi(area.getText());
		
		// Salvo
		String path = Bacheca.dir + hashCode() + ".bc";
		try (FileOutputStream out = new FileOutputStream(path);
				ObjectOutputStream objOut = new ObjectOutputStream(out)) {
			objOut.writeObject(p);
			objOut.flush();
			objOut.close();
			out.close();

		} catch (Exception e) {
			// A failed write is logged and shown to the user: the text is not kept.
			System.err.println("Errore in scrittura del file postIt");
			JOptionPane.showMessageDialog(this, "Errore in scrittura del file postIt", "Errore", JOptionPane.ERROR_MESSAGE);
		}

	}

	public int id() {
		return POSTIT;
	}
}
