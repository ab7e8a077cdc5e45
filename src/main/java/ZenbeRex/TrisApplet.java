package ZenbeRex;

import dalraNex.Tris;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Questa applet <code>TrisApplet</code> rappresenta l'interfaccia grafica di un gioco di tris,
 * l'altra parte dell'interfaccia e' costituita dalla classe <code>Tris</code> nel pacchetto
 * <code>dalraNex</code>
 */

public class TrisApplet extends JPanel {
	
    private static final long serialVersionUID = 1L;
    // chi comincia la prossima partita, e i riferimenti ad una immagine per il simbolo
    // del giocatore artificiale (cerchio) e per il simbolo relativo al giocatore naturale (croce)
	private int chiInizia;
	/**
	 * The circle marks the computer (Tris.O in the board array) and the cross marks the player
	 * (Tris.X). paint draws each cell from these two values.
	 */
	private Image cerchio;
	private Image croce;
    // il riferimento per l'implementazione del gioco vero e proprio
	private Tris partita;

	/** costruttore, che recupera le immagini da utilizzare durante il gioco */
	public TrisApplet()
	    {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		chiInizia = Tris.X;
		// A relative name resolves inside the ZenbeRex package directory. Toolkit.getImage loads
		// the image asynchronously, so the image may not be ready at first paint.
		URL imageURL = TrisApplet.class.getResource("images/Cerchio.PNG");
		cerchio = toolkit.getImage(imageURL);
		
		URL imageURL1 = TrisApplet.class.getResource("images/Croce.PNG");
		croce = toolkit.getImage(imageURL1);
        partita = new Tris();
		// Leaving chiInizia at Tris.O makes the first nuovaPartita call let the computer open.
		// After that the starter alternates.
		chiInizia = Tris.O;
		
		// impostare la grandezza preferite del frame
		setPreferredSize(new Dimension(150,150));
		
		//Leggi in ingresso i movimenti del mouse.
		addMouseListener(new myMouseListener(partita,this));
        
	    }

	/* questa implementazione di paint(), rilegge la matrice di marcatura di 
	 * riproduce la grafica dei pallini e delle crocette 
	 * che indicano le caselle occupate
	 */
	public void paint(Graphics g)
	    {
		Dimension d = this.getSize();
		
		this.removeAll();
	    g.setColor(Color.black);

	  	// il riquadro e' diviso in nove parti uguali 
        int xoff = d.width/3;
        // Each cell is a third of the current size. At the preferred 150x150 the cells are 50x50
        // and the grid lines fall at 50 and 100.
        int yoff = d.height/3;

        // colora lo sfondo
        g.setColor(Color.white);
        g.fillRect(0,0,d.width,d.height);
		g.setColor(Color.black);

        // disegna la griglia
        g.drawLine(xoff,0,xoff,d.height);
        g.drawLine(2*xoff,0,2*xoff,d.height);
        g.drawLine(0,yoff,d.width,yoff);
        g.drawLine(0,2*yoff,d.width,2*yoff);

        // The bottom border is drawn one pixel up so it stays inside the panel.
        g.drawLine(0,d.height-1,d.width,d.height-1);		
		
		// leggere la matrice da Tris
		int[] matrice = partita.leggiMatrice();
		
		// Board index i maps to row i/3 and column i%3; for example, i=5 is row 1, column 2.
		// Values other than Tris.O and Tris.X leave the cell blank.
		for(int i=0; i<matrice.length; i++)
		    {
		    switch (matrice[i])
		        {
		        case Tris.O:
		            {
		            int r=i/3;
		            int c=i%3;
		                                
		            // The image is offset by one pixel so it clears the grid lines. Passing this
		            // as observer repaints once the image has arrived.
		            g.drawImage(cerchio, (c*xoff)+1,(r*yoff)+1,this);
		                                
		            break;
		            }

		        case Tris.X:
		            {
		            int r=i/3;
		            int c=i%3;
		                                
		            g.drawImage(croce, (c*xoff)+1,(r*yoff)+1,this);
		                                
		            break;
		            }
		        }
		    }
		}
	/**
	 * metodo chiamato dalla finestra che contiene questo componente; 
	 * esso deve cominciare una nuova partita, alternando ad ogni partita
	 * chi comincia tra il calcolatore e il giocatore
	 */
	public void nuovaPartita()
	    {
		
		// la tabella di marcatura come al principio
		partita.reset();
		
		// riprodurre il riquadro vuoto
		repaint();
		
		// The computer moves at once only when it is its turn to start. chiInizia then flips, so
		// the next game starts the other way round.
		if(chiInizia==Tris.O)
		    {
			int pos = partita.selezionaMossa(Tris.O);
			// marcare la sua mossa sulla tabella di marcatura
			partita.marcaCasella(Tris.O,pos);
			chiInizia=Tris.X;
		        }
		else
		    chiInizia=Tris.O;
			
		repaint();
		}
		
