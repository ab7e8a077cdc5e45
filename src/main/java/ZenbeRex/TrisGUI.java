package ZenbeRex;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Questa applicazione <code>TrisGUI</code> contiene il gioco del tris e il pulsante per cominciare una nuova partita
 */

public class TrisGUI extends ApplicazioneBacheca implements ActionListener
{
    private static final long serialVersionUID = 1L;
    /**
     * The board is kept in a field so the button handler starts each new game on the same board.
     */
    TrisApplet tris;
	/**
	 *  costruttore 
	 */
	public TrisGUI()
		{
		super("Tris",false,true,false,true);
		// The icon path resolves relative to the ZenbeRex package.
		setFrameIcon(new ImageIcon(TrisGUI.class.getResource("images/TrisIcona.gif")));
		Component component = creaComponents();
		getContentPane().add(component,BorderLayout.CENTER);
		// pack runs after the content is added, so the frame takes the board's 150x150 preferred
		// size plus the button row.
		pack();
		setVisible(true);
		}
	
	private Component creaComponents()
		{
		JPanel p = new JPanel();
		// The board sits on top and the button row below it.
		p.setLayout(new BoxLayout(p,BoxLayout.PAGE_AXIS));
		
		JPanel p1 = new JPanel();
		
		tris = new TrisApplet();
		JButton n_partita = new JButton("Nuova Partita");
		n_partita.addActionListener(this);
		p.add(tris);
		p1.add(n_partita);
		p.add(p1);
		return p;
		}
	/* (non-Javadoc)
	 * @see ZenbeRex.ApplicazioneBacheca#id()
	 */
	public int id()
	{
		return TRIS;
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent arg0)
		{
		// Each press starts a new game, and the opener alternates as tracked inside TrisApplet.
		tris.nuovaPartita();
		
		}
}