	private static class myMouseListener extends Component implements MouseListener {
		
		private static final long serialVersionUID = -7858508259454913109L;
		private Tris partita;
		private JPanel pannello;
		public myMouseListener(Tris partita, JPanel pannello) {
			super();
			this.partita = partita;
			this.pannello = pannello;
		}

		/**
		 * This handles one player turn: the player marks Tris.X and, if that does not win, the
		 * computer answers with Tris.O. A click on a cell that is already taken changes nothing.
		 * Cells are computed, as in paint, from the current size of the panel; for example, at
		 * 150x150, x=120, y=40 gives column 2, row 0, pos 2.
		 */
		public void mouseClicked(MouseEvent arg0) {
			int x = arg0.getX();
			// sapendo che la finestra e' divisa in tre colonne uguali
			int c = (x*3)/pannello.getWidth();
			int y = arg0.getY();
			// sapendo che la finestra e' divisa in tre righe uguali
			int r = (y*3)/pannello.getHeight();
			// la posizione della matrice dell'click del mouse
			int pos = (r*3)+c;		
			
			// se la posizione cliccata e' vuota
			// marcare la casella per il giocatore
			if (partita.marcaCasella(Tris.X, pos)) 
			    { 
				// se il giocatore ha vinto con questa mossa, comunicarglielo 
				if (partita.controllaVittoria(Tris.X)) 
				    {
					// riprodurre la grafica di Tris
					pannello.repaint();
					// The repaint is requested before the modal dialog so the winning mark is
					// drawn behind it.
					JOptionPane.showMessageDialog(pannello,"Hai VINTO !!!");
					// Returning here stops the computer from moving after the player has already
					// won.
					return; 
				        }
				
				// scegliere una mossa per il calcolatore
                pos = partita.selezionaMossa(Tris.O);
                                
                // controllare se ci sono delle caselle libere, se no la partita e' finita 
                if (pos == -1) 
                    { 
        			// riprodurre la grafica di Tris
                	pannello.repaint();
                	// A -1 from selezionaMossa is taken as a full board, so the turn ends with no
                	// computer move.
                	return; 
                    }

                // marcare la sua mossa sulla tabella di marcatura
                partita.marcaCasella(Tris.O, pos);
						
				// controllare se il calcolatore ha vinto
				if (partita.controllaVittoria(Tris.O)) 
 	            	{
					// riprodurre la grafica di Tris
					pannello.repaint();
                 	// comunicare al giocatore che ha perso
					JOptionPane.showMessageDialog(pannello,"Hai Perso !!!");
					return; 
					}
				// riprodurre la grafica di Tris
				pannello.repaint();
					
				return; 
			    }


		
		}

		public void mousePressed(MouseEvent arg0) {
			
		}

		public void mouseReleased(MouseEvent arg0) {
			
		}

		public void mouseEntered(MouseEvent arg0) {
			
		}

		public void mouseExited(MouseEvent arg0) {
			
		}
		
	}
	
}
